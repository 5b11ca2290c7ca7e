/*
 * Computes a repayment schedule locally from the amount, the annual rate in percent, the number of
 * months and the method chosen in the spinner. For each month it shows the payment and the total
 * still due. payments returns one amount per month, and onClick sums those amounts for the total
 * and the interest and derives the balance after each month.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanotix.adapter.CalcHuanKuangAdapter;
import com.quanotix.entity.CalcHuanKuanEntity;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.utils.T;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 还款计算器：按金额、年利率、期数和还款方式在本地算出每期还款计划
 */
public class CalcHuanKuangActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The spinner position is used as the method, so calc_huankuang_ways must list the methods in
	 * this order, and any other position falls through to interest first.
	 */
	public static final int WAY_EQUAL_INSTALLMENT = 0; // 等额本息
	public static final int WAY_EQUAL_PRINCIPAL = 1; // 等额本金
	public static final int WAY_INTEREST_FIRST = 2; // 先息后本

	private List<CalcHuanKuanEntity.ChildHuanKuan> data = new ArrayList<CalcHuanKuanEntity.ChildHuanKuan>();
	private CalcHuanKuangAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_calc_huankuang);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "还款计算器", true, 0, R.string.tv_back, 0);
		((Spinner) findViewById(R.id.calc_way)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.calc_huankuang_ways)));
		adapter = new CalcHuanKuangAdapter(this, data);
		((ListView) findViewById(R.id.calc_list)).setAdapter(adapter);
		findViewById(R.id.calc_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		double amount = number(R.id.calc_amount);
		double apr = number(R.id.calc_apr);
		double months = number(R.id.calc_period);
		// Rejects non-numbers (number returns -1), zero or negative amounts, negative rates, and
		// periods that are fractional or below 1; a zero rate is allowed.
		if (amount <= 0 || apr < 0 || months < 1 || months != Math.floor(months)) {
			ToastManager.showShort(this, "请输入正确的借款金额、年利率和期数");
			return;
		}
		int way = ((Spinner) findViewById(R.id.calc_way)).getSelectedItemPosition();
		double[] pays = payments(amount, apr, (int) months, way);
		double total = 0;
		for (double p : pays) {
			total += p;
		}
		data.clear();
		double still = total;
		for (int i = 0; i < pays.length; i++) {
			// The last row is forced to 0 so floating-point leftovers never show as a remaining
			// balance.
			still = i == pays.length - 1 ? 0 : Math.max(0, still - pays[i]);
			CalcHuanKuanEntity.ChildHuanKuan child = new CalcHuanKuanEntity.ChildHuanKuan();
			child.setMonPay(pays[i]);
			child.setStillPay(still);
			data.add(child);
		}
		adapter.notifyDataSetChanged();
		((TextView) findViewById(R.id.calc_result)).setText("还款总额：" + T.parseDouble(total) + " 元\n支付利息："
				+ T.parseDouble(total - amount) + " 元");
	}

	private double number(int id) {
		try {
			return Double.parseDouble(((EditText) findViewById(id)).getText().toString().trim());
		} catch (NumberFormatException e) {
			// Both empty and non-numeric input give -1, which fails the checks in onClick.
			return -1;
		}
	}

	/**
	 * 每期应还金额。年利率按百分数给出，月利率 = 年利率 / 12。
	 */
	public static double[] payments(double amount, double apr, int months, int way) {
		// Example: 12% a year gives r = 0.12 / 12 = 0.01 per month.
		double r = apr / 100 / 12;
		double[] pays = new double[months];
		for (int k = 0; k < months; k++) {
			if (way == WAY_EQUAL_INSTALLMENT) {
				double f = Math.pow(1 + r, months);
				// Annuity formula amount * r * (1+r)^n / ((1+r)^n - 1). Example: 12000 at 1% for
				// 12 months gives f ≈ 1.1268 and about 1066.19 each month. A zero rate splits the
				// amount evenly.
				pays[k] = r == 0 ? amount / months : amount * r * f / (f - 1);
			} else if (way == WAY_EQUAL_PRINCIPAL) {
				// Each month pays an equal share of principal plus interest on the principal still
				// owed before month k. Example: 12000 over 12 months at 1% pays 1000 + 120 = 1120
				// in the first month and 1000 + 10 = 1010 in the last.
				pays[k] = amount / months + (amount - amount * k / months) * r;
			} else {
				// Each month pays interest only, and the whole principal is added in the last
				// month. Example: 12000 at 1% pays 120 a month and 12120 in the final month.
				pays[k] = amount * r + (k == months - 1 ? amount : 0);
			}
		}
		return pays;
	}
}
