/*
 * Renders a repayment schedule from CalcHuanKuanEntity.ChildHuanKuan entries in item_calchuankuang
 * rows. Each row shows the 1-based period number, that period's payment and the amount still to
 * pay. One DecimalFormat instance is shared by all rows, and views are recycled through a
 * ViewHolder in the view tag.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.CalcHuanKuanEntity;
import com.quanotix.wyt.R;

import java.text.DecimalFormat;
import java.util.List;

public class CalcHuanKuangAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	List<CalcHuanKuanEntity.ChildHuanKuan> data;
	/**
	 * Built once per adapter and used only from getView on the UI thread. The pattern gives
	 * grouping and two decimals, so 12345.678 becomes 12,345.68.
	 */
	private DecimalFormat df = new DecimalFormat("#,##0.00");


	public CalcHuanKuangAdapter(Context context, List<CalcHuanKuanEntity.ChildHuanKuan> data) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.item_calchuankuang, null);
			holder.tv_calc_order = (TextView) convertView.findViewById(R.id.tv_calc_order);
					
			holder.tv_calc_monPay = (TextView) convertView.findViewById(R.id.tv_calc_monPay);
			holder.tv_calc_allPay = (TextView) convertView.findViewById(R.id.tv_calc_allPay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Period numbers start at 1, so position 0 shows as "1".
		holder.tv_calc_order.setText((position + 1) + "");
		// The monthly payment and the remaining amount use the same two-decimal format.
		holder.tv_calc_monPay.setText(df.format(data.get(position).getMonPay()));
		holder.tv_calc_allPay.setText(df.format(data.get(position).getStillPay()));

		return convertView;
	}

	final class ViewHolder {
		public TextView tv_calc_order;
		public TextView tv_calc_monPay;
		public TextView tv_calc_allPay;
	}

}
