/*
 * Binds a LinkedList of PropertyData4 items into the shared item_invite_register3 row layout, with
 * each row showing the item's number and the value of getReceiveInterestApp. A ViewHolder stored
 * as the row's tag spares repeated findViewById calls on recycled rows. The adapter reads the
 * caller's list in place.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotix.entity.PropertyData4;
import com.quanotix.wyt.R;

import java.util.LinkedList;

public class Property4Adapter extends BaseAdapter {

	private LayoutInflater inflater;

	LinkedList<PropertyData4> data;

	Context c;

	private Boolean state;

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public Property4Adapter(Context c, LinkedList<PropertyData4> data,
			Boolean state) {
		this.inflater = LayoutInflater.from(c);
		this.c = c;
		this.data = data;

		this.state = state;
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
		// The position doubles as the row id, so ids are not tied to particular records.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_invite_register3,
					null);
			holder.sum_time = (TextView) convertView.findViewById(R.id.sum_time);

			holder.sum_money = (TextView) convertView.findViewById(R.id.sum_money);
			holder.item_invite_layout = (LinearLayout) convertView
					.findViewById(R.id.item_invite_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The transparency is applied to whatever background drawable the row's layout root has,
		// and it is reapplied on each bind.
		holder.item_invite_layout.getBackground().setAlpha(0);
		// 设置 item 数据
		holder.sum_time.setText(data.get(position).getNo());
		// This adapter differs from the other property adapters only in the getter used for the
		// money column.
		holder.sum_money.setText(data.get(position).getReceiveInterestApp());

		return convertView;
	}

	final class ViewHolder {
		public TextView sum_time;
		
		public TextView sum_money;
		public LinearLayout item_invite_layout;
	}

}
