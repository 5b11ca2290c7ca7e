package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.engine.DataService;
import com.quanotix.entity.GridEntity;
import com.quanotix.wyt.R;

import java.util.List;

/**
 * 首页功能格子：第0格为“添加”，其后每格按 GridEntity 的下标取 DataService 中的图标和名称
 */
public class GridAdapter extends BaseAdapter {

	private List<GridEntity> data;
	private LayoutInflater inflater;

	public GridAdapter(Context context, List<GridEntity> list) {
		inflater = LayoutInflater.from(context);
		data = list;
	}

	@Override
	public int getCount() {
		return data.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : data.get(position - 1);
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
			convertView = inflater.inflate(R.layout.item_grid, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_grid_icon);
			holder.title = (TextView) convertView.findViewById(R.id.item_grid_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == 0) {
			holder.icon.setImageResource(R.drawable.icon_add);
			holder.title.setText("添加");
		} else {
			GridEntity ge = data.get(position - 1);
			holder.icon.setImageResource(DataService.icons[ge.group_id][ge.resid_id]);
			holder.title.setText(DataService.children[ge.group_id][ge.title_id]);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
