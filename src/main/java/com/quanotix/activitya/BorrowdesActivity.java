/*
 * Builds one inflated text row per ROWS entry from the intent extras, each showing a label and a
 * value, and appends the unit when the entry has a third element.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

/**
 * 借款详情：显示借款账单详情页传来的借款标题、金额、本息、利率和期数
 */
public class BorrowdesActivity extends BaseActivity {

	/** 标签与账单详情传来的键一一对应（current_period 是总期数，loan_periods 是未还期数），第三项是单位 */
	private static final String[][] ROWS = { { "借款标题", "bid_title" }, { "借款金额", "loan_amount" },
			{ "借款本息", "loan_principal_interest" }, { "年利率", "apr", "%" }, { "总期数", "current_period" },
			{ "本期应还", "current_pay_amount" }, { "已还期数", "has_payed_periods" }, { "未还期数", "loan_periods" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrowdes);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "借款详情", true, 0, R.string.tv_back, 0);
		LinearLayout rows = (LinearLayout) findViewById(R.id.info_rows);
		for (String[] row : ROWS) {
			Object o = getIntent().getExtras() == null ? null : getIntent().getExtras().get(row[1]);
			TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_info_row, rows, false);
			// Example: an apr extra of 12.5 shows "年利率：12.5%", while a missing extra or the text
			// "null" shows "-" without the unit.
			tv.setText(row[0] + "：" + (o == null || "null".equals(o.toString()) ? "-" : o + (row.length > 2 ? row[2] : "")));
			rows.addView(tv);
		}
	}
}
