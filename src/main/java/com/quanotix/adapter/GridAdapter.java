/*
 * Shows an "add" cell at position 0 followed by one cell per GridEntity, so every later position
 * maps to data[position - 1].
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.engine.DataService;
import com.quanotix.entity.GridEntity;
import com.quanotix.wyt.R;

import java.util.List;

/**
 * 首页功能格子：第0格为“添加”，其后每格按 GridEntity 的下标取 DataService 中的图标和名称
 */
public class GridAdapter extends HolderAdapter<GridEntity> {

	public GridAdapter(Context context, List<GridEntity> list) {
		super(context, list, R.layout.item_grid, R.id.item_grid_icon, R.id.item_grid_title);
	}

	@Override
	public int getCount() {
		// The extra count is the add cell, so an empty list still shows one cell.
		return data.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the add cell.
		return position == 0 ? null : data.get(position - 1);
	}

	@Override
	protected void show(int position, View[] views) {
		ImageView icon = (ImageView) views[0];
		TextView title = (TextView) views[1];
		if (position == 0) {
			icon.setImageResource(R.drawable.icon_add);
			title.setText("添加");
		} else {
			GridEntity ge = data.get(position - 1);
			// group_id, resid_id and title_id index into DataService's tables, and out-of-range
			// values throw.
			icon.setImageResource(DataService.icons[ge.group_id][ge.resid_id]);
			title.setText(DataService.children[ge.group_id][ge.title_id]);
		}
	}
}
