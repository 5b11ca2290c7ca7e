package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanotix.wyt.R;

import java.util.List;

/**
 * 下拉框(Spinner)通用的文字adapter，数据就是传入的列表
 */
public class CusSpinAdapter extends ArrayAdapter<String> {

	private LayoutInflater inflater;

	public CusSpinAdapter(Context context, List<String> list) {
		super(context, R.layout.spinner_resource, R.id.text1, list);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.spinner_resource, parent, false);
		}
		TextView tv = (TextView) v.findViewById(R.id.text1);
		tv.setText(getItem(position));
		return v;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.spinner_text, parent, false);
		}
		((TextView) v).setText(getItem(position));
		return v;
	}
}
