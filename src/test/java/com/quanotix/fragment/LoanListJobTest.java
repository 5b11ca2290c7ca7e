/*
 * Robolectric tests for the loan list, with an in-process Backend started and stopped around each
 * test. The newer test drives one screen through the whole flow: tab switches, keyword search, the
 * sliding filter, then a row click. After each step it polls the list rows with titles until the
 * expected titles appear and the old ones are gone. The older test drives the filter fragment by
 * itself and reads the choices it passes to its listener. The layout helper measures a fragment
 * view and lays it out after each change in the filter.
 */
package com.quanotix.fragment;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.quanotix.Backend;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.wyt.InvestDetails3Activity;
import com.quanotix.wyt.R;

/** Browsing, searching and filtering loans (the loan tab with its side filter, and the older filter fragment). */
@RunWith(RobolectricTestRunner.class)
public class LoanListJobTest {
	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void loanTabsSearchAndFilter() throws Exception {
		// Logging in is needed so closing the tab's notice is stored under user_id 1.
		Backend.login("test01", "123456");
		MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
		main.findViewById(R.id.main3_tab_invest).performClick();
		// The invest tab builds its list only after the tab click, so the list is looked up once
		// this poll passes.
		assertTrue(Backend.waitFor(() -> main.findViewById(R.id.my_invest_prlv) != null));
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.my_invest_prlv)).getRefreshableView();
		assertTrue(Backend.waitFor(() -> titles(list).contains("30天短期借款") && titles(list).contains("房屋出租经营借款债权转让")));
		assertFalse(titles(list).contains("个人消费借款"));
		// The close button is looked up inside the invest fragment's own view, and the click must
		// store a closed row of typeId 2.
		main.getSupportFragmentManager().findFragmentByTag("main3_invest").getView().findViewById(R.id.expandable_x).performClick();
		assertTrue(Backend.waitFor(() -> Backend.server.store.where("closed", "user_id", 1).stream().anyMatch(c -> "2".equals("" + c.get("typeId")))));

		main.findViewById(R.id.top_invest2_tv).performClick();
		assertTrue(Backend.waitFor(() -> titles(list).contains("房屋出租经营借款") && !titles(list).contains("30天短期借款")));
		main.findViewById(R.id.top_invest3_tv).performClick();
		assertTrue(Backend.waitFor(() -> titles(list).contains("个人消费借款") && !titles(list).contains("房屋出租经营借款")));

		main.findViewById(R.id.top_invest1_tv).performClick();
		EditText search = (EditText) main.findViewById(R.id.invest_edit);
		// Enter on an empty field must only show the prompt toast, with no search run.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		search.setText("j1");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The "j1" search must narrow the list so 30天短期借款 drops out.
		assertTrue(Backend.waitFor(() -> titles(list).contains("短期资金周转借款") && !titles(list).contains("30天短期借款")));

		main.findViewById(R.id.invest_search).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		ScreendateFragment screen = (ScreendateFragment) main.getSupportFragmentManager().findFragmentByTag("screen");
		ExpandableListView ex = (ExpandableListView) screen.getView().findViewById(R.id.exlist);
		// Picks child 3 of group 0 through the fragment's own click callback instead of tapping a
		// row.
		screen.onChildClick(ex, null, 0, 3, 0);
		layout(screen.getView());
		// The tab is switched back to the first one before the filter is confirmed, so the result
		// is checked on that tab.
		main.findViewById(R.id.top_invest1_tv).performClick();
		screen.getView().findViewById(R.id.bn_ok).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());
		// Advances the main looper by 600 ms so tasks posted with a delay, after the menu closes,
		// run before the list is polled.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertTrue(Backend.waitFor(() -> titles(list).contains("30天短期借款") && !titles(list).contains("短期资金周转借款")));
		list.performItemClick(null, 0, 0);
		InvestDetails3Activity det = Backend.next(main);
		assertEquals("5", det.getIntent().getStringExtra("borrowId"));
		// The row's status must reach the detail screen as the "2" extra alongside borrowId "5".
		assertEquals("2", det.getIntent().getStringExtra("status"));
	}

	/** the texts of every row the list holds, drawn or not */
	static List<String> titles(ListView l) {
		List<String> out = new ArrayList<String>();
		// The adapter is read without a null check, so callers first wait until the list has one.
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			out.addAll(row(l, i));
		return out;
	}

	@Test
	public void olderFilterMenuHandsOnTheChoices() {
		ScreenFragment screen = new ScreenFragment();
		// A one-element array lets the lambda record the listener's argument, since a lambda can
		// only capture effectively final locals.
		final String[][] got = new String[1][];
		screen.setOnScreentListener(selected -> got[0] = selected);
		// The fragment must be hosted before getView is read below.
		host(screen);
		ExpandableListView ex = (ExpandableListView) screen.getView().findViewById(R.id.exlist);
		// Going by the assertions, a choice maps to its child position plus one: group 0, child 1
		// gives "2" and group 1, child 2 gives "3".
		screen.onChildClick(ex, null, 0, 1, 0);
		screen.onChildClick(ex, null, 1, 2, 0);
		// The view is laid out again after the choices change, before its buttons are clicked.
		layout(screen.getView());
		screen.getView().findViewById(R.id.bn_ok).performClick();
		assertEquals("2", got[0][0]);
		assertEquals("3", got[0][1]);
		// Clearing must set both criteria back to "0".
		screen.getView().findViewById(R.id.bn_clear).performClick();
		layout(screen.getView());
		assertArrayEquals(new String[] { "0", "0" }, new String[] { screen.getScreenCriteria()[0], screen.getScreenCriteria()[1] });
	}

	/**
	 * Measures the view at exactly 480 by 1600 pixels and then lays it out at the same bounds;
	 * measure has to come first for layout to use those sizes.
	 */
	private static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 1600);
	}

	/** the texts of the list's rows, bound as the list shows them */
	private static List<String> texts(ListView list) {
		List<String> out = new ArrayList<String>();
		// With no adapter yet this gives an empty list instead of failing, so it can be polled at
		// any time.
		if (list.getAdapter() != null)
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				out.addAll(Backend.texts(list.getAdapter().getView(i, null, list)));
		return out;
	}
}
