/*
 * Shows a list of PromoteOpen records as rows, each with the record's name and its total award
 * followed by 元. getView inflates item_invite_register3 only when no recycled view is passed in,
 * caches the looked-up views in a ViewHolder tag, and rebinds both texts and the transparent
 * background on every call. The list given to the constructor is held by reference and read by
 * position, so changes to it appear after notifyDataSetChanged.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotix.entity.PromoteOpen;
import com.quanotix.wyt.R;

import java.util.LinkedList;

public class InviteRegister1Adapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	LinkedList<PromoteOpen> data;
	private  Boolean state;
	Context c;
	public InviteRegister1Adapter(Context context, LinkedList<PromoteOpen> data, Boolean state) {
		this.inflater = LayoutInflater.from(context);
		this.c=context;
		this.data = data;
		this.state=state;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the root layout params in the XML are ignored and the
			// list supplies its own.
			convertView = inflater.inflate(R.layout.item_invite_register3, null);
			holder.sum_time = (TextView)convertView.findViewById(R.id.sum_time);
			holder.sum_money = (TextView)convertView.findViewById(R.id.sum_money);//总奖励
			holder.item_invite_layout=(LinearLayout)convertView.findViewById(R.id.item_invite_layout);
			convertView.setTag(holder);
		} else {
			// A recycled view is expected to carry the holder tag set when it was inflated.
			holder = (ViewHolder)convertView.getTag();
		}
		/**
		 * 为列表项设置背景及内容
		 */
		holder.item_invite_layout.getBackground().setAlpha(0);
		holder.sum_time.setText(data.get(position).getName());
		holder.sum_money.setText(data.get(position).getSumAward()+"元");
		return convertView;
	}
	final class ViewHolder {
		public LinearLayout item_invite_layout;
		public TextView sum_time;
		public TextView sum_money;
	}
}
