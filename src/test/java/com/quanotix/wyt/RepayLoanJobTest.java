/*
 * Repays loans as the borrower jiekuan01 through the newer bill screens and the older bill
 * screens. It covers normal repayment, early settlement and automatic-repayment authorisation.
 * setUp keeps the backend's store, so tests raise balances in it and read bills, bids and SMS
 * codes back from it. details opens the first loan's detail screen, which most tests start from.
 * Each payment page is driven by complete, and the page text is checked for success.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import java.util.function.LongSupplier;


import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quanotix.Backend;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import server.Store;

/** Repaying a loan (newer and older bill screens, early settlement, automatic repayment). */
@RunWith(RobolectricTestRunner.class)
public class RepayLoanJobTest {
	/**
	 * Set in setUp from the started backend. Tests change its rows directly, for example
	 * availableBalance.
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
	public void repayTheCurrentBill() throws Exception {
		BorrowBill3Activity hub = Robolectric.buildActivity(BorrowBill3Activity.class).setup().get();
		// borrow_layout1 on the bill hub opens the loan list.
		hub.findViewById(R.id.borrow_layout1).performClick();
		BorrowListActivity list = Backend.next(hub);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.bank_refresh)).getRefreshableView();
		assertTrue(Backend.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
		lv.performItemClick(null, 0, 0);
		BorrowDetailsActivity d = Backend.next(list);
		TextView bt = (TextView) d.findViewById(R.id.borrow_bt);
		// The bill button first reads 还款申请. After that request it reads 还 款, and the next click
		// tries to pay.
		assertTrue(Backend.waitFor(() -> "还款申请".equals(bt.getText().toString())));
		bt.performClick();
		assertTrue(Backend.waitFor(() -> "还 款".equals(bt.getText().toString())));
		bt.performClick();
		// With the fixture balance the payment is refused by a dialog asking for a recharge. No
		// page starts.
		assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("可用余额不足，请先充值")));
		// The balance is raised only after the refusal, so the retry below can pay.
		store.find("users", "username", "jiekuan01").put("availableBalance", 5000.0);
		// Counts user id 3's bills whose status is 0. One successful repayment raises it by
		// exactly one.
		LongSupplier paid = () -> store.where("bills", "user_id", 3L).stream().filter(b -> ((Number) b.get("status")).intValue() == 0).count();
		long before = paid.getAsLong();
		bt.performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null));
		// complete drives the started payment page and returns its text.
		assertTrue(complete(shadowOf(d).getNextStartedActivity()).contains("还款成功"));
		assertEquals(before + 1, paid.getAsLong());
	}

	@Test
	public void billSubScreensShowTheBill() throws Exception {
		BorrowDetailsActivity d = details();
		d.findViewById(R.id.bank_status).performClick();
		HistoryBorrowdeslistActivity h = Backend.next(d);
		assertTrue(Backend.waitFor(() -> texts(h.getWindow().getDecorView()).contains("房屋出租经营借款")));
		d.findViewById(R.id.bank_details).performClick();
		Activity cur = Backend.next(d);
		// The current-bill screen's texts are joined so the 1833.33 amount can be found whichever
		// view holds it.
		assertTrue(String.join("|", texts(cur.getWindow().getDecorView())).contains("1833.33"));
		d.findViewById(R.id.bank_protocol).performClick();
		Activity p = Backend.next(d);
		assertTrue(texts(p.getWindow().getDecorView()).contains("借款合同"));
		// The contract HTML arrives as the content extra and names the borrower and both lenders.
		assertTrue(p.getIntent().getStringExtra("content").contains("<p>借款人：jiekuan01</p><p>出借人：test01、licai04</p>"));
	}

	@Test
	public void finishedTabMarksTheBadDebt() {
		BorrowListActivity list = Robolectric.buildActivity(BorrowListActivity.class).setup().get();
		// The first until only waits for J3 on the default tab, and its result is not asserted.
		// The second one needs both the loan title and its 已还 and 坏账 cells on the finished tab.
		until(() -> line(list).contains("J3|"));
		list.findViewById(R.id.bank_layout2).performClick();
		assertTrue(until(() -> line(list).contains("个人消费借款|") && line(list).contains("已还|坏账|")));
		// a finished loan's bill carries no automatic-repayment state
		clickRow(((PullToRefreshListView) list.findViewById(R.id.bank_refresh)).getRefreshableView(), 0);
		BorrowDetailsActivity d = Backend.next(list);
		assertTrue(Backend.waitFor(() -> text(d, R.id.details_billTitle).length() > 0));
		d.findViewById(R.id.borrow_zd).performClick();
		// For the finished loan, automatic repayment is refused with a dialog saying the loan is
		// not being repaid.
		assertTrue(Backend.waitFor(() -> dialogSays("该借款不在还款中")));
	}

	@Test
	public void settleEarlyPaysAllBills() throws Exception {
		// Enough balance to pay every remaining bill at once.
		store.find("users", "username", "jiekuan01").put("availableBalance", 500000.0);
		BorrowDetailsActivity d = details();
		TextView tq = (TextView) d.findViewById(R.id.borrow_tq);
		tq.performClick();
		assertTrue(Backend.waitFor(() -> "提前结清申请已通过".equals(ShadowToast.getTextOfLatestToast())));
		// The first click gets early settlement approved, which sets bid 3's prepay_status to "2"
		// and relabels the button. The second click pays.
		assertTrue(Backend.waitFor(() -> "2".equals(store.find("bids", "id", 3L).get("prepay_status")) && "提前结清".equals(tq.getText().toString())));
		tq.performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null));
		assertTrue(complete(shadowOf(d).getNextStartedActivity()).contains("提前结清成功"));
		// After early settlement every bill of bid 3 has status 0.
		assertTrue(store.where("bills", "bid_id", 3L).stream().allMatch(b -> ((Number) b.get("status")).intValue() == 0));
	}

	@Test
	public void authoriseThenRevokeAutomaticRepayment() throws Exception {
		BorrowDetailsActivity d = details();
		TextView zd = (TextView) d.findViewById(R.id.borrow_zd);
		zd.performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null));
		complete(shadowOf(d).getNextStartedActivity());
		// The authorisation page sets bid 3's auto_repay to the string "true".
		assertEquals("true", store.find("bids", "id", 3L).get("auto_repay"));
		// A fresh detail screen is needed to see the new state, because its button now offers
		// revocation.
		BorrowDetailsActivity d2 = details();
		TextView zd2 = (TextView) d2.findViewById(R.id.borrow_zd);
		assertTrue(Backend.waitFor(() -> "撤销自动授权".equals(zd2.getText().toString())));
		zd2.performClick();
		Automatic_paymentActivity a = Backend.next(d2);
		a.findViewById(R.id.input_ok).performClick();
		// Confirming with no SMS code is refused on the screen.
		assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.dialog_msg).performClick();
		TextView sms = (TextView) a.findViewById(R.id.dialog_msg);
		// The countdown text ending in 秒 shows the code request went through and a code exists in
		// store.codes.
		assertTrue(Backend.waitFor(() -> !store.codes.isEmpty() && sms.getText().toString().endsWith("秒")));
		((EditText) a.findViewById(R.id.dialog_edit)).setText("000000x");
		a.findViewById(R.id.input_ok).performClick();
		assertTrue(Backend.waitFor(() -> a.isFinishing()));
		assertEquals("true", store.find("bids", "id", 3L).get("auto_repay"));
		// Clearing the codes lets size one identify the code just sent to the new screen.
		store.codes.clear();
		// Rebuilt with the same intent, so it targets the same loan.
		Automatic_paymentActivity b = Robolectric.buildActivity(Automatic_paymentActivity.class, a.getIntent()).setup().get();
		b.findViewById(R.id.dialog_msg).performClick();
		TextView sms2 = (TextView) b.findViewById(R.id.dialog_msg);
		assertTrue(Backend.waitFor(() -> store.codes.size() == 1 && sms2.getText().toString().endsWith("秒")));
		String code = store.codes.values().iterator().next();
		((EditText) b.findViewById(R.id.dialog_edit)).setText(code);
		b.findViewById(R.id.input_ok).performClick();
		// Only the correct code sets auto_repay to "false".
		assertTrue(Backend.waitFor(() -> "false".equals(store.find("bids", "id", 3L).get("auto_repay"))));
	}

	@Test
	public void olderBillScreensShowAndPay() throws Exception {
		store.find("users", "username", "jiekuan01").put("availableBalance", 5000.0);
		com.quanotix.activitya.BorrowBillActivity bb = Robolectric.buildActivity(com.quanotix.activitya.BorrowBillActivity.class).setup().get();
		ListView lv = (ListView) bb.findViewById(R.id.borrow_bill_list);
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() > 0));
		lv.performItemClick(null, 0, 0);
		Activity bd = Backend.next(bb);
		// The wait on billTitle shows the older detail screen has loaded before its sub-screens
		// are opened.
		assertTrue(Backend.waitFor(() -> "房屋出租经营借款".equals(((TextView) bd.findViewById(R.id.billTitle)).getText().toString())));
		bd.findViewById(R.id.tv_bid_des).performClick();
		Activity des = Backend.next(bd);
		assertTrue(texts(des.getWindow().getDecorView()).contains("借款标题：房屋出租经营借款"));
		bd.findViewById(R.id.tv_pay_des).performClick();
		Activity dl = Backend.next(bd);
		assertTrue(Backend.waitFor(() -> texts(dl.getWindow().getDecorView()).contains("房屋出租经营借款")));
		bd.findViewById(R.id.btn_paybill).performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(bd).peekNextStartedActivity() != null));
		assertTrue(complete(shadowOf(bd).getNextStartedActivity()).contains("还款成功"));
		// billId arrives as a string extra and is parsed to a Long to find the paid bill, which
		// must now have status 0.
		assertEquals(0, ((Number) store.find("bills", "id", Long.valueOf(bd.getIntent().getStringExtra("billId"))).get("status")).intValue());
	}

	/**
	 * Opens the first loan of the list and returns its detail screen. It waits for both the list
	 * and details_billTitle, so callers can click its buttons straight away.
	 */
	BorrowDetailsActivity details() {
		BorrowListActivity list = Robolectric.buildActivity(BorrowListActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.bank_refresh)).getRefreshableView();
		assertTrue(Backend.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
		lv.performItemClick(null, 0, 0);
		BorrowDetailsActivity d = Backend.next(list);
		assertTrue(Backend.waitFor(() -> ((TextView) d.findViewById(R.id.details_billTitle)).getText().length() > 0));
		return d;
	}
}
