/*
 * Lists debt-transfer records (MyDebtRight) as rows with title, reason, time left and three
 * amounts. getView inflates and caches views in a ViewHolder on first use and refills them on
 * every call. The time left is computed against the current clock at bind time, so it only changes
 * when the list redraws. getItemId and getTransferId give callers two different ids for the same
 * row.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.MyDebtRight;
import com.quanotix.manager.Utils;
import com.quanotix.wyt.R;

import java.util.LinkedList;

public class MyDebtAdp extends BaseAdapter {
	private LayoutInflater inflater;
	Context c;
	LinkedList<MyDebtRight> data;

	public MyDebtAdp(Context c, LinkedList<MyDebtRight> data) {
		this.inflater = LayoutInflater.from(c);
		this.c = c;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public MyDebtRight getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return data.get(position).getId();
	}

	/**
	 * Gives the transfer id for a position, separate from the record id that getItemId returns.
	 */
	public long getTransferId(int position) {
		return data.get(position).getInvest_transfer_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_tranfer, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_transfer_title);
			holder.info = (TextView) convertView
					.findViewById(R.id.tv_transfer_info);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_transfer_time);
			holder.principal_money = (TextView) convertView
					.findViewById(R.id.tv_transfer_principal_money);
			holder.auction_money = (TextView) convertView
					.findViewById(R.id.tv_transfer_auction_money);
			holder.now_money = (TextView) convertView
					.findViewById(R.id.transfer_now_money);
			holder.talent = (TextView) convertView.findViewById(R.id.talent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Appending an empty string turns a null title or reason into the text "null" instead of
		// passing null to setText.
		holder.title.setText(data.get(position).getTransfer_title() + "");
		holder.info.setText(data.get(position).getTransfer_reason() + "");
		// Milliseconds from now until the end time, negative once the end time has passed;
		// Utils.parseDate receives it with a fallback label.
		long tm = data.get(position).getEnd_time().getTime()
				- System.currentTimeMillis();
		holder.time.setText(Utils.parseDate(tm, "已过期"));
		// Amounts are shown as raw numbers after a currency sign, without grouping or fixed
		// decimals.
		holder.principal_money.setText("￥" + data.get(position).getDebt_amount());
		holder.auction_money.setText("￥"+data.get(position).getTransfer_price());
		holder.now_money.setText("￥"+data.get(position).getMax_offer_price());
		// Set in both directions on every bind so a recycled row never keeps the badge of its
		// previous item.
		holder.talent.setVisibility(data.get(position).isIs_quality_debt()?View.VISIBLE:View.GONE);
		return convertView;
	}

	final class ViewHolder {
		public TextView title;
		public TextView info;
		public TextView time;
		public TextView principal_money;
		public TextView auction_money;
		public TextView now_money;
		public TextView talent;
	}
}
