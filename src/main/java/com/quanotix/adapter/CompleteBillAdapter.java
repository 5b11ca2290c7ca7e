/*
 * Binds a list of completed bill records to list rows, and reuses each inflated row through a
 * ViewHolder kept in the row's tag. On each call getView fills the amount, rate, bill number and
 * date texts. It also picks a category icon from the record's bid type and builds an overdue label
 * and a period total from period_unit. Last, it sets a click handler that opens
 * InvestDetails3Activity with the record's bid id. The list is held by reference, so every member
 * reads whatever that list holds at the moment it runs.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.CompleteBillData;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.InvestDetails3Activity;
import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompleteBillAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference; getCount, getItem, getView and the click handler all index into it by
	 * position.
	 */
	List<CompleteBillData> data;

	Context c;
	private int itemInt = 0;

	public CompleteBillAdapter(Context context, List<CompleteBillData> list) {
		this.inflater = LayoutInflater.from(context);
		this.c = context;
		this.data = list;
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
		ViewHolder viewHolder;
		// A new row is inflated and its views are looked up once; a recycled row carries the same
		// ViewHolder in its tag, which saves repeated findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the inflater does not apply the layout params
			// from the row XML's root element.
			convertView = inflater.inflate(R.layout.item_complete_bill, null);

			viewHolder.complete_bill_title = (TextView) convertView.findViewById(R.id.complete_bill_title);
			viewHolder.complete_bill_num = (TextView) convertView.findViewById(R.id.complete_bill_num);
			viewHolder.complete_bid_amount = (TextView)convertView.findViewById(R.id.complete_bid_amount);
			viewHolder.complete_bid_apr = (TextView) convertView.findViewById(R.id.complete_bid_apr);
			viewHolder.complete_bid_total = (TextView) convertView.findViewById(R.id.complete_bid_total);
			viewHolder.complete_bid_time = (TextView) convertView.findViewById(R.id.complete_bid_time);
			viewHolder.complete_bill_overdue = (TextView) convertView.findViewById(R.id.complete_bill_overdue);
			viewHolder.complete_bill_No = (TextView) convertView.findViewById(R.id.complete_bill_No);
			viewHolder.complete_expandable = convertView.findViewById(R.id.complete_expandable);
			viewHolder.complete_item_bill = convertView.findViewById(R.id.complete_item_bill);
			viewHolder.complete_bill_classify = (ImageView)convertView.findViewById(R.id.complete_bill_classify);
			viewHolder.recrods_bid_iv = (ImageView) convertView.findViewById(R.id.recrods_bid_iv);
			viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			viewHolder.complete_bid_money = (TextView) convertView.findViewById(R.id.complete_bid_money);
			viewHolder.complete_bid_sum = (TextView) convertView.findViewById(R.id.complete_bid_sum);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			// Hidden on every bind, recycled rows included, so no earlier state survives.
			viewHolder.recrods_bid_iv.setVisibility(View.GONE);
		CompleteBillData child = data.get(position);

		// The bid id is shown with a J prefix, so bid 42 displays as J42.
		viewHolder.complete_bill_No.setText("J" + child.getBid_id());

		viewHolder.complete_bill_title.setText(child.getTitle() + " - ");
		viewHolder.complete_bid_amount.setText("￥"+child.getBid_amount());
		viewHolder.complete_bid_apr.setText(child.getApr() + "%");
		viewHolder.complete_bill_num.setText("￥" + child.getReceiving_amount());
		viewHolder.complete_bid_total.setText("￥" + child.getReceiving_amount());
		viewHolder.complete_bid_money.setText("￥"+child.getInvest_amount());
		
		// Bid types 2, 5 and 6 share one icon, and 7, 8, 9 and 11 share another. Types 3, 4, 12
		// and 15 each get their own icon, and any other value, such as 1 or 10, falls through to
		// the hire icon.
		int product_id=child.getBidType();
		if(product_id==2||product_id==6||product_id==5){
			viewHolder.complete_bill_classify.setImageDrawable(c.getResources().getDrawable(R.drawable.bet2x));
		}
		else if(product_id==7||product_id==8||product_id==9||product_id==11){
			viewHolder.complete_bill_classify.setImageDrawable(c.getResources().getDrawable(R.drawable.chain2x));
		}
		else if(product_id==3){
			viewHolder.complete_bill_classify.setImageDrawable(c.getResources().getDrawable(R.drawable.redemption2x));
		}
		else if(product_id==4){
			viewHolder.complete_bill_classify.setImageDrawable(c.getResources().getDrawable(R.drawable.category_ico11));
		}
		else if(product_id==12){
			viewHolder.complete_bill_classify.setImageDrawable(c.getResources().getDrawable(R.drawable.fitment2x));
		}
		else if(product_id==15){
			viewHolder.complete_bill_classify.setImageDrawable(c.getResources().getDrawable(R.drawable.piao2x));
		}
		else{
			viewHolder.complete_bill_classify.setImageDrawable(c.getResources().getDrawable(R.drawable.hire2x));
		}
		
		
		// The millisecond value of the last repayment time is formatted as yyyy-MM-dd;
		// getLast_repay_time must not return null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		viewHolder.complete_bid_time.setText(sdf.format(new Date(child
				.getLast_repay_time().getTime())));
		// isEmpty is called on it, so overdueBillIds must be non-null; an empty value shows 0 and
		// skips the period label.
		String overdueBillIds = child.getOverdueBillIds();
		String period_unit = child.getPeriod_unit();
		if (overdueBillIds.isEmpty()) {
			viewHolder.complete_bill_overdue.setText("0");
		} else {
			// The last character is dropped before display, so "3,5," becomes "3,5".
			overdueBillIds = overdueBillIds.substring(0,
					overdueBillIds.length() - 1);

			// With period_unit -1 the period count is multiplied by 12, so a period of 2 shows a
			// total of 24; with 0 the period is used as is; any other unit reports period 1 of 1.
			// period_unit must be non-null here.
			if(period_unit.equals("-1"))
			{
				int period = 12 * child.getPeriod();
				viewHolder.complete_bill_overdue.setText("第 " + overdueBillIds
						+ " 期逾期 / 共 " + period + " 期");
			}
			else if(period_unit.equals("0"))
			{
				viewHolder.complete_bill_overdue.setText("第 " + overdueBillIds
						+ " 期逾期 / 共 " + child.getPeriod() + " 期");
			}
			else
			{
				viewHolder.complete_bill_overdue.setText("第 " + 1
						+ " 期逾期 / 共 " + 1 + " 期");
			}
		}

		// The same period_unit rule fills the total-periods field on its own, whether or not
		// anything is overdue.
		if(period_unit.equals("-1"))
		{
			int period = 12 * child.getPeriod();
			viewHolder.complete_bid_sum.setText(period + "");
		}
		else if(period_unit.equals("0"))
		{
			viewHolder.complete_bid_sum.setText(child.getPeriod() + "");
		}
		else
		{
			viewHolder.complete_bid_sum.setText("1");
		}
		

		// A new listener replaces the one left from the row's earlier position, and it reads the
		// list at click time rather than keeping the record bound here.
		viewHolder.complete_expandable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("borrowId", data.get(position).getBid_id());
				param.put("status", "0");
				param.put("page_type", 7);
				// This cast needs the adapter to have been built with an Activity context; any
				// other context throws ClassCastException on click.
				UIManager.switcher((Activity) inflater.getContext(),
						InvestDetails3Activity.class, param);
			}

		});

		return convertView;
	}

	/**
	 * Cached view references for one row, created in getView and attached to the row as its tag.
	 */
	final class ViewHolder {
		public TextView complete_bill_title;
		public TextView complete_bill_num;
		public TextView complete_bid_amount;
		public TextView complete_bid_apr;
		public TextView complete_bid_total;
		public TextView complete_bid_time;
		public TextView complete_bill_overdue;
		public TextView complete_bill_No;

		public View complete_expandable;
		public View complete_item_bill;
		public ImageView complete_bill_right_iv;
		public ImageView complete_bill_type;
		public ImageView complete_bill_classify;
		
		public ImageView recrods_bid_iv;
		public ImageView imageView1;
		
		public TextView complete_bid_money;
		public TextView complete_bid_sum;
	}
}
