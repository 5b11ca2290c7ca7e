/*
 * Shows a LinkedList of BorrowBill records in item_borrow_bill rows, each with a title, an overdue
 * marker, a paid or unpaid label and the repayment amount. getView recycles rows through a
 * ViewHolder kept in the view tag. It sets every field, or the marker's visibility, on each call,
 * so a reused row never keeps state from the bill it showed before.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.BorrowBill;
import com.quanotix.wyt.R;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class BorrowBillAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	LinkedList<BorrowBill> data;
	/**
	 * Only forwards to BaseAdapter; the adapter reads the caller's list directly, so callers
	 * change that list and then call this to redraw.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	public BorrowBillAdapter(Context context, LinkedList<BorrowBill> data) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	}
 
	public int getCount() {
	 return data.size();
	}

public Object getItem(int position) {
	 return data.get(position);
	}

public long getItemId(int position) {
	 return position;
	}

public View getView(final int position, View convertView, ViewGroup parent) {
	 ViewHolder holder = null;
	 if (convertView == null) {
		holder=new ViewHolder();
		 convertView = inflater.inflate(R.layout.item_borrow_bill, null);
		 holder.tv_bill_title = (TextView) convertView.findViewById(R.id.tv_bill_title);
		 holder.tv_yuqi_type = (TextView) convertView.findViewById(R.id.tv_yuqi_type);
		holder.tv_normal_type = (TextView) convertView.findViewById(R.id.tv_normal_type);
		holder.tv_borrow_num = (TextView) convertView.findViewById(R.id.tv_borrow_num);
		convertView.setTag(holder);

	 }else {
		 holder = (ViewHolder)convertView.getTag();
	}
	holder.tv_bill_title.setText(data.get(position).getTitle());
	// An is_overdue of "0" hides the marker with GONE so the row reflows without it; any other
	// value shows the 逾 marker.
	if(data.get(position).getIs_overdue().equals("0"))
	{
		holder.tv_yuqi_type.setVisibility(View.GONE);
	}
	else
	{
		holder.tv_yuqi_type.setVisibility(View.VISIBLE);
		holder.tv_yuqi_type.setText("逾");
	}
	// Status "-1" or "-2" reads as unpaid (未还); every other status, including unknown ones, reads
	// as repaid (已还).
	if(data.get(position).getStatus().equals("-1")||data.get(position).getStatus().equals("-2"))
	{
		holder.tv_normal_type.setText("未还");
	}
	else
	{
		holder.tv_normal_type.setText("已还");
	}
	// The pattern adds grouping and two fixed decimals, so 1234.5 shows as 1,234.50 and 0 shows as
	// 0.00.
	DecimalFormat df = new DecimalFormat("#,##0.00");
	holder.tv_borrow_num.setText(df.format(data.get(position).getRepayment_amount()));
	return convertView;
	}
final class ViewHolder {
	public TextView tv_bill_title;
	
	public TextView tv_yuqi_type;
	public TextView tv_normal_type;
	public TextView tv_borrow_num;
}
}
