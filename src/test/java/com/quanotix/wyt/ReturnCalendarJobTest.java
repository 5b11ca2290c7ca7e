/*
 * Drives the return-calendar screen for user test01 against the in-process Backend and compares
 * what it shows with rows read straight from the backend store. The helpers returns, returnDay,
 * received and shows all derive their expected values from bill_invests rows with invest_id 2 and
 * from the field now, so the expectations follow whatever month the clock is in. Each test starts
 * the backend and logs in before the activity is built, and stops the backend afterwards. Checks
 * that depend on loaded data are wrapped in until.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.text;
import static com.quanotix.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.quanotix.Backend;
import com.quanotix.entity.ReturnListData;
import com.quanotix.view.MonthDateView;

/** The return calendar: month totals, moving between months, one day's returns and their bids. */
@RunWith(RobolectricTestRunner.class)
public class ReturnCalendarJobTest {
	/**
	 * The activity under test, built fresh in setUp for every test.
	 */
	ReturnCalendarActivity cal;
	/**
	 * JUnit 4 makes a new instance for each test method, so each test gets its own reference
	 * month; the helpers clone it rather than shift it.
	 */
	Calendar now = Calendar.getInstance();

	@Before
	public void setUp() throws Exception {
		// The login comes before buildActivity, so the screen is set up with test01 already logged
		// in.
		Backend.start();
		Backend.login("test01", "123456");
		cal = Robolectric.buildActivity(ReturnCalendarActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** test01's J3 instalments due in the month that lies months from now */
	List<Map<String, Object>> returns(int months) {
		// Cloning keeps now unchanged. Calendar.add rolls the year, so months = -1 from month
		// index 0 lands on index 11 of the previous year.
		Calendar m = (Calendar) now.clone();
		m.add(Calendar.MONTH, months);
		// Takes the bill_invests rows for invest_id 2, then keeps those whose receive_time falls
		// in the month of m.
		return Backend.inMonth(Backend.server.store.where("bill_invests", "invest_id", 2), "receive_time", m);
	}

	/** the day of this month on which test01 receives the J3 instalment */
	int returnDay() {
		Calendar c = Calendar.getInstance();
		// Reads the first of this month's rows, so the test needs at least one; an empty list
		// makes get(0) throw IndexOutOfBoundsException.
		c.setTimeInMillis(((Number) returns(0).get(0).get("receive_time")).longValue());
		return c.get(Calendar.DAY_OF_MONTH);
	}

	String received(int months) {
		// Counts only rows whose status is 0 and builds the exact label text; with three rows of
		// which one has status 0, this gives "本月已收1笔回款总计（元）".
		return "本月已收" + returns(months).stream().filter(x -> ((Number) x.get("status")).intValue() == 0).count() + "笔回款总计（元）";
	}

	/** the screen shows the answer for that month: its received count and its own J3 instalment */
	boolean shows(int months) {
		ListView lv = (ListView) cal.findViewById(R.id.return_List);
		// All three must hold: the received label matches, the list has exactly one row, and that
		// row's sign equals the id of that month's first instalment.
		return text(cal, R.id.return_sumText2).equals(received(months)) && lv.getAdapter().getCount() == 1
				&& String.valueOf(returns(months).get(0).get("id")).equals(((ReturnListData) lv.getAdapter().getItem(0)).getSign());
	}

	@Test
	public void monthTotalsThenADaysReturnsAndTheirBid() {
		// The total label must carry the full row count for the current month, whatever the rows'
		// status.
		assertTrue(until(() -> text(cal, R.id.return_sumText).equals("本月共有" + returns(0).size() + "笔回款总计（元）")));
		assertEquals(received(0), text(cal, R.id.return_sumText2));
		List<Integer> colours = new ArrayList<Integer>();
		// The overridden drawText records each paint colour instead of drawing, so the test can
		// inspect which colours the month view used.
		cal.findViewById(R.id.return_date).draw(new Canvas() {
			@Override
			public void drawText(String t, float x, float y, Paint p) {
				colours.add(p.getColor());
			}
		});
		// The expected colour depends on the received label: 0xfff43636 when it contains "已收0笔",
		// otherwise 0xff999999. It only has to be among the recorded colours.
		assertTrue(colours.contains(received(0).contains("已收0笔") ? 0xfff43636 : 0xff999999));
		// Taps the day that holds this month's first J3 instalment.
		Backend.tap((MonthDateView) cal.findViewById(R.id.return_date), returnDay());
		ListView lv = (ListView) cal.findViewById(R.id.return_List);
		// After the tap, return_ll must be gone and the list must hold exactly one row.
		assertTrue(until(() -> cal.findViewById(R.id.return_ll).getVisibility() == View.GONE && lv.getAdapter().getCount() == 1));
		ReturnListData row = (ReturnListData) lv.getAdapter().getItem(0);
		assertEquals("3", row.getBid_id());
		// A null convertView makes the adapter build a new row view, whose title and amount are
		// then read.
		View item = lv.getAdapter().getView(0, null, lv);
		assertEquals("J3回款总计 (元)", ((TextView) item.findViewById(R.id.return_item_title)).getText().toString());
		// The row's amount must match the sum shown in return_sum.
		assertEquals(text(cal, R.id.return_sum), ((TextView) item.findViewById(R.id.return_item_money)).getText().toString());
		lv.performItemClick(item, 0, 0);
		Intent i = shadowOf(cal).getNextStartedActivity();
		assertEquals(InvestDetails3Activity.class.getName(), i.getComponent().getClassName());
		assertEquals(row.getSign(), i.getStringExtra("signId"));
		// The default of 0 means a missing page_type extra fails this check.
		assertEquals(9, i.getIntExtra("page_type", 0));
	}

	@Test
	public void aDayWithoutReturnsSaysSo() {
		// Waits for the total label to fill before tapping; the wait's result is not asserted.
		until(() -> !text(cal, R.id.return_sumText).isEmpty());
		// Picks day 1, or day 2 when the instalment from returnDay falls on day 1, so the tapped
		// day is never that day.
		Backend.tap((MonthDateView) cal.findViewById(R.id.return_date), returnDay() == 1 ? 2 : 1);
		assertTrue(until(() -> "暂无内容".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void monthsMoveBackForwardAndHome() {
		until(() -> !text(cal, R.id.return_sumText).isEmpty());
		Calendar prev = (Calendar) now.clone();
		prev.add(Calendar.MONTH, -1);
		cal.findViewById(R.id.return_left).performClick();
		// Calendar.MONTH is zero-based, hence the +1: month index 2 is shown as "3月".
		assertEquals(prev.get(Calendar.YEAR) + "年" + (prev.get(Calendar.MONTH) + 1) + "月", text(cal, R.id.return_time));
		assertTrue(until(() -> shows(-1)));
		// Two steps right from month -1 land on month +1.
		cal.findViewById(R.id.return_right).performClick();
		cal.findViewById(R.id.return_right).performClick();
		assertTrue(until(() -> shows(1)));
		// Opens the month picker popup, picks seletor_text2, and expects the popup to close.
		cal.findViewById(R.id.return_timeLayout).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		picker.getContentView().findViewById(R.id.seletor_text2).performClick();
		assertTrue(!picker.isShowing());
		// return_month brings the title back to the month of now.
		cal.findViewById(R.id.return_month).performClick();
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(cal, R.id.return_time));
	}
}
