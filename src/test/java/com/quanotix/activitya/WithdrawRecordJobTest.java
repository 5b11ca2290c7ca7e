/*
 * Tests the withdrawal record screen, reached from the withdrawal screen, against a logged-in
 * backend. Filters are set through the type spinner and two date fields, and doPullRefreshing
 * reloads the list so that each filter's effect shows as an adapter count. The second test seeds
 * extra rows in the store to check that the list loads ten rows per page and fetches the rest on
 * pull-up.
 */
package com.quanotix.activitya;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowDialog;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.wyt.Personal_AdvanceActivity;
import com.quanotix.wyt.R;

/** Withdrawal records: type and date filters, pages. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordJobTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** taps a date field and answers its date dialog, set to 2000-01-02, with the given button */
	static void pick(WithdrawRecordActivity a, int field, int button) {
		a.findViewById(field).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 0 is January and the date becomes
		// 2000-01-02.
		d.updateDate(2000, 0, 2);
		d.getButton(button).performClick();
		// Idles the main looper so the dialog's click handler has run before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTheWithdrawalsAndFiltersByTypeAndDate() throws Exception {
		Personal_AdvanceActivity adv = Robolectric.buildActivity(Personal_AdvanceActivity.class).setup().get();
		adv.findViewById(R.id.top_right_ll).performClick();
		WithdrawRecordActivity a = Backend.next(adv);
		PullToRefreshExListView p = (PullToRefreshExListView) a.findViewById(R.id.funds_expand_list);
		final ListView lv = p.getRefreshableView();
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 1));
		List<String> row = Backend.texts(lv.getAdapter().getView(0, null, lv));
		// The one stored withdrawal is shown with its status.
		assertTrue(row.toString(), row.contains("状态：提现成功"));
		((Spinner) a.findViewById(R.id.funds_spinner)).setSelection(1);
		// The pull refresh reloads the list with the type now selected.
		p.doPullRefreshing(false, 0);
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 0));
		((Spinner) a.findViewById(R.id.funds_spinner)).setSelection(2);
		p.doPullRefreshing(false, 0);
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 1));
		pick(a, R.id.time_one, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2000-01-02", ((TextView) a.findViewById(R.id.time_one)).getText().toString());
		pick(a, R.id.time_two, DialogInterface.BUTTON_POSITIVE);
		p.doPullRefreshing(false, 0);
		// A range of that single day excludes the withdrawal, which leaves no rows.
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 0));
		// The neutral button lifts the date filter, as the count back at one shows.
		pick(a, R.id.time_one, DialogInterface.BUTTON_NEUTRAL);
		pick(a, R.id.time_two, DialogInterface.BUTTON_NEUTRAL);
		p.doPullRefreshing(false, 0);
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 1));
	}

	@Test
	public void pagesOfTenLoadOnPullUp() throws Exception {
		for (int i = 0; i < 11; i++) {
			Map<String, Object> w = new HashMap<String, Object>();
			// Each seeded row belongs to user 1, with amount 100 + i and a time i hours earlier,
			// so i = 10 gives 110 ten hours back.
			w.put("user_id", 1L);
			w.put("amount", 100 + i);
			w.put("status", "审核中");
			w.put("time", System.currentTimeMillis() - i * 3600000L);
			Backend.server.store.insert("withdraws", w);
		}
		WithdrawRecordActivity a = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
		final PullToRefreshExListView p = (PullToRefreshExListView) a.findViewById(R.id.funds_expand_list);
		final ListView lv = p.getRefreshableView();
		// With the one existing withdrawal there are twelve rows, and the first page holds ten.
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 10));
		assertTrue(p.hasMoreData());
		a.onPullUpToRefresh(p);
		// Pull-up fetches the remaining two, which makes twelve, and no more data is left.
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 12));
		assertTrue(!p.hasMoreData());
	}
}
