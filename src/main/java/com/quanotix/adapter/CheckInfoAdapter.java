/*
 * Binds a list of CheckInfo records to list rows, one row per element of the list passed to the
 * constructor. Each row shows the name with a status label, an expiry date that is hidden when the
 * expiry time is zero, and the status text coloured by status code.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.CheckInfo;
import com.quanotix.manager.ActivityUtils;
import com.quanotix.wyt.R;

import java.util.LinkedList;

public class CheckInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context c;
	LinkedList<CheckInfo> data;
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	/**
	 * Keeps the caller's list by reference, so later changes to it show up once
	 * notifyDataSetChanged is called.
	 */
	public CheckInfoAdapter(Context context,LinkedList<CheckInfo> data){
		inflater = LayoutInflater.from(context);
		this.c = context;
		this.data = data;
	}
	@Override
	public int getCount() {
		return  data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The three text views are inflated and looked up only for a new row; a recycled row
		// reuses the holder stored in its tag.
		if (convertView == null) {
			holder=new ViewHolder(); 
			convertView = inflater.inflate(R.layout.item_check_info, null);
			holder.title = (TextView)convertView.findViewById(R.id.info_title);
			holder.state = (TextView)convertView.findViewById(R.id.info_state);
			holder.time= (TextView)convertView.findViewById(R.id.info_date);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		String t = "";
		// The title label depends on status 2 and 3, and every other status, 1 included, gets the
		// third label; the colour below depends on 1 and 2 instead, so status 3 shows gray.
		if (data.get(position).getStatus() == 2) {
			t = "有效";
		}else if (data.get(position).getStatus() == 3) {
			t = "失效";
		}else {
			t = "无效";
		}
		
		// An expiry of 0 hides the date with INVISIBLE, which keeps its space; the else branch
		// must set VISIBLE again because a recycled row may have been hidden.
		if (data.get(position).getExpiretime() == 0) {
			holder.time.setVisibility(View.INVISIBLE);
		}else {
			holder.time.setVisibility(View.VISIBLE);
			
			String register_time = ActivityUtils.getSimpleDate2(data.get(position).getExpiretime());
			holder.time.setText(register_time+"  到期");
		}
		String states="";
		holder.title.setText(data.get(position).getName()+"    ("+t+")");

		states = data.get(position).getStrStatus();
		if (data.get(position).getStatus()==1) {
			holder.state.setTextColor(Color.parseColor("#c20202"));
		}else if (data.get(position).getStatus()==2) {
			holder.state.setTextColor(Color.parseColor("#235383"));
		}else {
			holder.state.setTextColor(Color.GRAY);
		}
		holder.state.setText(states);
		return convertView;
	}
	final class ViewHolder {
		public TextView title,state,time;
	}
}
