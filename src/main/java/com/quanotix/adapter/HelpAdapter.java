package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.Help;
import com.quanotix.wyt.R;

import java.util.List;

/**
 * 帮助中心分类列表
 */
public class HelpAdapter extends BaseAdapter {

	private List<Help> data;
	private LayoutInflater inflater;

	public HelpAdapter(Context context, List<Help> list) {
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
			convertView = inflater.inflate(R.layout.item_help, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_help_name);
			holder.counts = (TextView) convertView.findViewById(R.id.item_help_counts);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Help help = data.get(position);
		holder.name.setText(help.getName() + "");
		holder.counts.setText(help.getCounts() + "篇");
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView counts;
	}
}
