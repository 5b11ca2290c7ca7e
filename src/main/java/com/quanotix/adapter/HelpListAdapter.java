/*
 * Lists article titles, one text view per row, from the given HelpList items.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanotix.entity.HelpList;
import com.quanotix.wyt.R;

import java.util.List;

/**
 * 某一帮助分类下的文章标题列表
 */
public class HelpListAdapter extends HolderAdapter<HelpList> {

	public HelpListAdapter(Context context, List<HelpList> list) {
		super(context, list, R.layout.item_help_list, R.id.item_help_list_title);
	}

	/**
	 * A null title shows as "null" through the string concatenation.
	 */
	@Override
	protected void show(int position, View[] views) {
		((TextView) views[0]).setText(data.get(position).getTitle() + "");
	}
}
