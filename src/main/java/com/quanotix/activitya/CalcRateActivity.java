/*
 * Estimates lending income. onCreate fills the form from intent extras when the screen is opened
 * from a listing. onClick reads the fields and computes interest either per day or by summing the
 * schedule from CalcHuanKuangActivity.payments. It then adds a percentage reward and shows the
 * totals. extra turns missing or literal "null" values into an empty string, and parse maps
 * anything unparseable to -1, which the range checks then reject.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.utils.T;
import com.quanotix.wyt.R;

import java.text.DecimalFormat;

/**
 * 收益计算器：出借金额、年化利率、期限、还款方式和奖励算出预期收益。
 * 从标的进入时带入 amount、apr、periodUnit、deadline、repayType、bonus_type、bonus、award_scale。
 */
public class CalcRateActivity extends BaseActivity implements View.OnClickListener {

	/** 期限单位，顺序同 calc_units：月、年、天 */
	private static final String[] UNITS = { "0", "-1", "1" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_calc_rate);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "收益计算器", true, 0, R.string.tv_back, 0);
		Spinner unit = (Spinner) findViewById(R.id.calc_unit);
		unit.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.calc_units)));
		Spinner way = (Spinner) findViewById(R.id.calc_way);
		way.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.calc_rate_ways)));
		findViewById(R.id.calc_btn).setOnClickListener(this);

		// The amount is copied into the field only when it parses to a positive number. It is also
		// reused below to turn a fixed bonus into a percentage.
		double amount = parse(extra("amount"));
		if (amount > 0) {
			((EditText) findViewById(R.id.calc_amount)).setText(extra("amount"));
		}
		((EditText) findViewById(R.id.calc_apr)).setText(extra("apr"));
		((EditText) findViewById(R.id.calc_period)).setText(extra("deadline"));
		// Selects the spinner position whose UNITS code matches periodUnit. An unknown or empty
		// unit leaves the spinner at its default position.
		for (int i = 0; i < UNITS.length; i++) {
			if (UNITS[i].equals(extra("periodUnit"))) {
				unit.setSelection(i);
			}
		}
		// 1 等额本息，3 一次性还款，其余按月付息到期还本
		String repayType = extra("repayType");
		// Spinner positions: repayType 1 gives 0, 3 gives 3, any other non-empty value gives 2,
		// and a missing value gives 0.
		way.setSelection("1".equals(repayType) ? 0 : "3".equals(repayType) ? 3 : repayType.length() > 0 ? 2 : 0);
		// 奖励：2 按比例，1 固定金额折成比例
		if ("2".equals(extra("bonus_type"))) {
			((EditText) findViewById(R.id.calc_award)).setText(extra("award_scale"));
		} else if ("1".equals(extra("bonus_type")) && amount > 0 && parse(extra("bonus")) > 0) {
			((EditText) findViewById(R.id.calc_award)).setText(new DecimalFormat("0.##").format(parse(extra("bonus")) / amount * 100));
		}
	}

	private String extra(String key) {
		Object o = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
		// A null bundle, a missing key or the literal string "null" all become an empty string, so
		// callers test length instead of null.
		return o == null || "null".equals(o.toString()) ? "" : o.toString().trim();
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			// -1 signals a parse failure, and an empty string also ends up here.
			return -1;
		}
	}

	private double number(int id) {
		return parse(((EditText) findViewById(id)).getText().toString().trim());
	}

	@Override
	public void onClick(View v) {
		double amount = number(R.id.calc_amount);
		double apr = number(R.id.calc_apr);
		double period = number(R.id.calc_period);
		// An empty reward field means no reward. A non-empty but unparseable one becomes -1 and
		// fails the check below.
		double award = ((EditText) findViewById(R.id.calc_award)).getText().toString().trim().length() == 0 ? 0
				: number(R.id.calc_award);
		// An apr of 0 is accepted, but the amount and the period must both be positive.
		if (amount <= 0 || apr < 0 || period <= 0 || award < 0) {
			ToastManager.showShort(this, "请输入正确的出借金额、年化利率和期限");
			return;
		}
		// The selected position indexes UNITS, so the calc_units array must keep the same length
		// and order.
		String unit = UNITS[((Spinner) findViewById(R.id.calc_unit)).getSelectedItemPosition()];
		int way = ((Spinner) findViewById(R.id.calc_way)).getSelectedItemPosition();
		double interest;
		if ("1".equals(unit)) {
			// 天标按日计息
			interest = amount * apr / 100 * period / 365;
		} else {
			// Years become months. For example, 1.5 years rounds to 18 months, while 0.04 years
			// rounds to 0 and is rejected below.
			int months = (int) Math.round("-1".equals(unit) ? period * 12 : period);
			if (months < 1) {
				ToastManager.showShort(this, "请输入正确的期限");
				return;
			}
			// Position 0 maps to equal installment and 1 to equal principal. Every other position,
			// 2 and 3 included, maps to interest-first.
			int w = way == 0 ? CalcHuanKuangActivity.WAY_EQUAL_INSTALLMENT
					: way == 1 ? CalcHuanKuangActivity.WAY_EQUAL_PRINCIPAL : CalcHuanKuangActivity.WAY_INTEREST_FIRST;
			// Interest is the sum of all payments minus the principal, so the sum starts at
			// -amount.
			interest = -amount;
			for (double p : CalcHuanKuangActivity.payments(amount, apr, months, w)) {
				interest += p;
			}
		}
		// The reward is a percentage of the amount: an award of 0.5 on 10000 gives 50.
		double reward = amount * award / 100;
		((TextView) findViewById(R.id.calc_result)).setText("预期利息：" + T.parseDouble(interest) + " 元\n奖励收益："
				+ T.parseDouble(reward) + " 元\n预期总收益：" + T.parseDouble(interest + reward) + " 元\n本息合计："
				+ T.parseDouble(amount + interest + reward) + " 元");
	}
}
