/*
 * Lists bids under repayment (PayBid) as rows with title, an id prefixed by J, a fixed status
 * label, a formatted amount, period progress, due date and two images. getView inflates a row
 * once, caches its views in a ViewHolder, then recomputes every field on each call. The period
 * text depends on the unit code, and a small type icon is chosen from the bid type number by fixed
 * groups of ids.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.PayBid;
import com.quanotix.manager.ActivityUtils;
import com.quanotix.manager.ImageManager;
import com.quanotix.wyt.R;

import java.text.DecimalFormat;
import java.util.LinkedList;

/**
 * 待还流标的适配器
 * 
 */
public class PayBidAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context c;
	LinkedList<PayBid> data;

	/**
	 * Only delegates to BaseAdapter, which makes attached views re-read the list.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public PayBidAdapter(Context c, LinkedList<PayBid> data) {
		this.inflater = LayoutInflater.from(c);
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

	/**
	 * Position is used as row id, so ids shift when items ahead of a row are removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Built on each call; the pattern groups thousands and keeps two decimals, e.g. 1234.5
		// becomes "1,234.50".
		DecimalFormat df = new DecimalFormat("#,##0.00");
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_pay_bid, null);
			holder.tv_paybid_title = (TextView) convertView
					.findViewById(R.id.tv_paybid_title);
			holder.tv_paybid_id = (TextView) convertView
					.findViewById(R.id.tv_paybid_id);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.tv_qishu = (TextView) convertView
					.findViewById(R.id.tv_qishu);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.paybid_img = (ImageView) convertView
					.findViewById(R.id.paybid_img);
			holder.tv_paybid_type = (ImageView) convertView
					.findViewById(R.id.tv_paybid_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_paybid_title.setText(data.get(position).getTitle().toString());
		holder.tv_paybid_id.setText("J" + data.get(position).getId());
		// The status label is the same literal for every row.
		holder.tv_type.setText("还款中");
		
		holder.tv_money.setText("￥"+df.format(data.get(position).getAmount()));

		String period_unit = data.get(position).getPeriod_unit(); // 期数类型：-1：年，0：月，1天
		String repayment_period = data.get(position).getRepayment_period();
		// Unit codes are compared as strings. For "-1" the total is the period times 12, e.g.
		// period 2 with repayment_period "3" shows 3/24; for "0" the period is shown as is; any
		// other code shows a total of 1.
		if (period_unit.equals("-1")) {
			int period = data.get(position).getPeriod() * 12; // 期数
			holder.tv_qishu.setText("期数：" + repayment_period + "/" + period
					+ " 期");
		} else if (period_unit.equals("0")) {
			holder.tv_qishu.setText("期数：" + repayment_period + "/"
					+ data.get(position).getPeriod() + " 期");
		} else {
			holder.tv_qishu.setText("期数：" + repayment_period + "/1 期");
		}
		// Starts empty and is replaced only for a non-zero time, so a recycled row shows no old
		// date when this item's time is 0.
		String register_time = "";
		if (data.get(position).getMent_time()!=0) {
			register_time = ActivityUtils.getSimpleDate2(data.get(position)
					.getMent_time());
		}
		holder.tv_time.setText(register_time);
		// The bid image is loaded from the file name as given, using the news head display
		// options.
		ImageManager.getInstance().displayImage(data.get(position).getSmall_image_filename(), holder.paybid_img,
				ImageManager.getNewsHeadOptions());
		// Ids 2, 5 and 6 share one icon and 7, 8, 9 and 11 share another; 3, 4, 12 and 15 each get
		// their own, and every other id falls back to the last drawable.
		int product_id = data.get(position).getBidType();
		if (product_id == 2 || product_id == 6 || product_id == 5) {
			// Each branch looks the drawable up through the context's resources on every bind.
			holder.tv_paybid_type.setImageDrawable(c.getResources().getDrawable(R.drawable.bet2x));
		} else if (product_id == 7 || product_id == 8 || product_id == 9
				|| product_id == 11) {
			holder.tv_paybid_type.setImageDrawable(c.getResources().getDrawable(R.drawable.chain2x));
		} else {
			if (product_id == 3) {
				holder.tv_paybid_type.setImageDrawable(c.getResources().getDrawable(R.drawable.redemption2x));
			} else if (product_id == 4) {
				holder.tv_paybid_type.setImageDrawable(c.getResources().getDrawable(R.drawable.category_ico11));
			} else if (product_id == 12) {
				holder.tv_paybid_type.setImageDrawable(c.getResources().getDrawable(R.drawable.fitment2x));
			}else if (product_id == 15) {					
				holder.tv_paybid_type.setImageDrawable(c.getResources().getDrawable(R.drawable.piao2x));
			}  else {
				holder.tv_paybid_type.setImageDrawable(c.getResources().getDrawable(R.drawable.hire2x));
			}
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row.
	 */
	final class ViewHolder {
		public TextView tv_paybid_title;
		public TextView tv_paybid_id;
		public TextView tv_money;
		public TextView tv_qishu;
		public TextView tv_time;
		public TextView tv_type;
		public ImageView paybid_img;
		public ImageView tv_paybid_type;
	}
}
