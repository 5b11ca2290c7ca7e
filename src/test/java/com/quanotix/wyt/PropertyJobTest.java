/*
 * Drives the property screen and checks its loaded totals, its per-loan list rows and the
 * breakdown pop-ups that open from its summary areas. Every test is bracketed by Backend.start, a
 * login as test01 and Backend.stop. Expected values are read from the backend store as well as
 * written as literals. Each wait is asserted, so a screen that never reaches the awaited state
 * fails the test instead of moving on.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import server.Store;

/** Asset distribution and balance: Property with its four breakdown pop-ups. */
@RunWith(RobolectricTestRunner.class)
public class PropertyJobTest {
	/**
	 * Start comes before login, and every test begins from its own started backend with test01
	 * signed in.
	 */
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void showsTheAssetsAndTheirBreakdown() throws Exception {
		// The screen is reached through the personal centre by clicking center_usable. The wait
		// needs property_text1 to be neither empty nor 0.00, which shows that loaded data has
		// reached it.
		PropertyActivity a = Backend.fromMine(R.id.center_usable);
		final TextView invested = (TextView) a.findViewById(R.id.property_text1);
		assertTrue(Backend.waitFor(() -> invested.getText().length() > 0 && !invested.getText().toString().equals("0.00")));
		final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.property_refresh)).getRefreshableView();
		assertTrue(lv.getAdapter().getCount() > 0);
		// The balance is compared as formatted text, with a thousands separator and two decimals.
		assertEquals("1,078.10", ((TextView) a.findViewById(R.id.property_text4)).getText().toString());
		// Takes the earliest receive_time among invest 2's bill_invests rows whose status is below
		// zero. getAsLong throws if no such row exists. That time, formatted yyyy-MM-dd, is the
		// date the J3 row must end with.
		long next = Backend.server.store.where("bill_invests", "invest_id", 2).stream().filter(x -> num(x.get("status")) < 0).mapToLong(x -> (long) num(x.get("receive_time"))).min().getAsLong();
		// Concatenates the text of every list row so that one regex can check it. The J3 row needs
		// 3/12, any third field, 275.01/1100.04 and the date above. A J4 row starting with 1/1
		// must also be present. The joined text is the assertion message, so a failure prints what
		// was shown.
		String rows = java.util.stream.IntStream.range(0, lv.getAdapter().getCount()).mapToObj(k -> row(lv, k).toString()).reduce("", String::concat);
		assertTrue(rows, rows.matches(".*\\[J3, 3/12, [^,]*, 275.01/1100.04, " + Store.date(next, "yyyy-MM-dd") + "\\].*") && rows.contains("[J4, 1/1, "));
		a.findViewById(R.id.property_ll1).performClick();
		// The wait also requires award_title2 inside the popup, so the title and list checks below
		// never see a popup whose content is not yet in place.
		assertTrue(Backend.waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.award_title2) != null));
		PopupWindow w = popup();
		assertEquals("出借金额", ((TextView) w.getContentView().findViewById(R.id.award_title2)).getText().toString());
		assertTrue(((ListView) w.getContentView().findViewById(R.id.registerlist)).getAdapter().getCount() > 0);
	}

	@Test
	public void dateRangeWithoutInvestmentsEmptiesTheList() throws Exception {
		// Built directly rather than through the personal centre. The login from setUp is what its
		// data requests run under.
		PropertyActivity a = Robolectric.buildActivity(PropertyActivity.class).setup().get();
		final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.property_refresh)).getRefreshableView();
		// The list must fill first, so that the later count of zero proves the date filter emptied
		// it rather than the data not having loaded yet.
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() > 0));
		((TextView) a.findViewById(R.id.property_edittext1)).setText("2000-01-01");
		((TextView) a.findViewById(R.id.property_edittext2)).setText("2000-01-02");
		a.findViewById(R.id.property_ok).performClick();
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 0));
		// The calendar button opens ReturnCalendarActivity, which is checked as the next started
		// activity.
		a.findViewById(R.id.property_calendar).performClick();
		assertTrue(Backend.next(a) instanceof ReturnCalendarActivity);
	}

	@Test
	public void incomeBreakdownListsAwardsAndInterestAndAnEmptyOneSaysSo() throws Exception {
		PropertyActivity a = Robolectric.buildActivity(PropertyActivity.class).setup().get();
		// property_ll3 opens the income breakdown, titled 累计收益, whose list has exactly three
		// entries for test01.
		a.findViewById(R.id.property_ll3).performClick();
		assertTrue(Backend.waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.award_title2) != null));
		assertEquals("累计收益", ((TextView) popup().getContentView().findViewById(R.id.award_title2)).getText().toString());
		assertEquals(3, ((ListView) popup().getContentView().findViewById(R.id.registerlist)).getAdapter().getCount());
		// Logging in again as test02 before building the second screen makes its property_ll4
		// popup load test02's data. For that account the popup shows the 暂无内容 toast instead of a
		// list.
		Backend.login("test02", "123456");
		PropertyActivity b = Robolectric.buildActivity(PropertyActivity.class).setup().get();
		b.findViewById(R.id.property_ll4).performClick();
		assertTrue(Backend.waitFor(() -> ShadowToast.showedToast("暂无内容")));
	}
}
