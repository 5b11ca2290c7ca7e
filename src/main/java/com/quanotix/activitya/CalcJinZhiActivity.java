/*
 * Reads five fields on each button press, checks them, and shows the account net value and the
 * borrowable amount derived from it. An empty field counts as zero, and any negative or
 * unparseable entry stops the calculation with a toast.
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
 * 净值计算器：账户净值 = 可用余额 + 冻结金额 + 待收本金 − 待还本息，可借额度 = 净值 × 折算比例
 */
public class CalcJinZhiActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Field ids in the order onClick indexes them: n[0] to n[3] are the four amounts and n[4] is
	 * the ratio in percent.
	 */
	private static final int[] INPUTS = { R.id.calc_balance, R.id.calc_freeze, R.id.calc_receive, R.id.calc_repay,
			R.id.calc_ratio };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_calc_jinzhi);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "净值计算器", true, 0, R.string.tv_back, 0);
		findViewById(R.id.calc_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		double[] n = new double[INPUTS.length];
		for (int i = 0; i < INPUTS.length; i++) {
			String s = ((EditText) findViewById(INPUTS[i])).getText().toString().trim();
			try {
				n[i] = s.length() == 0 ? 0 : Double.parseDouble(s);
			} catch (NumberFormatException e) {
				// -1 marks a parse failure so that the negative check below rejects it with the
				// same toast.
				n[i] = -1;
			}
			if (n[i] < 0) {
				ToastManager.showShort(this, "请输入正确的金额");
				return;
			}
		}
		// The ratio is a percentage from 0 to 100, and 100 itself is accepted.
		if (n[4] > 100) {
			ToastManager.showShort(this, "折算比例不能超过100%");
			return;
		}
		// Example: balance 1000, frozen 200, to receive 300 and to repay 500 give a net value of
		// 1000, and a ratio of 80 then gives 800. Only the borrowable figure is clamped at 0; the
		// net value is shown even when negative.
		double net = n[0] + n[1] + n[2] - n[3];
		((TextView) findViewById(R.id.calc_result)).setText("账户净值：" + T.parseDouble(net) + " 元\n可借净值额度："
				+ T.parseDouble(Math.max(0, net * n[4] / 100)) + " 元");
	}
}
