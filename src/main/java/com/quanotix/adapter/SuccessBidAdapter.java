/*
 * Renders a list of completed bids. Each recycled row is filled with amounts, rate, an icon picked
 * by bid type, the last repayment date and an overdue summary, and tapping it opens a detail
 * screen. The adapter keeps the caller's LinkedList itself, so changes the caller makes appear
 * after notifyDataSetChanged. Each row's click listener captures its SuccessBid and passes its id
 * to UIManager.switcher.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotix.entity.SuccessBid;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.InvestDetails3Activity;
import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SuccessBidAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context c;
	LinkedList<SuccessBid> data;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public SuccessBidAdapter(Context c, LinkedList<SuccessBid> data) {
		inflater = LayoutInflater.from(c);
		this.c = c;
		this.data = data;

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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups run only when a row is first inflated; later binds reuse the ViewHolder kept in
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_complete_bill, null);

			holder.complete_bill_title = (TextView) convertView
					.findViewById(R.id.complete_bill_title);
			holder.complete_bill_num = (TextView) convertView
					.findViewById(R.id.complete_bill_num);

			holder.complete_bid_amount = (TextView) convertView
					.findViewById(R.id.complete_bid_amount);
			holder.complete_bid_apr = (TextView) convertView
					.findViewById(R.id.complete_bid_apr);
			holder.complete_bid_total = (TextView) convertView
					.findViewById(R.id.complete_bid_total);
			holder.complete_text_total = (TextView) convertView
					.findViewById(R.id.complete_text_total);
			holder.complete_bid_time = (TextView) convertView
					.findViewById(R.id.complete_bid_time);
			holder.complete_text_time = (TextView) convertView
					.findViewById(R.id.complete_text_time);
			holder.complete_bill_overdue = (TextView) convertView
					.findViewById(R.id.complete_bill_overdue);
			holder.complete_bill_No = (TextView) convertView
					.findViewById(R.id.complete_bill_No);
			holder.complete_expandable = convertView
					.findViewById(R.id.complete_expandable);
			holder.complete_bill_classify = (ImageView) convertView
					.findViewById(R.id.complete_bill_classify);
			holder.complete_bid_sum = (TextView) convertView
					.findViewById(R.id.complete_bid_sum);
			holder.complete_bill_success = (RelativeLayout) convertView
					.findViewById(R.id.complete_bill_success);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden on every bind, so no recycled row shows it.
		holder.complete_bill_success.setVisibility(View.GONE);
		final SuccessBid child = data.get(position);

		// Prefixes the id, e.g. id 57 shows as "J57".
		holder.complete_bill_No.setText("J" + child.getId());
		holder.complete_bill_title.setText(child.getTitle() + " - ");
		holder.complete_bid_amount.setText("￥" + child.getAmount());
		holder.complete_bid_apr.setText(child.getApr() + "%");
		// Both this field and complete_bid_total show the capital-plus-interest sum.
		holder.complete_bill_num
				.setText("￥" + child.getCapital_interest_sum());
		holder.complete_bid_total.setText("￥"
				+ child.getCapital_interest_sum());
		holder.complete_bid_sum.setText(child.getPeriodSum() + "");

		// Bid type picks the icon: 2, 5 and 6 share one; 7, 8, 9 and 11 share another; 3, 4, 12
		// and 15 each have their own; any other value falls through to hire2x.
		int product_id = child.getBidType();

		if (product_id == 2 || product_id == 6 || product_id == 5) {
			holder.complete_bill_classify.setImageDrawable(c.getResources()
					.getDrawable(R.drawable.bet2x));
		} else if (product_id == 7 || product_id == 8 || product_id == 9
				|| product_id == 11) {
			holder.complete_bill_classify.setImageDrawable(c.getResources()
					.getDrawable(R.drawable.chain2x));
		} else if (product_id == 3) {
			holder.complete_bill_classify.setImageDrawable(c.getResources()
					.getDrawable(R.drawable.redemption2x));
		} else if (product_id == 4) {
			holder.complete_bill_classify.setImageDrawable(c.getResources()
					.getDrawable(R.drawable.category_ico11));
		} else if (product_id == 12) {
			holder.complete_bill_classify.setImageDrawable(c.getResources()
					.getDrawable(R.drawable.fitment2x));
		} else if (product_id == 15) {
			holder.complete_bill_classify.setImageDrawable(c.getResources()
					.getDrawable(R.drawable.piao2x));
		} else {
			holder.complete_bill_classify.setImageDrawable(c.getResources()
					.getDrawable(R.drawable.hire2x));
		}
		holder.complete_text_total.setText("本息合计应还:");
		holder.complete_text_time.setText("最后还款时间：");
		// repay_time goes into Date as milliseconds since the epoch and is shown as
		// year-month-day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		holder.complete_bid_time.setText(sdf.format(new Date(child
				.getRepay_time())));
		String overdueBillIds = child.getOverdueBillIds();
		String period_unit = child.getPeriod_unit();

		// overdueBillIds and period_unit must be non-null here; an empty id string shows "0".
		if (overdueBillIds.isEmpty()) {
			holder.complete_bill_overdue.setText("0");
		} else {
			// 去掉末尾的分隔符
			overdueBillIds = overdueBillIds.substring(0,
					overdueBillIds.length() - 1);
			// Unit "-1" multiplies the period by 12, e.g. period 2 gives 24 in total; unit "0"
			// shows the period as is; any other unit shows a fixed one-of-one text whatever the
			// ids.
			if (period_unit.equals("-1")) {

				int period = data.get(position).getPeriod() * 12;
				holder.complete_bill_overdue.setText("第 " + overdueBillIds
						+ " 期逾期 / 共 " + period + " 期");
			} else if (period_unit.equals("0")) {
				holder.complete_bill_overdue.setText("第 " + overdueBillIds
						+ " 期逾期 / 共 " + data.get(position).getPeriod()
						+ " 期");
			} else {
				holder.complete_bill_overdue.setText("第 1 期逾期 / 共 1 期");
			}

		}

		// A new listener is set on each bind, replacing the one from the row this view showed
		// before.
		holder.complete_expandable
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, Object> p = new HashMap<String, Object>();
						p.put("borrowId", child.getId());
						p.put("status", "0");
						p.put("page_type", 6);
						// Casts the inflater's context to Activity, so the adapter must be built
						// with an Activity context.
						UIManager.switcher((Activity) inflater.getContext(),
								InvestDetails3Activity.class, p);
					}
				});
		return convertView;
	}

	final class ViewHolder {
		public TextView complete_bill_title;
		public TextView complete_bill_num;

		public ImageView complete_bill_classify;
		public ImageView complete_bill_type;
		public TextView complete_bid_amount;
		public TextView complete_bid_apr;
		public TextView complete_bid_sum;
		public TextView complete_bid_total;
		public TextView complete_text_total;
		public TextView complete_bid_time;
		public TextView complete_text_time;
		public TextView complete_bill_overdue;
		public TextView complete_bill_No;
		public View complete_expandable;
		public RelativeLayout complete_bill_success;
		public ImageView complete_bill_right_iv;
	}

}
