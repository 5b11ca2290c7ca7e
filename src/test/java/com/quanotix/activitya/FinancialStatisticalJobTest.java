/*
 * Checks the monthly lending statistics screen: it opens on the current month, steps back with the
 * previous button, and shows only the last twelve months. One test walks back to the month of
 * test01's investment 2 in J3 and reads its figures; the other checks the oldest reachable month.
 */
package com.quanotix.activitya;

import static com.quanotix.Backend.text;
import static com.quanotix.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.quanotix.Backend;
import com.quanotix.wyt.R;

/** Lending statistics, month by month over the last year. */
@RunWith(RobolectricTestRunner.class)
public class FinancialStatisticalJobTest {
	/**
	 * Built in setUp after login, so a test that changes the store first must build it again.
	 */
	FinancialStatisticalActivity sta;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
		sta = Robolectric.buildActivity(FinancialStatisticalActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** months between now and the time of test01's investment in J3 (invest 2) */
	int monthsBackToJ3() {
		Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
		c.setTimeInMillis(server.Store.ms(Backend.server.store.find("invests", "id", 2).get("time")));
		// Calendar.MONTH counts from 0, but only the difference matters: now in month 1 and the
		// investment in month 11 of the year before gives 12 + 1 − 11 = 2 clicks back.
		return (now.get(Calendar.YEAR) - c.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - c.get(Calendar.MONTH);
	}

	@Test
	public void monthsShowTheInvestmentsMadeInThem() {
		// An award of 150 on the 10000 investment shows below as 150 / 10000 = 1.5%.
		Backend.server.store.find("invests", "id", 2).put("award", 150.0);
		sta = Robolectric.buildActivity(FinancialStatisticalActivity.class).setup().get();
		Calendar now = Calendar.getInstance();
		assertTrue(until(() -> !text(sta, R.id.financial_sta_count).isEmpty()));
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(sta, R.id.financial_sta_date));
		// The current month is the newest one allowed, so next starts disabled.
		assertFalse(sta.findViewById(R.id.financial_sta_next_mouth).isEnabled());
		for (int i = monthsBackToJ3(); i > 0; i--)
			sta.findViewById(R.id.financial_sta_prev_mouth).performClick();
		assertTrue(until(() -> text(sta, R.id.financial_sta_sum).equals("￥10000")));
		assertEquals("1", text(sta, R.id.financial_sta_count));
		assertEquals("￥200000", text(sta, R.id.financial_sta_borrow_money));
		assertEquals("12", text(sta, R.id.financial_sta_borrow_month));
		assertEquals("1.5%", text(sta, R.id.financial_sta_repay));
		sta.findViewById(R.id.financial_sta_next_mouth).performClick();
		assertTrue(!text(sta, R.id.financial_sta_sum).equals("￥10000"));
	}

	@Test
	public void onlyTheLastTwelveMonthsCanBeShown() {
		assertTrue(until(() -> !text(sta, R.id.financial_sta_count).isEmpty()));
		// Eleven clicks reach the twelfth month counting the current one, where previous is turned
		// off.
		for (int i = 0; i < 11; i++)
			sta.findViewById(R.id.financial_sta_prev_mouth).performClick();
		assertFalse(sta.findViewById(R.id.financial_sta_prev_mouth).isEnabled());
		assertEquals("0", text(sta, R.id.financial_sta_count));
		assertEquals("0%", text(sta, R.id.financial_sta_repay));
	}
}
