/*
 * Base for single-layout list adapters. getView inflates the layout only for a row that is not
 * recycled, finds the views for the given ids and keeps them as the row's tag. It then calls show
 * for every position, so subclasses only fill views.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 简单列表适配器：一种行布局，行中各 id 的 View 找到一次后存于 tag，show 按行填写
 */
public abstract class HolderAdapter<T> extends BaseAdapter {

	protected List<T> data;
	protected LayoutInflater inflater;
	private final int layout;
	private final int[] ids;

	public HolderAdapter(Context context, List<T> list, int layout, int... ids) {
		inflater = LayoutInflater.from(context);
		data = list;
		this.layout = layout;
		this.ids = ids;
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
		// Item ids are positions, so they shift when the list is edited.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent ignores the layout parameters of the layout's root.
			convertView = inflater.inflate(layout, null);
			View[] views = new View[ids.length];
			for (int i = 0; i < ids.length; i++) {
				views[i] = convertView.findViewById(ids[i]);
			}
			// A recycled row's tag is reused as is, which relies on every row coming from this one
			// layout.
			convertView.setTag(views);
		}
		show(position, (View[]) convertView.getTag());
		return convertView;
	}

	/** views 与构造时的 ids 一一对应 */
	protected abstract void show(int position, View[] views);
}
