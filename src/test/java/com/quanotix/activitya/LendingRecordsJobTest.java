/*
 * Opens test01's lending record screens against the in-process backend and checks their rows, read
 * through Backend.line as "|"-joined text, along with the activity each row action starts.
 * clickRow and started are shared helpers. The first turns a data row index into a list position;
 * the second takes the next started intent and checks its target class. Some tests change store
 * rows before a screen is built, so the list loads the altered state.
 */
package com.quanotix.activitya;

import static com.quanotix.Backend.line;
import static com.quanotix.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.quanotix.Backend;
import com.quanotix.wyt.BidRecords3Activity;
import com.quanotix.wyt.InvestDetails3Activity;
import com.quanotix.wyt.R;

import server.Store;

/** Lending records, bids waiting to fill, receivable and completed bills with their row actions. */
@RunWith(RobolectricTestRunner.class)
public class LendingRecordsJobTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * ListView positions count header views, so data row 2 under one header is position 3.
	 */
	static void clickRow(ListView lv, int row) {
		int p = lv.getHeaderViewsCount() + row;
		lv.performItemClick(null, p, lv.getItemIdAtPosition(p));
	}

	/**
	 * getNextStartedActivity removes the intent from Robolectric's queue, so successive calls
	 * check successive launches in order.
	 */
	static Intent started(android.app.Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void lendingRecordsListEveryInvestmentAndOpenItsBid() {
		BidRecordsActivity records = Robolectric.buildActivity(BidRecordsActivity.class).setup().get();
		// Waits until both the J4 and the J1 rows have loaded.
		assertTrue(until(() -> line(records).contains("J4|") && line(records).contains("J1|")));
		// The J3 row must show invest 2's time as MM-dd, the amount ￥10000.00 and the on-transfer
		// status.
		assertTrue(line(records).contains("J3|" + Store.date(Store.ms(Backend.server.store.find("invests", "id", 2).get("time")), "MM-dd") + "|￥10000.00|转让中|"));
		// Data row 2 must open bid 3's details.
		clickRow((ListView) records.findViewById(R.id.lv_records_bill), 2);
		assertEquals("3", started(records, InvestDetails3Activity.class).getStringExtra("borrowId"));
		// A separate records screen, checked only for its sample row.
		BidRecords3Activity sample = Robolectric.buildActivity(BidRecords3Activity.class).setup().get();
		assertTrue(until(() -> line(sample).contains("借款标号|252|")));
	}

	@Test
	public void aLenderWithoutInvestmentsIsToldSo() throws Exception {
		// jiekuan01 has no investments, so the list reports no data in a toast.
		Backend.login("jiekuan01", "123456");
		Robolectric.buildActivity(BidRecordsActivity.class).setup();
		assertTrue(until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void bidsWaitingToFillShowTheirProgress() {
		// Audit 2 set to 0 and audit 3 set to 4 are expected to show on J1 as one unsubmitted and
		// one failed item, next to its 45% progress.
		Backend.server.store.find("user_audits", "id", 2).put("status", 0);
		Backend.server.store.find("user_audits", "id", 3).put("status", 4);
		WaitFullBidActivity wait = Robolectric.buildActivity(WaitFullBidActivity.class).setup().get();
		assertTrue(until(() -> line(wait).contains("J1|未提交：|1|未通过：|1|投标进度：|45%|") && line(wait).contains("短期资金周转借款|")));
		// J3 is not waiting to fill and must be absent.
		assertTrue(!line(wait).contains("J3|"));
		clickRow((ListView) wait.findViewById(R.id.lv_waitfullbid_list), 1);
		assertEquals("1", started(wait, InvestDetails3Activity.class).getStringExtra("borrowId"));
	}

	@Test
	public void receivableBillRowsOfferDetailsTransferAndBlacklist() {
		CollectingBillActivity bills = Robolectric.buildActivity(CollectingBillActivity.class).setup().get();
		assertTrue(until(() -> line(bills).contains("J3|")));
		// J3's receivable bill is on period 3 of 12 and is currently on transfer.
		assertTrue(line(bills).contains("|3/12|") && line(bills).contains("转让中"));
		// The row must expand before its details link is clicked; that link opens details with
		// page_type 4.
		bills.findViewById(R.id.collecting_item_bill).performClick();
		assertTrue(until(() -> bills.findViewById(R.id.collecting_expandable).getVisibility() == View.VISIBLE));
		bills.findViewById(R.id.collecting_expandable).performClick();
		assertEquals(4, started(bills, InvestDetails3Activity.class).getIntExtra("page_type", 0));
		bills.findViewById(R.id.collecting_bill_text).performClick();
		Intent transfer = started(bills, CreditorTransferActivity.class);
		assertEquals("3", transfer.getStringExtra("bid_id"));
		// Because the bill is already on transfer, the menu hides its transfer entry, while its
		// blacklist entry opens AddBlacklistActivity for the borrower jiekuan01.
		bills.findViewById(R.id.collecting_bill_plus).performClick();
		PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(View.GONE, pop.getContentView().findViewById(R.id.collected_bill_transfer).getVisibility());
		pop.getContentView().findViewById(R.id.collecting_blacklist).performClick();
		assertEquals("jiekuan01", started(bills, AddBlacklistActivity.class).getStringExtra("name"));
	}

	@Test
	public void aRowNotOnSaleOffersTheTransferInItsMenu() {
		// Setting every transfer to status 3 makes the row read 正常, and the menu then shows a
		// transfer entry that opens the transfer screen for bid 3.
		Backend.server.store.table("transfers").forEach(t -> t.put("status", 3));
		CollectingBillActivity bills = Robolectric.buildActivity(CollectingBillActivity.class).setup().get();
		assertTrue(until(() -> line(bills).contains("J3|") && line(bills).contains("正常")));
		bills.findViewById(R.id.collecting_bill_plus).performClick();
		View transfer = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.collected_bill_transfer);
		assertEquals(View.VISIBLE, transfer.getVisibility());
		transfer.performClick();
		assertEquals("3", started(bills, CreditorTransferActivity.class).getStringExtra("bid_id"));
	}

	@Test
	public void completedBillsShowWhatWasReceived() {
		CompleteBillActivity done = Robolectric.buildActivity(CompleteBillActivity.class).setup().get();
		assertTrue(until(() -> line(done).contains("J4|")));
		// Completed bills list J4 with ￥3000.00 received, but not J3, which appears among the
		// receivables.
		assertTrue(line(done).contains("个人消费借款 - |￥3000.00|") && !line(done).contains("J3|"));
		done.findViewById(R.id.complete_item_bill).performClick();
		assertTrue(until(() -> done.findViewById(R.id.complete_expandable).getVisibility() == View.VISIBLE));
		// Details open with borrowId 4 and page_type 7, unlike the 4 used from receivables.
		done.findViewById(R.id.complete_expandable).performClick();
		Intent details = started(done, InvestDetails3Activity.class);
		assertEquals("4", details.getStringExtra("borrowId"));
		assertEquals(7, details.getIntExtra("page_type", 0));
	}
}
