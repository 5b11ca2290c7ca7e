/*
 * Adapts a growing list of OverApplyRecord items to rows that show a yen amount, an MM-dd date and
 * a status icon. The list only grows through addAll, and the caller must then call
 * notifyDataSetChanged. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.OverApplyRecord;
import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyRecordAdapter extends BaseAdapter
{

	private Context context;
	
	private List<OverApplyRecord> data;
	
	private LayoutInflater layout;
	
	private SimpleDateFormat form;
	
	/**
	 * Status codes 0 to 3 map to the reviewing, reviewed, rejected and waiting icons, which are
	 * loaded once here.
	 */
	private Map<Integer, Drawable> drawMap;
	
	public ApplyRecordAdapter(Context mContext)
	{
		context = mContext;
		data = new ArrayList<OverApplyRecord>();
		layout = LayoutInflater.from(mContext);
		form = new SimpleDateFormat("MM-dd");
		// 状态值对应的图标
		Resources res = mContext.getResources();
		drawMap = new HashMap<Integer, Drawable>();
		drawMap.put(0, res.getDrawable(R.drawable.icon_reviewing));
		drawMap.put(1, res.getDrawable(R.drawable.icon_reviewed));
		drawMap.put(2, res.getDrawable(R.drawable.icon_reject));
		drawMap.put(3, res.getDrawable(R.drawable.icon_review_wait));
	}
	
	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public OverApplyRecord getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is the record's own id.
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder vh;
		if (view == null)
		{
			view = layout.inflate(R.layout.list_record, null);
			vh = new ViewHolder();
			vh.amount = (TextView) view.findViewById(R.id.amount);
			vh.date = (TextView) view.findViewById(R.id.date);
			vh.state = (ImageView) view.findViewById(R.id.state);
			view.setTag(vh);
		}else
		{
			vh = (ViewHolder) view.getTag();
		}
		OverApplyRecord aor = getItem(position);
		vh.amount.setText("￥" + aor.getAmount());
		// The record time's millisecond value is formatted directly, since SimpleDateFormat
		// accepts a Number as well as a Date.
		vh.date.setText(form.format(aor.getTime().getTime()));
		// A status outside 0 to 3 finds no entry, and the null drawable leaves the icon empty.
		vh.state.setImageDrawable(drawMap.get(aor.getStatus()));
		return view;
	}
	
	private class ViewHolder
	{
		TextView amount;
		
		TextView date;
		
		ImageView state;
	}
	
	/**
	 * Appends without refreshing the view.
	 */
	public void addAll(List<OverApplyRecord> list)
	{
		data.addAll(list);
	}

}
