/*
 * Robolectric tests for the home screens, with an in-process Backend brought up by Backend.start
 * before each test and Backend.stop after it. Each test builds an activity and polls with
 * Backend.waitFor until asynchronous loading fills a view. It then checks view text, the intents
 * the shadow activity recorded, and the rows the backend store holds. The newer screen is checked
 * for its featured bid, banners and notice prompt, and the older fragment for its quality-bid
 * list.
 */
package com.quanotix.fragment;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.quanotix.Backend;
import com.quanotix.activitya.InvestDetailsActivity;
import com.quanotix.activitya.MainActivity;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.activitya.Risk_AppraisalActivity;
import com.quanotix.pagerindicator.AutoLoopViewPager;
import com.quanotix.wyt.Information2Activity;
import com.quanotix.wyt.InvestDetails3Activity;
import com.quanotix.wyt.R;

/** The home dashboard (newer tab and the older fragment). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void homeShowsTheFeaturedBidTotalsAndBanners() {
		MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
		// The home data arrives asynchronously, so this poll must pass before any other view on
		// the screen is read.
		assertTrue(Backend.waitFor(() -> "J5".equals(text(main, R.id.home_bidId))));
		assertEquals("2.00万", text(main, R.id.home_beAbleInvestAmount));
		assertEquals("年利率: 12.0%", text(main, R.id.home_apr));
		assertEquals("期限: 30日", text(main, R.id.home_period));
		assertTrue(text(main, R.id.marquee_text).startsWith("总成交额 0.0009 亿元"));
		AutoLoopViewPager loop = (AutoLoopViewPager) main.findViewById(R.id.autoLoop);
		// The banner pager must hold exactly one page per row in the store's "ads" table.
		assertEquals(Backend.server.store.table("ads").size(), loop.getAdapter().getCount());
		// Page 0 is selected before the image in the first child view is clicked, so the click
		// lands on a banner that is laid out.
		loop.setCurrentItem(0);
		loop.getChildAt(0).findViewById(R.id.mage).performClick();
		// getNextStartedActivity removes the intent from the shadow's queue, so each later call
		// reads only the intent from the click just before it.
		Intent banner = shadowOf(main).getNextStartedActivity();
		assertEquals(Information2Activity.class.getName(), banner.getComponent().getClassName());
		assertEquals("16", banner.getStringExtra("IfmType"));
		main.findViewById(R.id.main_operate).performClick();
		assertEquals("6", shadowOf(main).getNextStartedActivity().getStringExtra("IfmType"));
		main.findViewById(R.id.main_risk).performClick();
		assertEquals(Risk_AppraisalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.main_button).performClick();
		// Backend.next gives the activity started from main, and the bid the featured card shows
		// must reach it as borrowId "5".
		InvestDetails3Activity det = Backend.next(main);
		assertEquals("5", det.getIntent().getStringExtra("borrowId"));
	}

	@Test
	public void noticesAreDismissedForTheUser() throws Exception {
		// The notice prompt is checked for a logged-in user, whose dismissals the store records
		// under user_id 1.
		Backend.login("test01", "123456");
		MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
		assertTrue(Backend.waitFor(() -> "J5".equals(text(main, R.id.home_bidId))));
		PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(prompt.isShowing());
		// Tapping this hint must both hide the popup and make the backend store a closed row of
		// typeId 10.
		prompt.getContentView().findViewById(R.id.home_hint2).performClick();
		assertFalse(prompt.isShowing());
		assertTrue(Backend.waitFor(() -> closed(10)));
		main.findViewById(R.id.expandable_x).performClick();
		assertTrue(Backend.waitFor(() -> closed(1)));
		MainActivity3 again = Robolectric.buildActivity(MainActivity3.class).setup().get();
		assertTrue(Backend.waitFor(() -> "J5".equals(text(again, R.id.home_bidId))));
		// A second home screen must not open a new popup, so the latest popup is still the one
		// dismissed above.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == prompt);
	}

	@Test
	public void olderHomeListsTheQualityBids() {
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The adapter is set only once the quality bids have loaded, so the count and the click
		// below wait for it.
		assertTrue(Backend.waitFor(() -> ((ListView) host.findViewById(R.id.home_invest_lv)).getAdapter() != null));
		assertTrue(text(host, R.id.marquee_text).startsWith("总成交额 "));
		ListView quality = (ListView) host.findViewById(R.id.home_invest_lv);
		// The expected count is the quality bids whose status reads "2"; joining with "" compares
		// Integer, Long and String values alike.
		assertEquals(Backend.server.store.where("bids", "is_quality", true).stream().filter(b -> "2".equals("" + b.get("status"))).count(),
				quality.getAdapter().getCount());
		// A null view is enough here, because the click handler is expected to open the detail
		// screen by position 0.
		quality.performItemClick(null, 0, 0);
		InvestDetailsActivity old = Backend.next(host);
		assertTrue(Backend.waitFor(() -> "短期资金周转借款".equals(text(old, R.id.invest_details_title))));
	}

	/**
	 * Reports whether user 1 has any closed row of the given typeId, comparing as strings so the
	 * stored number type does not matter; for example closed(10) matches a row whose typeId is
	 * 10L.
	 */
	private static boolean closed(int type) {
		return Backend.server.store.where("closed", "user_id", 1).stream().anyMatch(c -> ("" + type).equals("" + c.get("typeId")));
	}
}
