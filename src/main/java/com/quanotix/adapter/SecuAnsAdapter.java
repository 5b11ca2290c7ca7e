/*
 * Feeds a spinner of security questions and keeps them keyed by id in two maps: data for questions
 * still offered, selPos for questions marked used. list holds data's keys in ascending order and
 * maps spinner positions to ids; convertPos rebuilds it after every change to data. add, addAll
 * and setItemUsed only update the maps, so callers must call notifyDataSetChanged themselves.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.Question;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 安全问题spinner的adapter
 */
public class SecuAnsAdapter extends BaseAdapter {

	private Map<Integer, Question> data;
	private Map<Integer, Question> selPos;
	private LayoutInflater layout;
	private int mResource;
	private List<Integer> list;
	
	private Context ct;

	/*
	 * 初始化构造方法 参数是Question列表
	 */
	public SecuAnsAdapter(Context c, List<Question> strs) {
		ct = c;
		data = new HashMap<Integer, Question>();
		// A later question with the same id replaces the earlier one.
		for (Question que : strs) {
			data.put(que.getId(), que);
		}
		selPos = new HashMap<Integer, Question>();
		layout = LayoutInflater.from(c);
		mResource = R.layout.spinner_resource;
		list = new ArrayList<Integer>();
		
		convertPos();
	}

	/* 获取总条数，供外面调用 */
	@Override
	public int getCount() {
		return data.size();
	}

	/* 根据位置获取显示项 */
	@Override
	public Question getItem(int position) {
		// Maps a position through the sorted ids, e.g. ids 5, 1, 3 give list [1, 3, 5], so
		// position 1 is question 3.
		return data.get(list.get(position));
	}

	/* 获得选中的id */
	@Override
	public long getItemId(int position) {
		// Returns the question id, not the position.
		return getItem(position).getId();
	}

	/* 获得收起表头的视图 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = layout.inflate(mResource, parent, false);
		}
		
		TextView tv = (TextView) v.findViewById(R.id.text1);
		tv.setText(getItem(position).getName() + "");
		
		return v;
	}

	/* 获得打开后的列表视图 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = layout.inflate(R.layout.spinner_text, null);
		}
		
		// The root of spinner_text must itself be a TextView for this cast.
		TextView tv = (TextView) v;
		tv.setText(getItem(position).getName() + "");
		
		return v;
	}

	/*
	 * 向总列表添加一项
	 */
	public void add(Question item) {
		data.put(item.getId(), item);
		convertPos();
	}

	/*
	 * 向总列表添加一堆项
	 */
	public void addAll(List<Question> items) {
		for (Question que : items) {
			data.put(que.getId(), que);
		}
		convertPos();
	}
	
	/*
	 * 此项被使用了,从data转移到selPos; 否则从selPos转移回data
	 */
	public void setItemUsed(int value, boolean isUsed) {
		if (isUsed) {
			// Moves the question between the two maps, so a used question drops out of the offered
			// list and comes back when unused.
			selPos.put(value, data.remove(value));
		} else {//反选了，放回来
			data.put(value, selPos.remove(value));
		}
		convertPos();
	}
	
	/*
	 * 转换坐标,从数据data中获得key,升序
	 */
	private void convertPos() {
		list.clear();
		list.addAll(data.keySet());
		Collections.sort(list);//升序
	} 

}
