/*
 * Computes the monthly cost of a credit loan. It takes the equal-installment schedule from
 * CalcHuanKuangActivity.payments, adds a flat monthly fee on the original principal, and shows
 * per-month and total figures.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.utils.T;
import com.quanotix.wyt.R;

/**
 * 信用借款计算器：等额本息还款，另按借款本金每月收取管理费，算出每月还款与借款总成本
 */
public class CalcXinYongActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_calc_xinyong);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "信用计算器", true, 0, R.string.tv_back, 0);
		findViewById(R.id.calc_btn).setOnClickListener(this);
	}

	private double number(int id) {
		String s = ((EditText) findViewById(id)).getText().toString().trim();
		try {
			// Only the fee field may be left empty and count as 0. Any other empty or unparseable
			// field returns -1 and fails validation.
			return s.length() == 0 && id == R.id.calc_fee ? 0 : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public void onClick(View v) {
		double amount = number(R.id.calc_amount);
		double apr = number(R.id.calc_apr);
		double months = number(R.id.calc_period);
		double fee = number(R.id.calc_fee);
		// Months must be a whole number of at least 1, so a value such as 12.5 is rejected before
		// the int cast below.
		if (amount <= 0 || apr < 0 || fee < 0 || months < 1 || months != Math.floor(months)) {
			ToastManager.showShort(this, "请输入正确的借款金额、年利率、期数和管理费率");
			return;
		}
		double[] pays = CalcHuanKuangActivity.payments(amount, apr, (int) months,
				CalcHuanKuangActivity.WAY_EQUAL_INSTALLMENT);
		// Example: an amount of 12000 with a fee of 0.5 gives a monthly fee of 60, which totals
		// 720 over 12 months.
		double monthFee = amount * fee / 100;
		// Interest uses only the first payment: a first payment of 1000 over 12 months on 11500
		// borrowed gives 500.
		double interest = pays[0] * months - amount;
		((TextView) findViewById(R.id.calc_result)).setText("每月还款：" + T.parseDouble(pays[0] + monthFee) + " 元\n其中管理费："
				+ T.parseDouble(monthFee) + " 元/月\n总利息：" + T.parseDouble(interest) + " 元\n总管理费："
				+ T.parseDouble(monthFee * months) + " 元\n还款总额：" + T.parseDouble(amount + interest + monthFee * months) + " 元");
	}
}
