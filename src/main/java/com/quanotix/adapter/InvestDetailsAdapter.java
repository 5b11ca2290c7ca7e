/*
 * Lists detail pairs, one map per row, showing the "name" and "value" entries in two text views.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanotix.wyt.R;

import java.util.List;
import java.util.Map;

/**
 * 标的详情中的条目列表，每行显示 "name" 与 "value"
 */
public class InvestDetailsAdapter extends HolderAdapter<Map<String, Object>> {

	public InvestDetailsAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list, R.layout.item_invest_details, R.id.item_invest_details_name,
				R.id.item_invest_details_value);
	}

	@Override
	protected void show(int position, View[] views) {
		// A missing name shows as "null", while a missing value shows as empty.
		Map<String, Object> item = data.get(position);
		((TextView) views[0]).setText(item.get("name") + "");
		((TextView) views[1]).setText(item.get("value") == null ? "" : item.get("value") + "");
	}
}
