/*
 * Spinner text adapter over the given string list. The closed view uses text1 in spinner_resource,
 * and the drop-down rows use spinner_text.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.quanotix.wyt.R;

import java.util.List;

/**
 * 下拉框(Spinner)通用的文字adapter，数据就是传入的列表
 */
public class CusSpinAdapter extends ArrayAdapter<String> {

	public CusSpinAdapter(Context context, List<String> list) {
		super(context, R.layout.spinner_resource, R.id.text1, list);
		setDropDownViewResource(R.layout.spinner_text);
	}
}
