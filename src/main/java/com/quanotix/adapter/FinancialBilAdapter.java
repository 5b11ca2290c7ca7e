package com.quanotix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.FinancialBilData;
import com.quanotix.wyt.R;

import java.util.List;

/**
 * 理财账单列表，行id即在列表中的下标
 */
public class FinancialBilAdapter extends BaseAdapter {

	private List<FinancialBilData> data;
	private LayoutInflater inflater;

	public FinancialBilAdapter(Context context, List<FinancialBilData> list) {
		inflater = LayoutInflater.from(context);
		data = list;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_financial_bil, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_financial_title);
			holder.bidId = (TextView) convertView.findViewById(R.id.item_financial_bid);
			holder.amount = (TextView) convertView.findViewById(R.id.item_financial_amount);
			holder.periods = (TextView) convertView.findViewById(R.id.item_financial_periods);
			holder.time = (TextView) convertView.findViewById(R.id.item_financial_time);
			holder.state = (TextView) convertView.findViewById(R.id.item_financial_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FinancialBilData item = data.get(position);
		holder.title.setText(item.getTitle() + "");
		holder.bidId.setText("J" + item.getBid_id());
		holder.amount.setText("￥" + item.getIncome_amounts());
		holder.periods.setText(item.getPeriods() + "/" + item.getSumPeriods() + "期");
		holder.time.setText(item.getRepaymentTimeStr() == null ? "" : item.getRepaymentTimeStr());
		// 与理财账单新界面同一规则：-1、-2、-5、-6、-7 为未还，-2、-4、-6 为逾期
		int status = item.getStatus();
		boolean repaid = status != -1 && status != -2 && status != -5 && status != -6 && status != -7;
		String state = repaid ? "已还" : "未还";
		if (status == -2 || status == -4 || status == -6) {
			state += " 逾期";
		}
		if (item.getIsBadLoans() != 0) {
			state = "坏账";
		}
		holder.state.setText(state);
		holder.state.setTextColor(repaid ? Color.parseColor("#2FA535") : Color.RED);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView bidId;
		TextView amount;
		TextView periods;
		TextView time;
		TextView state;
	}
}
