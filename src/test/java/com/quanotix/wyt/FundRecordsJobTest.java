/*
 * Tests the fund record screens after logging in as test01. Funds3Activity is opened from the
 * personal centre or built directly. The main looper is idled 500 ms, the test waits on the
 * adapter count, and then rows are clicked to open Funds3DetailsActivity, whose fields are checked
 * once loaded. Filters are set through the spinner and the date fields and applied with onRefresh.
 * The older FundsActivity is checked for its row count and the first row's text.
 */
package com.quanotix.wyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.activitya.FundsActivity;
import com.quanotix.pulltorefresh.PullToRefreshExListView;

/** Fund flow records: Funds3 → Funds3Details, and the older Funds. */
@RunWith(RobolectricTestRunner.class)
public class FundRecordsJobTest {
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
	public void recordsListAndOpenTheDetail() throws Exception {
		Funds3Activity a = Backend.fromMine(R.id.personal_record);
		// Running the main looper for 500 ms lets delayed posts run before the list is read.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		final ListView lv = (ListView) a.findViewById(R.id.funds_expand_list);
		final ListAdapter ad = lv.getAdapter();
		assertTrue(Backend.waitFor(() -> ad.getCount() > 2));
		// The first child is expected to have zero height, and position 1 is clicked to open the
		// first visible record.
		assertEquals(0, lv.getChildAt(0).getHeight());
		lv.performItemClick(null, 1, 0);
		Funds3DetailsActivity d = Backend.next(a);
		// The record type reaches the details screen as the type extra.
		assertEquals("支出", d.getIntent().getStringExtra("type"));
		final TextView sum = (TextView) d.findViewById(R.id.funds_text2_1);
		assertTrue(Backend.waitFor(() -> "提现到招商银行".equals(sum.getText().toString())));
		assertEquals("支出", ((TextView) d.findViewById(R.id.funds_text2_3)).getText().toString());
		// Amounts are shown with thousands grouping and two decimals, for example 59,000.00.
		assertEquals("59,000.00", ((TextView) d.findViewById(R.id.funds_textg_1)).getText().toString());
		assertEquals("49,000.00", ((TextView) d.findViewById(R.id.funds_textg_2)).getText().toString());
	}

	@Test
	public void purposeFilterAndEmptyDates() throws Exception {
		Funds3Activity a = Robolectric.buildActivity(Funds3Activity.class).setup().get();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		final ListView lv = (ListView) a.findViewById(R.id.funds_expand_list);
		// Without a filter the list holds five rows. Spinner entry 1 narrows it to three, and
		// those rows must open with the other type.
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 5));
		((Spinner) a.findViewById(R.id.funds_spinner)).setSelection(1);
		a.onRefresh();
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 3));
		lv.performItemClick(null, 1, 0);
		assertEquals("收入", ((Funds3DetailsActivity) Backend.next(a)).getIntent().getStringExtra("type"));
		((Spinner) a.findViewById(R.id.funds_spinner)).setSelection(3);
		((TextView) a.findViewById(R.id.time_one)).setText("2000-01-01");
		((TextView) a.findViewById(R.id.time_two)).setText("2000-01-02");
		// Spinner entry 3 with a range from 2000-01-01 to 2000-01-02 is expected to match nothing
		// and show the empty toast. The reset keeps an older toast from satisfying the wait.
		ShadowToast.reset();
		a.onRefresh();
		assertTrue(Backend.waitFor(() -> "暂无内容".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void olderScreenListsTheRecords() throws Exception {
		FundsActivity f = Robolectric.buildActivity(FundsActivity.class).setup().get();
		final ListView lv = ((PullToRefreshExListView) f.findViewById(R.id.funds_expand_list)).getRefreshableView();
		// The adapter is null until the load finishes, so the wait checks for it before counting.
		assertTrue(Backend.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
		assertTrue(Backend.texts(lv.getAdapter().getView(0, null, lv)).contains("提现"));
	}

	@Test
	public void investRecordShowsItsLoanAndAnUnknownRecordTheMessage() throws Exception {
		Funds3Activity a = Robolectric.buildActivity(Funds3Activity.class).setup().get();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		final ListView lv = (ListView) a.findViewById(R.id.funds_expand_list);
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 5));
		// Position 2 must be an invest record. Its detail shows the bid code ending in -J3 and the
		// amount 10,000.00.
		lv.performItemClick(null, 2, 0);
		Funds3DetailsActivity d = Backend.next(a);
		final TextView bid = (TextView) d.findViewById(R.id.funds_text4_1);
		assertTrue(Backend.waitFor(() -> bid.getText().toString().endsWith("-J3")));
		assertEquals("10,000.00", ((TextView) d.findViewById(R.id.funds_text4_4)).getText().toString());
		// Building the detail screen with recordId 99 must show the record-missing toast.
		Robolectric.buildActivity(Funds3DetailsActivity.class, new android.content.Intent().putExtra("recordId", "99")).setup();
		assertTrue(Backend.waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast())));
	}
}
