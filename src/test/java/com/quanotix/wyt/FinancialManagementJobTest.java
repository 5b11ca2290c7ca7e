/*
 * Tests the lending bid management screen after logging in as test01. A tab is chosen by clicking
 * its fm_layout view. The list text is read through line(fm) and polled with until, because rows
 * arrive after a load. rowOpens clicks the first row and checks that InvestDetails3Activity is
 * started; each tab passes its own page_type extra. The repaying tab also checks the transfer
 * button and the ids it hands to CreditorTransferActivity.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.clickRow;
import static com.quanotix.Backend.line;
import static com.quanotix.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.quanotix.Backend;
import com.quanotix.activitya.CreditorTransferActivity;
import com.quanotix.pulltorefresh.PullToRefreshListView;

/** Lending bid management, its four tabs, bid details and the transfer of a repaying bid. */
@RunWith(RobolectricTestRunner.class)
public class FinancialManagementJobTest {
	FinancialManagementActivity fm;
	/**
	 * The ListView inside the pull-to-refresh view. rowOpens clicks row 0 of it.
	 */
	ListView lv;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
		fm = Robolectric.buildActivity(FinancialManagementActivity.class).setup().get();
		lv = ((PullToRefreshListView) fm.findViewById(R.id.fm_refresh)).getRefreshableView();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * Asserts that the click starts InvestDetails3Activity and returns that intent, so callers can
	 * check its extras.
	 */
	Intent rowOpens() {
		clickRow(lv, 0);
		Intent i = shadowOf(fm).getNextStartedActivity();
		assertEquals(InvestDetails3Activity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void tenderingBidsAreListedAndOpenTheirDetails() {
		// line(fm) joins the visible texts with "|", so one contains check covers the title, bid
		// code, amount label, amount and rate in their order on screen.
		assertTrue(until(() -> line(fm).contains("短期资金周转借款|J1|出借金额(元)|5,000.00|年化利率|10.5%|")));
		assertTrue(line(fm).contains("45%|"));
		Intent i = rowOpens();
		assertEquals("1", i.getStringExtra("borrowId"));
		assertEquals(0, i.getIntExtra("page_type", 0));
	}

	@Test
	public void repayingTabOffersTheTransferOfTheDebt() {
		// Waiting for the first tab's J1 row makes the tab switch happen after the initial list
		// has loaded.
		until(() -> line(fm).contains("J1|"));
		fm.findViewById(R.id.fm_layout2).performClick();
		assertTrue(until(() -> line(fm).contains("房屋出租经营借款|J3|出借金额(元)|10,000.00|")));
		// Repaying bids open their details with page_type 4, the ended tab uses 7 and the
		// tendering tab 0.
		assertEquals(4, rowOpens().getIntExtra("page_type", 0));
		View transfer = fm.findViewById(R.id.fm_item_text5);
		assertEquals(View.VISIBLE, transfer.getVisibility());
		transfer.performClick();
		Intent i = shadowOf(fm).getNextStartedActivity();
		assertEquals(CreditorTransferActivity.class.getName(), i.getComponent().getClassName());
		// The transfer intent carries bid_id 3 and id 2 for the J3 row.
		assertEquals("3", i.getStringExtra("bid_id"));
		assertEquals("2", i.getStringExtra("id"));
	}

	@Test
	public void endedAndToConfirmTabs() {
		until(() -> line(fm).contains("J1|"));
		fm.findViewById(R.id.fm_layout3).performClick();
		assertTrue(until(() -> line(fm).contains("个人消费借款|J4|出借金额(元)|3,000.00|")));
		// On the ended tab the transfer button of the row is GONE.
		assertEquals(View.GONE, fm.findViewById(R.id.fm_item_text5).getVisibility());
		assertEquals(7, rowOpens().getIntExtra("page_type", 0));
		fm.findViewById(R.id.fm_layout1).performClick();
		// Switching to fm_layout1 must show J2 and no longer J4, so the list is replaced, not
		// appended.
		assertTrue(until(() -> line(fm).contains("新房装修借款|J2|出借金额(元)|2,000.00|") && !line(fm).contains("J4|")));
	}
}
