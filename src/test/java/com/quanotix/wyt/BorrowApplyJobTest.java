/*
 * Robolectric tests for the borrower screens, with the store taken from Backend.start and
 * jiekuan01 logged in before each test. The tests open the borrower hub and the application flows
 * for credit, rental and fitment loans. They also cover the management list and the repayment
 * calendar. Each one acts through clicks and field input, then polls with Backend.waitFor for
 * asynchronous results. It checks started intents, toasts, and the bids and bills that the store
 * holds.
 */
package com.quanotix.wyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.quanotix.Backend;
import com.quanotix.activitya.AuditBidActivity;
import com.quanotix.activitya.BorrowInfoActivity;
import com.quanotix.activitya.CallBidActivity;
import com.quanotix.activitya.CheckInfoActivity;
import com.quanotix.activitya.PayBidActivity;
import com.quanotix.activitya.PubBorrowActivity;
import com.quanotix.activitya.SuccessBidActivity;
import com.quanotix.entity.RetundListData;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.view.MonthDateView;

import server.Store;

/** The borrower hub, borrow management, the repayment calendar and applying for a loan. */
@RunWith(RobolectricTestRunner.class)
public class BorrowApplyJobTest {
	/**
	 * The store behind the running Backend, kept so tests can seed it and read back the bids they
	 * create.
	 */
	Store store;

	@Before
	public void setUp() throws Exception {
		store = Backend.start().store;
		Backend.login("jiekuan01", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void hubOpensEachBorrowerScreen() {
		// Opening main with tab index 2 shows the personal tab, where the borrow entry lives.
		Intent in = new Intent().putExtra(com.quanotix.manager.ConstantManager.BOTTOM_TAB_INDEX, 2);
		com.quanotix.activitya.MainActivity3 main = Robolectric.buildActivity(com.quanotix.activitya.MainActivity3.class, in).setup().get();
		main.findViewById(R.id.personal_borrow).performClick();
		BorrowBill3Activity hub = Backend.next(main);
		assertTrue(Backend.waitFor(() -> {
			// Each poll first lets the main looper run 100 ms of posted tasks, because the notice
			// text is filled by delayed work.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			return Backend.texts(hub.findViewById(R.id.sample1)).contains("请在还款日前保证账户余额充足，逾期将产生罚息。");
		}));
		hub.findViewById(R.id.expandable_x).performClick();
		// jiekuan01 is user 3 in the store, and closing the hub notice must store typeId 8.
		assertTrue(Backend.waitFor(() -> store.where("closed", "user_id", 3L).stream().anyMatch(c -> ((Number) c.get("typeId")).intValue() == 8)));
		int[] ids = { R.id.borrow_layout1, R.id.borrow_layout2, R.id.borrow_layout3, R.id.borrow_layout4, R.id.borrow_layout5, R.id.borrow_layout6,
				R.id.borrow_layout7, R.id.borrow_layout8, R.id.borrow_layout9 };
		// Paired with ids by index: clicking ids[i] must start want[i], so both arrays must keep
		// the same length and order.
		Class<?>[] want = { BorrowListActivity.class, CheckInfoActivity.class, AuditBidActivity.class, SuccessBidActivity.class, CallBidActivity.class,
				PayBidActivity.class, RetundCalendarActivity.class, BorrowActivity.class, BorrowManagemengActivity.class };
		for (int i = 0; i < ids.length; i++) {
			hub.findViewById(ids[i]).performClick();
			assertEquals(want[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void applyForACreditLoan() {
		BorrowActivity b = Robolectric.buildActivity(BorrowActivity.class).setup().get();
		ListView lv = (ListView) b.findViewById(R.id.list);
		assertTrue(Backend.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
		lv.performItemClick(null, 0, 0);
		BorrowInfoActivity info = Backend.next(b);
		// The product name must show and cpms must be enabled before continuing, which marks the
		// product as loaded.
		assertTrue(Backend.waitFor(() -> Backend.texts(info.getWindow().getDecorView()).contains("信用借款") && info.findViewById(R.id.cpms).isEnabled()));
		info.findViewById(R.id.borrow_ok).performClick();
		PubBorrowActivity pub = Backend.next(info);
		// The period spinner is filled asynchronously; a submission before it has a selection
		// would have no period.
		assertTrue(Backend.waitFor(() -> ((Spinner) pub.findViewById(R.id.pub_period)).getSelectedItem() != null));
		((EditText) pub.findViewById(R.id.pub_amount)).setText("5000");
		((EditText) pub.findViewById(R.id.pub_apr)).setText("30");
		pub.findViewById(R.id.pub_btn).performClick();
		// A rate of 30 is outside the suggested range and is rejected before any request.
		assertEquals("请输入建议区间内的年化利率", ShadowToast.getTextOfLatestToast());
		((EditText) pub.findViewById(R.id.pub_apr)).setText("10");
		pub.findViewById(R.id.pub_btn).performClick();
		assertTrue(Backend.waitFor(() -> "借款申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast())));
		// The new bid is found by its title, the product name joined with the username.
		Map<String, Object> bid = store.find("bids", "title", "信用借款-jiekuan01");
		assertEquals(1, ((Number) bid.get("status")).intValue());
		assertEquals(1L, ((Number) bid.get("product_id")).longValue());
	}

	@Test
	public void olderApplyScreenOpensProductDescription() {
		Activity a = Robolectric.buildActivity(com.quanotix.activitya.ApplyLoanActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.list);
		// The older screen lists three products, and position 2 must pass id "14" to the detail
		// screen.
		assertTrue(Backend.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
		lv.performItemClick(null, 2, 2);
		BorrowInfoActivity info = Backend.next(a);
		assertEquals("14", info.getIntent().getStringExtra("id"));
		assertTrue(Backend.waitFor(() -> info.findViewById(R.id.cpms).isEnabled()));
		info.findViewById(R.id.cpms).performClick();
		Activity d = Backend.next(info);
		assertTrue(Backend.texts(d.getWindow().getDecorView()).toString(), Backend.texts(d.getWindow().getDecorView()).contains("以租金收入还款，额度高"));
		assertTrue(Backend.texts(d.getWindow().getDecorView()).containsAll(java.util.List.of("3-36个月", "7天", "满标后1-3个工作日")));
		// The account flag is cleared both in the store and in the app's cached user, so the apply
		// button must start nothing.
		store.find("users", "username", "jiekuan01").put("isIpsNo", "0");
		com.quanotix.BaseApplication.getInstance().getUser_2().setIsIpsNo("0");
		info.findViewById(R.id.borrow_ok).performClick();
		assertEquals(null, shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void applyBeforeTheProductArrivesWaitsForIt() {
		BorrowActivity b = Robolectric.buildActivity(BorrowActivity.class).setup().get();
		ListView lv = (ListView) b.findViewById(R.id.list);
		assertTrue(Backend.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
		lv.performItemClick(null, 0, 0);
		BorrowInfoActivity info;
		// Holding the store's monitor keeps the product from arriving while apply is clicked, so
		// the first click happens before the product loads.
		synchronized (store) {
			info = Backend.next(b);
			info.findViewById(R.id.borrow_ok).performClick();
		}
		assertEquals(null, shadowOf(info).getNextStartedActivity());
		assertTrue(Backend.waitFor(() -> info.findViewById(R.id.cpms).isEnabled()));
		info.findViewById(R.id.borrow_ok).performClick();
		// Once cpms is enabled the same button must start the publish screen.
		assertEquals(PubBorrowActivity.class.getName(), Backend.started(info));
	}

	@Test
	public void rentalAndFitmentLoansCheckTheirFields() {
		Activity rental = Robolectric.buildActivity(RentalActivity.class, new Intent().putExtra("productId", "14")).setup().get();
		((EditText) rental.findViewById(R.id.rental_amount)).setText("5000");
		rental.findViewById(R.id.fitment_ok).performClick();
		// 5000 is below the rental product's range, so it is rejected with the range in the toast.
		assertEquals("请输入:10000~100000 之间金额", ShadowToast.getTextOfLatestToast());
		((EditText) rental.findViewById(R.id.rental_amount)).setText("20000");
		((EditText) rental.findViewById(R.id.rental_rate)).setText("10");
		// The rate hint is filled after the rate is typed, and it must have text before the period
		// spinners are set.
		assertTrue(Backend.waitFor(() -> ((TextView) rental.findViewById(R.id.rental_rateText)).getText().length() > 0));
		((Spinner) rental.findViewById(R.id.fitment_time1)).setSelection(2);
		// The second period spinner gets its entries after the first changes; the result is not
		// asserted, so a short wait that times out does not fail the test.
		Backend.waitFor(() -> ((Spinner) rental.findViewById(R.id.fitment_time2)).getCount() > 1);
		((Spinner) rental.findViewById(R.id.fitment_time2)).setSelection(2);
		((Spinner) rental.findViewById(R.id.fitment_time3)).setSelection(1);
		rental.findViewById(R.id.fitment_ok).performClick();
		// The agreement box must be checked before submission is accepted.
		assertEquals("请阅读并同意【远帆借款协议】", ShadowToast.getTextOfLatestToast());
		((android.widget.CheckBox) rental.findViewById(R.id.fitment_ck)).setChecked(true);
		rental.findViewById(R.id.fitment_ok).performClick();
		assertTrue(Backend.waitFor(() -> "借款申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast())));
		// The chosen spinner positions must give a stored period of 6.
		assertEquals(6L, ((Number) store.find("bids", "title", "租赁贷-jiekuan01").get("period")).longValue());
		Activity fit = Robolectric.buildActivity(FitmentActivity.class, new Intent().putExtra("productId", "12")).setup().get();
		((EditText) fit.findViewById(R.id.fitment_amount)).setText("5000");
		((Spinner) fit.findViewById(R.id.fitment_time)).setSelection(2);
		fit.findViewById(R.id.fitment_ok).performClick();
		assertTrue(Backend.waitFor(() -> "借款金额须在10000-300000元之间".equals(ShadowToast.getTextOfLatestToast())));
		((EditText) fit.findViewById(R.id.fitment_amount)).setText("50000");
		fit.findViewById(R.id.fitment_ok).performClick();
		assertTrue(Backend.waitFor(() -> "借款申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast())));
		// Position 2 of the fitment period spinner must give a stored period of 12.
		assertEquals(12L, ((Number) store.find("bids", "title", "装修贷-jiekuan01").get("period")).longValue());
	}

	@Test
	public void managementListsLoansByStatus() {
		// Bid 1 is set to status 1 before the screen opens, so it is listed under the default tab.
		store.find("bids", "id", 1L).put("status", 1);
		BorrowManagemengActivity m = Robolectric.buildActivity(BorrowManagemengActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) m.findViewById(R.id.fm_refresh)).getRefreshableView();
		assertTrue(Backend.waitFor(() -> Backend.texts(m.getWindow().getDecorView()).contains("短期资金周转借款")));
		m.findViewById(R.id.fm_layout2).performClick();
		assertTrue(Backend.waitFor(() -> Backend.texts(m.getWindow().getDecorView()).contains("房屋出租经营借款")));
		m.findViewById(R.id.fm_layout1).performClick();
		assertTrue(Backend.waitFor(() -> Backend.texts(m.getWindow().getDecorView()).contains("30天短期借款")));
		// Going back to the first tab must drop the rental loan from the list.
		assertTrue(!Backend.texts(m.getWindow().getDecorView()).contains("房屋出租经营借款"));
		lv.performItemClick(null, 0, 0);
		assertEquals(InvestDetails3Activity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void calendarShowsTheMonthAndADay() {
		RetundCalendarActivity c = Robolectric.buildActivity(RetundCalendarActivity.class).setup().get();
		TextView sum = (TextView) c.findViewById(R.id.return_sumText);
		assertTrue(Backend.waitFor(() -> "本月共有1笔还款总计（元）".equals(sum.getText().toString())));
		// The month's single bill must total 1,833.33.
		assertEquals("1,833.33", ((TextView) c.findViewById(R.id.return_sum)).getText().toString());
		c.findViewById(R.id.retund_right).performClick();
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		// The title uses a zero-based Calendar month plus one, so a month index of 0 reads "1月";
		// next month is worked out from the same clock the screen uses.
		assertTrue(Backend.waitFor(() -> ((TextView) c.findViewById(R.id.return_time)).getText().toString().equals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月")));
		// Takes the first bill of bid 3 due in next month; its id is the sign the list row must
		// carry.
		Map<String, Object> bill = Backend.inMonth(store.where("bills", "bid_id", 3), "repayment_time", next).get(0);
		String sign = String.valueOf(bill.get("id"));
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(((Number) bill.get("repayment_time")).longValue());
		ListView lv = (ListView) c.findViewById(R.id.return_List);
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 1 && sign.equals(((RetundListData) lv.getAdapter().getItem(0)).getSign())));
		MonthDateView mv = (MonthDateView) c.findViewById(R.id.return_date);
		// Taps the due date's day on the month view so the screen shows that day's bills.
		Backend.tap(mv, due.get(Calendar.DAY_OF_MONTH));
		assertEquals(due.get(Calendar.DAY_OF_MONTH), mv.getmSelDay());
		// After the tap, return_ll is hidden and the list is visible with exactly that one bill.
		assertTrue(Backend.waitFor(() -> c.findViewById(R.id.return_ll).getVisibility() == View.GONE && lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() == 1));
		assertEquals(sign, ((RetundListData) lv.getAdapter().getItem(0)).getSign());
		assertTrue(Backend.texts(lv.getAdapter().getView(0, null, lv)).contains("J3还款总计 (元)"));
	}
}
