/*
 * Backs a list with a List of strings, inflating item_invite_register3 rows and recycling them
 * through a ViewHolder in the view tag. The row count and the items come from mListData. On each
 * row the layout background is made fully transparent, and both text fields show the row's
 * zero-based position.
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
import java.util.List;

public class CPSframeworkAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	LinkedList<PromoteOpen> data;
	List<String> mListData;
	private Boolean state;
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Only mListData drives getCount and getItem.
	 */
	public CPSframeworkAdapter(Context context, List<String> mListData,Boolean state) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mListData = mListData;
		this.state = state;
	}

	public int getCount() {
		return mListData.size();
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.item_invite_register3, null);
			holder.sum_time =(TextView) convertView.findViewById(R.id.sum_time);
			holder.sum_money  =(TextView) convertView.findViewById(R.id.sum_money);
			holder.item_invite_layout = (LinearLayout)convertView.findViewById(R.id.item_invite_layout);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Alpha 0 makes the background drawable fully transparent. Drawables inflated from the
		// same resource can share state, so without mutate() this alpha can also reach other views
		// that use that drawable.
		holder.item_invite_layout.getBackground().setAlpha(0);
		// Concatenation turns the position into text, so rows read 0, 1, 2 and so on.
		holder.sum_time.setText(position+"");
		holder.sum_money.setText(position+"");
		return convertView;
	}
	final class ViewHolder {
	public TextView sum_time;
	public TextView sum_money;
	public LinearLayout item_invite_layout;
}
}
