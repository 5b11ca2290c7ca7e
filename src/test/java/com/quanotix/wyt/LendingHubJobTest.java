/*
 * Robolectric tests cover the lending hub that the personal centre opens. One test closes the
 * hub's notice and checks that a fresh hub, built after the "closed" row was stored, keeps it
 * hidden. Another clicks the seven entries in turn and compares each started screen with a paired
 * list of classes. A third logs the user out after the hub is built and expects a login dialog
 * instead of a new screen.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.line;
import static com.quanotix.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.quanotix.Backend;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BidRecordsActivity;
import com.quanotix.activitya.CollectingBillActivity;
import com.quanotix.activitya.CompleteBillActivity;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.activitya.WaitFullBidActivity;

/** The lending hub, opened from the personal centre, with its notice and seven entries. */
@RunWith(RobolectricTestRunner.class)
public class LendingHubJobTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	BankingAccountActivity hub() {
		MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
		// Tab 2 holds the personal centre. Its entry view may only appear once the tab has been
		// built, so the test waits for it and ignores the result of that wait.
		main.switchTab(2);
		until(() -> main.findViewById(R.id.personal_banking) != null);
		main.findViewById(R.id.personal_banking).performClick();
		return Backend.next(main);
	}

	@Test
	public void hubShowsItsNoticeAndClosingItIsKept() {
		BankingAccountActivity hub = hub();
		assertTrue(until(() -> line(hub).contains("出借账户资金由银行存管")));
		assertEquals(View.VISIBLE, hub.findViewById(R.id.expandable_x).getVisibility());
		hub.findViewById(R.id.expandable_x).performClick();
		// Closing the notice must store a "closed" row with typeId 7, and it also hides both the
		// notice text and its close button at once.
		assertTrue(until(() -> !Backend.server.store.where("closed", "typeId", 7).isEmpty()));
		assertEquals(View.GONE, hub.findViewById(R.id.expand_text_view).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.expandable_x).getVisibility());
		BankingAccountActivity again = Robolectric.buildActivity(BankingAccountActivity.class).setup().get();
		// A new hub learns about the closed notice from the server. The private field colses is
		// read reflectively until it becomes "1".
		assertTrue(until(() -> "1".equals(ReflectionHelpers.getField(again, "colses"))));
		// This wait ignores its result and only lets any late load run, so that a notice that
		// wrongly came back would be visible before the checks below.
		until(() -> false, 25);
		assertTrue(!line(again).contains("出借账户资金由银行存管"));
		assertEquals(View.GONE, again.findViewById(R.id.expandable_x).getVisibility());
		// Tapping the title of the first sample must not expand the closed notice again.
		again.findViewById(R.id.sample1).findViewById(R.id.expandable_title).performClick();
		assertEquals(View.GONE, again.findViewById(R.id.expand_text_view).getVisibility());
	}

	@Test
	public void sevenEntriesOpenTheirScreens() {
		BankingAccountActivity hub = Robolectric.buildActivity(BankingAccountActivity.class).setup().get();
		int[] ids = { R.id.banking_layout1, R.id.banking_layout2, R.id.banking_layout3, R.id.banking_layout4, R.id.banking_layout5,
				R.id.banking_layout6, R.id.banking_layout7 };
		Class<?>[] to = { BankingListActivity.class, WaitFullBidActivity.class, BidRecordsActivity.class, CollectingBillActivity.class,
				CompleteBillActivity.class, ReturnCalendarActivity.class, FinancialManagementActivity.class };
		// Each click queues one started intent, which getNextStartedActivity takes in order, so
		// the entry ids and the classes must stay in matching order.
		for (int i = 0; i < ids.length; i++) {
			hub.findViewById(ids[i]).performClick();
			assertEquals(to[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void loggedOutUserGetsTheLoginDialogInstead() {
		BankingAccountActivity hub = Robolectric.buildActivity(BankingAccountActivity.class).setup().get();
		// The user is cleared only after setup, so the hub is built while logged in and the
		// entry's own login check is what the test exercises.
		BaseApplication.getInstance().clearUserInfo();
		hub.findViewById(R.id.banking_layout1).performClick();
		assertNull(shadowOf(hub).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
