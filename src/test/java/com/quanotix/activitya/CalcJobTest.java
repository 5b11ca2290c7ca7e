/*
 * Drives the app's calculator screens through Robolectric and checks the exact text they print.
 * One test opens the return calculator from the home tab, prefilled from the featured bid. The
 * other tests open the toolkit's repayment, net-worth, credit and rate calculators, type inputs,
 * and compare the results and error toasts.
 */
package com.quanotix.activitya;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.quanotix.Backend;
import com.quanotix.wyt.R;

/** The return calculator from the home tab, and the toolkit's repayment, net-worth and credit calculators. */
@RunWith(RobolectricTestRunner.class)
public class CalcJobTest {
	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void homeCounterCalculatesTheFeaturedBidsReturn() {
		MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
		// The home tab fills asynchronously, so the test waits until bid J5 is shown before
		// tapping it; otherwise the calculator would open without the featured bid's values.
		assertTrue(Backend.waitFor(() -> "J5".equals(text(main, R.id.home_bidId))));
		main.findViewById(R.id.home_counter).performClick();
		CalcRateActivity calc = Backend.next(main);
		assertEquals(20000.0, Double.parseDouble(text(calc, R.id.calc_amount)), 0.001);
		assertEquals(2, ((Spinner) calc.findViewById(R.id.calc_unit)).getSelectedItemPosition());
		// The award is a percent: 20000 × 0.25% = 50.00, the 奖励收益 line, and 197.26 + 50.00 =
		// 247.26 in total.
		assertEquals("0.25", text(calc, R.id.calc_award));
		calc.findViewById(R.id.calc_btn).performClick();
		assertEquals("预期利息：197.26 元\n奖励收益：50.00 元\n预期总收益：247.26 元\n本息合计：20,247.26 元", text(calc, R.id.calc_result));
		((EditText) calc.findViewById(R.id.calc_period)).setText("");
		// With the period cleared, the same button toasts instead of computing.
		calc.findViewById(R.id.calc_btn).performClick();
		assertEquals("请输入正确的出借金额、年化利率和期限", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toolkitRepaymentCalculatorByWay() {
		ToolkitActivity kit = Robolectric.buildActivity(ToolkitActivity.class).setup().get();
		kit.findViewById(R.id.tv_huankuang_calc).performClick();
		CalcHuanKuangActivity hk = Backend.next(kit);
		type(hk, R.id.calc_amount, "12000");
		type(hk, R.id.calc_apr, "12");
		type(hk, R.id.calc_period, "12");
		hk.findViewById(R.id.calc_btn).performClick();
		// Matches equal monthly instalments: 12000 at 1% a month over 12 months is about 1066.19 a
		// month, or 12,794.23 in all, so interest is 794.23. The list holds one row per period.
		assertEquals("还款总额：12,794.23 元\n支付利息：794.23 元", text(hk, R.id.calc_result));
		assertEquals(12, ((ListView) hk.findViewById(R.id.calc_list)).getAdapter().getCount());
		((Spinner) hk.findViewById(R.id.calc_way)).setSelection(1);
		// The second way matches equal principal: interest is 12000 × 1% × (12 + 11 + … + 1) / 12
		// = 780.00.
		hk.findViewById(R.id.calc_btn).performClick();
		assertEquals("还款总额：12,780.00 元\n支付利息：780.00 元", text(hk, R.id.calc_result));
		type(hk, R.id.calc_period, "1.5");
		hk.findViewById(R.id.calc_btn).performClick();
		assertEquals("请输入正确的借款金额、年利率和期数", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toolkitNetWorthAndCreditCalculators() {
		ToolkitActivity kit = Robolectric.buildActivity(ToolkitActivity.class).setup().get();
		kit.findViewById(R.id.tv_jinzhi_calc).performClick();
		CalcJinZhiActivity jz = Backend.next(kit);
		type(jz, R.id.calc_balance, "10000");
		type(jz, R.id.calc_freeze, "2000");
		type(jz, R.id.calc_receive, "5000");
		type(jz, R.id.calc_repay, "3000");
		type(jz, R.id.calc_ratio, "120");
		jz.findViewById(R.id.calc_btn).performClick();
		assertEquals("折算比例不能超过100%", ShadowToast.getTextOfLatestToast());
		type(jz, R.id.calc_ratio, "80");
		jz.findViewById(R.id.calc_btn).performClick();
		// 10000 + 2000 + 5000 − 3000 = 14,000 net worth, and 80% of that is 11,200; the earlier
		// 120 was refused as above the 100% cap.
		assertEquals("账户净值：14,000.00 元\n可借净值额度：11,200.00 元", text(jz, R.id.calc_result));

		kit.findViewById(R.id.tv_xinyong_calc).performClick();
		CalcXinYongActivity xy = Backend.next(kit);
		type(xy, R.id.calc_amount, "10000");
		type(xy, R.id.calc_apr, "12");
		type(xy, R.id.calc_period, "12");
		type(xy, R.id.calc_fee, "0.5");
		xy.findViewById(R.id.calc_btn).performClick();
		// The fee is 0.5% of 10000, or 50 a month. Adding it to the 888.49 equal instalment for
		// 10000 at 12% over 12 months gives 938.49, and 12 × 888.49 − 10000 = 661.85 interest.
		assertTrue(text(xy, R.id.calc_result).startsWith("每月还款：938.49 元\n其中管理费：50.00 元/月\n总利息：661.85 元"));

		kit.findViewById(R.id.tv_rate_calc).performClick();
		CalcRateActivity rate = Backend.next(kit);
		type(rate, R.id.calc_amount, "10000");
		type(rate, R.id.calc_apr, "12");
		type(rate, R.id.calc_period, "12");
		rate.findViewById(R.id.calc_btn).performClick();
		// Same amount, rate and period as the credit calculator, so the expected interest is the
		// same 661.85.
		assertTrue(text(rate, R.id.calc_result).startsWith("预期利息：661.85 元"));
	}
}
