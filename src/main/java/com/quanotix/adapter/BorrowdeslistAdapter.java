/*
 * Shows a LinkedList of Borrowdeslist bill records in item_borrowdeslis rows, with the title,
 * amount, repayment time, an overdue marker and a paid or unpaid label. Rows are recycled through
 * a ViewHolder held in the view tag. getView sets each text field, or the marker's visibility, on
 * every call, so a reused row never shows a previous record's values.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.entity.Borrowdeslist;
import com.quanotix.wyt.R;

import java.util.LinkedList;

public class BorrowdeslistAdapter extends BaseAdapter{
	Context context;
	private LayoutInflater inflater;
	LinkedList<Borrowdeslist> data;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public BorrowdeslistAdapter(Context context, LinkedList<Borrowdeslist> data) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;

	}
	/**
	 * Delegates unchanged; the adapter reads the caller's list directly, so callers modify it and
	 * then call this to refresh.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.item_borrowdeslis, null);
			holder.tv_bill_title =(TextView) convertView.findViewById(R.id.tv_bill_title);
			holder.tv_yuqi_type =(TextView) convertView.findViewById(R.id.tv_yuqi_type);
			holder.tv_normal_type  =(TextView) convertView.findViewById(R.id.tv_normal_type);
			holder.tv_borrow_num =(TextView) convertView.findViewById(R.id.tv_borrow_num);
			holder.tv_borrow_time  =(TextView) convertView.findViewById(R.id.tv_borrow_time);
			convertView.setTag(holder);

		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tv_bill_title.setText(data.get(position).getBilltitle());
		// The amount is shown as stored, with the yuan sign in front and no grouping or fixed
		// decimals.
		holder.tv_borrow_num.setText("￥"+data.get(position).getBillamount());
		// The repayment time string is displayed as given, with no date parsing.
		holder.tv_borrow_time.setText(data.get(position).getRepaymenttime());
		// An overdue mark of "0" removes the marker with GONE; any other value shows 逾.
		if(data.get(position).getOverduemark().equals("0"))
		{
			holder.tv_yuqi_type.setVisibility(View.GONE);
		}
		else
		{
			holder.tv_yuqi_type.setVisibility(View.VISIBLE);
			holder.tv_yuqi_type.setText("逾");
		}
		//借款状态不是未还的就设置成已还
		if(data.get(position).getStatus().equals("-1")||data.get(position).getStatus().equals("-2"))
		{
			holder.tv_normal_type.setText("未还");
		}
		else
		{
			holder.tv_normal_type.setText("已还");
		}
		return convertView;
	}
	final class ViewHolder {
	public TextView tv_bill_title;
	
	public TextView tv_yuqi_type;
	public TextView tv_normal_type;
	public TextView tv_borrow_num;
	public TextView tv_borrow_time;
	
}
}
