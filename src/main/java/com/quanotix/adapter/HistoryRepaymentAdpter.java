/*
 * Lists repayment records, each row with the borrowing title, a period label, a paid or unpaid
 * status and the repay amount. The amount is colored by status. The row layout and ViewHolder
 * reuse are the same as in HistoryBorrowdeslistAdapter; this adapter reads its own entity fields
 * and has a wider set of unpaid codes.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.HistoryRepaymentData;
import com.quanotix.wyt.R;

import java.util.List;

public class HistoryRepaymentAdpter extends BaseAdapter {

	private LayoutInflater inflater;
	List<HistoryRepaymentData> data;
	Context c;
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public HistoryRepaymentAdpter(Context context,
			List<HistoryRepaymentData> data) {
		inflater = LayoutInflater.from(context);
		c = context;
		this.data = data;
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
		// The id is the position itself, so it has no link to the record.
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_history_repay, null);
			holder.tv_bill_title = (TextView) convertView
					.findViewById(R.id.tv_bill_title);
			holder.tv_normal_type = (TextView) convertView
					.findViewById(R.id.tv_normal_type);
			holder.tv_borrow_num = (TextView) convertView
					.findViewById(R.id.tv_borrow_num);
			holder.tv_periods = (TextView) convertView
					.findViewById(R.id.tv_periods);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_bill_title.setText(data.get(position).getBorrowTitle());
		// The period number is position + 1, so the third row reads "第3期" whatever the record
		// holds. Keep data in period order.
		holder.tv_periods.setText("第" + (position + 1) + "期");
		int isRepay = data.get(position).getIsRepay();

		// Four codes count as unpaid: -1, -2, -5 and -6. They show "未还" with a red amount. Every
		// other value, 0 included, shows "已还" in #235383.
		if (isRepay == -1 || isRepay == -2 || isRepay == -5 || isRepay == -6) {
			holder.tv_normal_type.setText("未还");
			holder.tv_borrow_num.setTextColor(Color.parseColor("#F40626"));
		} else {
			holder.tv_normal_type.setText("已还");
			holder.tv_borrow_num.setTextColor(Color.parseColor("#235383"));
		}
		// The amount uses toString() with no formatting. A null getRepayAmount() throws a
		// NullPointerException.
		holder.tv_borrow_num.setText("￥"+data.get(position).getRepayAmount().toString()+"元");
		return convertView;
	}

	final class ViewHolder {

		public TextView tv_bill_title;
		public TextView tv_normal_type;
		public TextView tv_borrow_num;
		public TextView tv_periods;

	}
}
