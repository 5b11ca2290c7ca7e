/*
 * Robolectric tests walk the lending bills: the list, a bill's details, its current period, its
 * loan, its repayment history and its contracts, plus the older bill screens. open builds an
 * activity from key–value extras, rows counts a list's real rows, and bill and paidOf read the
 * expected figures straight from the bill_invests table. Screen text is read through Backend's
 * line and text helpers and polled with until, because data arrives asynchronously. The tab,
 * spinner and search filters are checked by which loan codes and status words appear in the list.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.clickRow;
import static com.quanotix.Backend.line;
import static com.quanotix.Backend.until;
import static com.quanotix.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quanotix.Backend;
import com.quanotix.activitya.CurrentBillActivity;
import com.quanotix.activitya.CurrentBorrowDetail;
import com.quanotix.activitya.FinancialBillDetailActivity;
import com.quanotix.activitya.FinancialBillsActivity;
import com.quanotix.activitya.HistoryRepaymentActivity;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.view.XListView;

/** Lending bills, list → bill → its period, its loan, its history and its contracts; the older twins too. */
@RunWith(RobolectricTestRunner.class)
public class LendingBillsJobTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	static <T extends Activity> T open(Class<T> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		// Extras are read in pairs; when the count is odd, the last key has no value and is
		// ignored. For example ("billId", "1", "periods") puts only billId.
		for (int k = 0; k + 1 < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static int rows(ListView lv) {
		// The adapter's count includes header and footer views, so they are subtracted. For
		// example, 14 items with one header and one footer give 12 rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	Map<String, Object> bill(String id) {
		return Backend.server.store.find("bill_invests", "id", id);
	}

	long paidOf(Object investId) {
		// The count covers every bill of one investment whose status reads "0". String.valueOf
		// makes a stored 0 and "0" match alike.
		return Backend.server.store.where("bill_invests", "invest_id", investId).stream().filter(x -> "0".equals(String.valueOf(x.get("status")))).count();
	}

	@Test
	public void billListLeadsToTheBillAndItsScreens() {
		BankingListActivity list = open(BankingListActivity.class);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.bank_refresh)).getRefreshableView();
		assertTrue(until(() -> line(list).contains("房屋出租经营借款|J3|")));
		assertTrue(line(list).contains("未还"));
		// The last row is clicked because the comment below relies on it being the investment's
		// last bill.
		clickRow(lv, rows(lv) - 1);
		BankingDetailsActivity details = Backend.next(list);
		assertTrue(until(() -> text(details, R.id.details_billTitle).startsWith("房屋出租经营借款 第")));
		String billId = details.getIntent().getStringExtra("billId");
		// The title must end with the bill's own period over 12, for example "- J3 - (5/12)" for
		// period 5.
		assertTrue(text(details, R.id.details_billTitle).endsWith("- J3 - (" + bill(billId).get("periods") + "/12)"));
		details.findViewById(R.id.bank_particulars).performClick();
		CurrentBillActivity cur = Backend.next(details);
		assertTrue(until(() -> text(cur, R.id.common_text11).equals("未还")));
		// The count shown must equal the number of this investment's bills with status "0".
		assertEquals("" + paidOf(bill(billId).get("invest_id")), text(cur, R.id.common_text8));
		// the last bill also repays the principal; not overdue, it shows its interest with no overdue note
		assertEquals(String.format("%.2f", Backend.num(bill(billId).get("receive_interest"))), text(cur, R.id.common_text6));
		details.findViewById(R.id.bank_details).performClick();
		CurrentBorrowDetail loan = Backend.next(details);
		assertTrue(until(() -> text(loan, R.id.common_text1).equals("房屋出租经营借款 - J3")));
		details.findViewById(R.id.bank_status).performClick();
		HistoryRepaymentActivity history = Backend.next(details);
		XListView rows = (XListView) history.findViewById(R.id.lv_history_repayment_list);
		// The history shows one row for each of the 12 periods once loading finishes.
		assertTrue(until(() -> rows(rows) == 12 && line(history).contains("房屋出租经营借款|")));
		details.findViewById(R.id.bank_protocol).performClick();
		Protocol2Activity contract = Backend.next(details);
		assertTrue(line(contract).contains("借款合同|"));
		// The contract is rendered into the web view, and its data has to name the current user as
		// the lender.
		assertTrue(shadowOf((WebView) contract.findViewById(R.id.mWebview)).getLastLoadDataWithBaseURL().data.contains("出借人：test01"));
		details.findViewById(R.id.bank_home).performClick();
		// These two buttons start a screen whose "content" extra carries the agreement text
		// itself, so the test checks the text without opening that screen.
		assertTrue(shadowOf(details).getNextStartedActivity().getStringExtra("content").contains("平台服务协议"));
		details.findViewById(R.id.bank_safeguard).performClick();
		assertTrue(shadowOf(details).getNextStartedActivity().getStringExtra("content").contains("担保函"));
	}

	@Test
	public void tabsFilterFinishedAndOverdueBills() {
		BankingListActivity list = open(BankingListActivity.class);
		assertTrue(until(() -> line(list).contains("J3|")));
		list.findViewById(R.id.bank_layout2).performClick();
		assertTrue(until(() -> line(list).contains("个人消费借款|J4|")));
		// The second tab shows only finished bills: no "未还" status, only repaid or bad-debt
		// statuses.
		assertTrue(!line(list).contains("未还") && line(list).contains("已还|坏账|"));
		list.findViewById(R.id.bank_layout3).performClick();
		// The third tab has no bills, which is reported only through the "暂无内容" toast.
		assertTrue(until(() -> "暂无内容".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void hotlineAsksThenCallsTheNumberTheBillNames() {
		BankingDetailsActivity details = open(BankingDetailsActivity.class, "billId", "1", "periods", "1", "sumPeriods", "3");
		assertTrue(until(() -> text(details, R.id.details_hotline).equals("4000-123-456")));
		details.findViewById(R.id.bank_hotline).performClick();
		// The confirm button in the dialog has the id login; clicking it is what starts the call.
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.login).performClick();
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000-123-456", call.getDataString());
	}

	@Test
	public void unknownBillIsRefused() {
		Object other = 9999;
		open(CurrentBillActivity.class, "billId", "" + other);
		// An unknown billId on the current-bill screen must produce this exact toast text.
		assertTrue(until(() -> ("账单不存在 id:-3").equals(ShadowToast.getTextOfLatestToast())));
		open(BankingDetailsActivity.class, "billId", "" + other, "periods", "1", "sumPeriods", "1");
		assertTrue(until(() -> "账单不存在".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void olderBillScreensShowTheSameBills() {
		FinancialBillsActivity bills = open(FinancialBillsActivity.class);
		XListView lv = (XListView) bills.findViewById(R.id.lv_financial_list);
		assertTrue(until(() -> line(bills).contains("房屋出租经营借款|J3|")));
		// The result of this wait is ignored, because the condition never becomes true. It only
		// lets pending loads run for that bound before the filters change.
		until(() -> false, 20);
		((Spinner) bills.findViewById(R.id.lv_financial_isRepay)).setSelection(2);
		// Spinner entry 2 should leave only finished bills, so J4 appears and no "未还" status does.
		assertTrue(until(() -> line(bills).contains("J4|") && !line(bills).contains("未还")));
		((Spinner) bills.findViewById(R.id.lv_financial_keyType)).setSelection(1);
		((TextView) bills.findViewById(R.id.top_transfer_search_edit)).setText("J3");
		// Key type 1 with "J3" in the search box should narrow the list to J3 alone.
		assertTrue(until(() -> line(bills).contains("J3|") && !line(bills).contains("J4|")));
		clickRow(lv, 0);
		FinancialBillDetailActivity detail = Backend.next(bills);
		String billId = detail.getIntent().getStringExtra("billId");
		// The bill number shown is "B" followed by the billId that the list put in the intent.
		assertTrue(until(() -> text(detail, R.id.financia_bill_detail_billNo).equals("B" + billId)));
		int[] ids = { R.id.financia_bill_detail_cur_bill_detail, R.id.financia_bill_detail_dueDate, R.id.financia_bill_detail_cur_bill_history };
		Class<?>[] to = { CurrentBillActivity.class, CurrentBorrowDetail.class, HistoryRepaymentActivity.class };
		// Each of the three buttons must start its own screen and pass the same billId on to it;
		// ids and to are paired by index.
		for (int i = 0; i < 3; i++) {
			detail.findViewById(ids[i]).performClick();
			Intent next = shadowOf(detail).getNextStartedActivity();
			assertEquals(to[i].getName(), next.getComponent().getClassName());
			assertEquals(billId, next.getStringExtra("billId"));
		}
		BankingParticularsActivity particulars = open(BankingParticularsActivity.class, "billId", billId);
		assertTrue(until(() -> text(particulars, R.id.cur_bill_detail_text8).equals("" + paidOf(bill(billId).get("invest_id")))));
		// The bill's total number of periods must equal the counted bills plus the remaining count
		// shown in text9. For example 12 = 4 + 8.
		assertEquals(String.valueOf(bill(billId).get("sumPeriods")), "" + (paidOf(bill(billId).get("invest_id"))
				+ Integer.parseInt(text(particulars, R.id.cur_bill_detail_text9))));
	}
}
