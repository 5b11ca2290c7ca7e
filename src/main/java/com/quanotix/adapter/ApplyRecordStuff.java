/*
 * Lists the StuffInApplyRecord items passed in, with each row showing a name and the status text
 * from getStrStatus. The list reference given to the constructor is used directly, so changes the
 * caller makes to it appear after notifyDataSetChanged.
 */
package com.quanotix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quanotix.entity.StuffInApplyRecord;
import com.quanotix.wyt.R;

import java.util.List;

public class ApplyRecordStuff extends BaseAdapter
{
	private Dialog dialog;
	private Context context;
	private LayoutInflater layout;
	private List<StuffInApplyRecord> data;
	/**
	 * Starts at 0 and is only read, through getCurPositino, in the code here.
	 */
	private int curPosition;
	public ApplyRecordStuff(Context ct,List<StuffInApplyRecord> list)
	{
		context = ct;
		layout = LayoutInflater.from(ct);
		data = list;
		curPosition = 0;
	}
	
	public int getCurPositino()
	{
		return curPosition;
	}
	
	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public StuffInApplyRecord getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is the item's own id.
		return getItem(position).getId();
	}

	@Override
	public View getView(int postion, View v, ViewGroup parent)
	{
		ViewHolder vh;
		if (v == null)
		{
			vh = new ViewHolder();
			v = layout.inflate(R.layout.list_review, null);
			vh.tv = (TextView) v.findViewById(R.id.tv_one);
			vh.mage = (TextView) v.findViewById(R.id.mage);
			vh.bn = (ImageButton) v.findViewById(R.id.bn);
			v.setTag(vh);
		}else
		{
			vh = (ViewHolder) v.getTag();
		}
		vh.tv.setText(data.get(postion).getName());
		vh.mage.setText(data.get(postion).getStrStatus());
		// The row's button is kept invisible but still takes its layout space.
		vh.bn.setVisibility(View.INVISIBLE);
		return v;
	}
	 
	class ViewHolder
	{
		private TextView tv;
		private TextView mage;
		private ImageButton bn;
	}
}
