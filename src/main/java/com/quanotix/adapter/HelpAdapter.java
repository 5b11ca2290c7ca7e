/*
 * Shows each Help category's name and its count followed by 篇.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanotix.entity.Help;
import com.quanotix.wyt.R;

import java.util.List;

/**
 * 帮助中心分类列表
 */
public class HelpAdapter extends HolderAdapter<Help> {

	public HelpAdapter(Context context, List<Help> list) {
		super(context, list, R.layout.item_help, R.id.item_help_name, R.id.item_help_counts);
	}

	@Override
	protected void show(int position, View[] views) {
		// Concatenating with "" shows a null name as the text "null".
		Help help = data.get(position);
		((TextView) views[0]).setText(help.getName() + "");
		((TextView) views[1]).setText(help.getCounts() + "篇");
	}
}
