/*
 * Adapts a caller's list of City to a spinner. The closed view comes from spinner_resource and the
 * drop-down rows from spinner_text, and both show the city name.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.City;
import com.quanotix.wyt.R;

import java.util.List;

/**
 * 城市下拉框的adapter，getItemId返回城市id
 */
public class CityAdapter extends BaseAdapter {

	private List<City> data;
	private LayoutInflater inflater;

	public CityAdapter(Context context, List<City> list) {
		inflater = LayoutInflater.from(context);
		// The list is held as given, so add writes into the caller's list.
		data = list;
	}

	/**
	 * The spinner shows the new city only after notifyDataSetChanged is called.
	 */
	public void add(City city) {
		data.add(city);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public City getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are city ids, so a spinner's selected item id is the chosen city's id.
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.spinner_resource, parent, false);
		}
		TextView tv = (TextView) v.findViewById(R.id.text1);
		// Concatenating with "" turns a null name into the text "null" instead of failing.
		tv.setText(getItem(position).getName() + "");
		return v;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.spinner_text, parent, false);
		}
		((TextView) v).setText(getItem(position).getName() + "");
		return v;
	}
}
