/*
 * Robolectric tests cover the invite-friends screens: the reward summary, the popups that list
 * rewards and invitees, the referral table, the QR code, and an older invitee list. Popups are
 * opened and read through popupOf, which waits for a new popup and lays it out so that its texts
 * can be collected. find and byId search a view's touchables for a row control, and they fail with
 * the visible texts when nothing matches. Expected figures come from the store data that Backend
 * is started with; one test adds an investment first.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.activitya.PromoteMemberDetailsActivity;

/** Invite friends: rewards summary, reward lists, invitees and their investments, referral table, QR code. */
@RunWith(RobolectricTestRunner.class)
public class InviteAwardJobTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** opens the popup behind a button and returns its texts */
	static List<String> popupOf(Activity a, int button) {
		// The popup already showing is remembered, so the wait below cannot mistake it for the one
		// this click opens.
		PopupWindow before = popup();
		a.findViewById(button).performClick();
		assertTrue(Backend.waitFor(() -> popup() != null && popup() != before));
		View v = popup().getContentView();
		// The popup's content is not measured by any window in the test, so it is measured and
		// laid out by hand at a fixed 800×1200. A ListView only creates its row views during
		// layout, so without this step its rows would be missing from the texts.
		v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 800, 1200);
		return Backend.texts(v);
	}

	/**
	 * The search covers touchables only, and it casts every control that has the id to TextView.
	 * When nothing matches, it throws an AssertionError that lists the texts found, which makes
	 * failures readable.
	 */
	static TextView find(View root, int id, String text) {
		for (View v : root.getTouchables())
			if (v.getId() == id && text.equals(((TextView) v).getText().toString())) return (TextView) v;
		throw new AssertionError(text + " not in " + Backend.texts(root));
	}

	/**
	 * byId returns the first touchable control with the id, which in a list is the first row's
	 * control.
	 */
	static View byId(View root, int id) {
		for (View v : root.getTouchables())
			if (v.getId() == id) return v;
		throw new AssertionError("no such view in " + Backend.texts(root));
	}

	@Test
	public void centreOpensTheRewardsAndAnInviteesInvestments() {
		MainActivity3 main = mine();
		main.findViewById(R.id.personal_layout5).performClick();
		InviteAwardActivity inv = Backend.next(main);
		// The summary loads asynchronously, so the test waits for the total award before it reads
		// the three user counts.
		assertTrue(Backend.waitFor(() -> "30".equals(text(inv, R.id.sumAward))));
		assertEquals("2", text(inv, R.id.sumRecommentUsers));
		assertEquals("1", text(inv, R.id.sumRealNameAuthUsers));
		assertEquals("1", text(inv, R.id.sumInvestUsers));
		List<String> invitees = popupOf(inv, R.id.invite_succeed);
		assertTrue(invitees.contains("yaoqing01"));
		// The popup must list the invitee who has invested but not the one who only registered.
		assertFalse(invitees.contains("test02"));
		// byId takes the details button of the popup's first row. That row belongs to the
		// investing invitee, since the one who only registered is filtered out.
		byId(popup().getContentView(), R.id.tv_promote_details).performClick();
		PromoteMemberDetailsActivity det = Backend.next(inv);
		assertTrue(Backend.waitFor(() -> Backend.texts(det.findViewById(R.id.my_pmd_prlv)).contains("借款人：jiekuan01")));
	}

	@Test
	public void rewardListsSplitByMonthBidRegisteredAndOpened() {
		InviteAwardActivity inv = Robolectric.buildActivity(InviteAwardActivity.class).setup().get();
		assertTrue(popupOf(inv, R.id.invite_list).contains("J1"));
		assertTrue(popupOf(inv, R.id.invite_sum).contains("30元"));
		List<String> registered = popupOf(inv, R.id.invite_register);
		// The register popup lists both invitees, while the open popup lists only the one who
		// completed the next step.
		assertTrue(registered.contains("test02") && registered.contains("yaoqing01"));
		List<String> opened = popupOf(inv, R.id.invite_open);
		assertTrue(opened.contains("yaoqing01") && !opened.contains("test02"));
	}

	@Test
	public void referralTableShowsTheChainAndAReferrersTotals() {
		// This investment of 2000 is the only data the test adds. The clicked referrer's total
		// below must equal its amount, and the 10元 reward is what the screen derives from it.
		Backend.server.store.insert("invests", new HashMap<>(Map.of("user_id", 102, "bid_id", 1, "amount", 2000, "time", System.currentTimeMillis(), "status", 1)));
		InviteAwardActivity inv = Robolectric.buildActivity(InviteAwardActivity.class).setup().get();
		inv.findViewById(R.id.bt_relation).performClick();
		CPSframeworkActivity cps = Backend.next(inv);
		assertTrue(Backend.waitFor(() -> Backend.texts(cps.findViewById(R.id.lv_data)).contains("yaoqing02")));
		// The click has to land on the row's tv_data6 control showing that name, because that
		// control opens the totals popup.
		find(cps.findViewById(R.id.lv_data), R.id.tv_data6, "yaoqing01").performClick();
		assertTrue(Backend.waitFor(() -> "2000元".equals(((TextView) popup().getContentView().findViewById(R.id.cps_text1)).getText().toString())));
		assertEquals("10元", ((TextView) popup().getContentView().findViewById(R.id.cps_text2)).getText().toString());
	}

	@Test
	public void qrCodeShowsTheInviteCodeAndTheNoticeCloses() {
		InviteAwardActivity inv = Robolectric.buildActivity(InviteAwardActivity.class).setup().get();
		inv.findViewById(R.id.bt_qrcode).performClick();
		MyQrcode3Activity qr = Backend.next(inv);
		assertTrue(Backend.waitFor(() -> "test01".equals(text(qr, R.id.myQrcode))));
		inv.findViewById(R.id.expandable_x).performClick();
		// Closing the notice should store a "closed" row for user 1 with typeId 9. String.valueOf
		// lets the check match whether those values are stored as numbers or as strings.
		assertTrue(Backend.waitFor(() -> Backend.server.store.table("closed").stream()
				.anyMatch(c -> "1".equals(String.valueOf(c.get("user_id"))) && "9".equals(String.valueOf(c.get("typeId"))))));
	}

	@Test
	public void olderInviteScreenListsInviteesWhoBroughtSomething() {
		InviteRegisterActivity old = Robolectric.buildActivity(InviteRegisterActivity.class).setup().get();
		assertTrue(Backend.waitFor(() -> Backend.texts(old.findViewById(R.id.registerlist)).contains("yaoqing01")));
		// The older screen also leaves out the invitee who only registered.
		assertFalse(Backend.texts(old.findViewById(R.id.registerlist)).contains("test02"));
		byId(old.findViewById(R.id.registerlist), R.id.tv_promote_details).performClick();
		// The details button passes the invitee's user id as a string extra named "UserID".
		assertEquals("101", shadowOf(old).getNextStartedActivity().getStringExtra("UserID"));
	}
}
