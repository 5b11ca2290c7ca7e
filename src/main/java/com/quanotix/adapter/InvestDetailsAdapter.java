package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.wyt.R;

import java.util.List;
import java.util.Map;

/**
 * 标的详情中的条目列表，每行显示 "name" 与 "value"
 */
public class InvestDetailsAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater inflater;

	public InvestDetailsAdapter(Context context, List<Map<String, Object>> list) {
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
			convertView = inflater.inflate(R.layout.item_invest_details, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_invest_details_name);
			holder.value = (TextView) convertView.findViewById(R.id.item_invest_details_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> item = data.get(position);
		holder.name.setText(item.get("name") + "");
		holder.value.setText(item.get("value") == null ? "" : item.get("value") + "");
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView value;
	}
}
