package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.HelpList;
import com.quanotix.wyt.R;

import java.util.List;

/**
 * 某一帮助分类下的文章标题列表
 */
public class HelpListAdapter extends BaseAdapter {

	private List<HelpList> data;
	private LayoutInflater inflater;

	public HelpListAdapter(Context context, List<HelpList> list) {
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
			convertView = inflater.inflate(R.layout.item_help_list, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_help_list_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(data.get(position).getTitle() + "");
		return convertView;
	}

	static class ViewHolder {
		TextView title;
	}
}
