/*
 * Fills each bill row with the title, a J-prefixed bid id, the income amount, period progress and
 * repayment time. It derives a state label and color from the status code and the bad-loan flag.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.quanotix.entity.FinancialBilData;
import com.quanotix.wyt.R;

import java.util.List;

/**
 * 理财账单列表，行id即在列表中的下标
 */
public class FinancialBilAdapter extends HolderAdapter<FinancialBilData> {

	public FinancialBilAdapter(Context context, List<FinancialBilData> list) {
		super(context, list, R.layout.item_financial_bil, R.id.item_financial_title, R.id.item_financial_bid,
				R.id.item_financial_amount, R.id.item_financial_periods, R.id.item_financial_time,
				R.id.item_financial_state);
	}

	@Override
	protected void show(int position, View[] views) {
		FinancialBilData item = data.get(position);
		((TextView) views[0]).setText(item.getTitle() + "");
		((TextView) views[1]).setText("J" + item.getBid_id());
		((TextView) views[2]).setText("￥" + item.getIncome_amounts());
		((TextView) views[3]).setText(item.getPeriods() + "/" + item.getSumPeriods() + "期");
		((TextView) views[4]).setText(item.getRepaymentTimeStr() == null ? "" : item.getRepaymentTimeStr());
		// 与理财账单新界面同一规则：-1、-2、-5、-6、-7 为未还，-2、-4、-6 为逾期
		int status = item.getStatus();
		// Example: status -2 is unpaid and overdue, showing "未还 逾期" in red. Status -4 counts as
		// repaid but overdue, showing "已还 逾期" in green.
		boolean repaid = status != -1 && status != -2 && status != -5 && status != -6 && status != -7;
		String state = repaid ? "已还" : "未还";
		if (status == -2 || status == -4 || status == -6) {
			state += " 逾期";
		}
		// The bad-loan flag replaces the label but not the color, which still follows repaid.
		if (item.getIsBadLoans() != 0) {
			state = "坏账";
		}
		TextView stateTv = (TextView) views[5];
		stateTv.setText(state);
		stateTv.setTextColor(repaid ? Color.parseColor("#2FA535") : Color.RED);
	}
}
