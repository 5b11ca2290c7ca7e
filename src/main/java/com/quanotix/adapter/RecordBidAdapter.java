/*
 * Shows bid-record rows from the caller's list: the invest amount with a currency sign, a status
 * text chosen from the transfer status, the bid id prefixed with "J", the record date as month and
 * day, and an icon chosen from the bid type. Rows are recycled through a ViewHolder stored in the
 * row's tag, and every field is rewritten on each bind. The Context is used only to fetch the icon
 * drawables.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.BidRecordsData;
import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordBidAdapter extends BaseAdapter {

	Context c;

	List<BidRecordsData> data;
	private LayoutInflater inflater;

	public RecordBidAdapter(Context c, List<BidRecordsData> data) {
		this.c = c;
		this.data = data;
		this.inflater = LayoutInflater.from(c);
	}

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
		// The position is used as the id, so an id does not stay with a record when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_recrods_bid, null);

			holder.recrods_bid_title = (TextView) convertView
					.findViewById(R.id.recrods_bid_title);

			holder.recrods_bid_type = (TextView) convertView
					.findViewById(R.id.recrods_bid_type);

			holder.recrods_bid_num = (TextView) convertView
					.findViewById(R.id.recrods_bid_num);

			holder.recrods_bid_date = (TextView) convertView
					.findViewById(R.id.recrods_bid_date);

			holder.recrods_bid_classify = (ImageView) convertView
					.findViewById(R.id.recrods_bid_classify);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The amount is appended after a yuan sign as it is, with no number formatting.
		holder.recrods_bid_title.setText("￥"
				+ data.get(position).getInvest_amount());

		// Only the values -1, 0 and 1 set the status text. For any other value the text is not set
		// here, so a recycled row keeps whatever it showed before.
		int transfer_status = data.get(position).getTransfer_status();
		if (transfer_status == -1) {
			holder.recrods_bid_type
					.setText(inflater.getContext().getText(
							R.string.records_bill_status_transfer));
		}
		if (transfer_status == 0) {
			holder.recrods_bid_type.setText(inflater.getContext().getText(
					R.string.records_bill_status_normal));
		} else if (transfer_status == 1) {
			holder.recrods_bid_type.setText(inflater.getContext().getText(
					R.string.records_bill_status_transfer_ing));
		}
		holder.recrods_bid_num.setText("J"
				+ data.get(position).getBid_id());
		// A new formatter is built on each bind and uses the device's default time zone, so a
		// record time on 5 March shows as "03-05" with no year.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		// getTime() on the record's time object gives epoch milliseconds for a new Date, so a
		// record with a null time throws here.
		String time = sdf.format(new Date(data.get(position).getTime()
				.getTime()));
		holder.recrods_bid_date.setText(time);

		// Bid types map to icons in groups: 2, 5 and 6 share one icon; 7, 8, 9 and 11 share
		// another; 3, 4, 12 and 15 each have their own; any other value, such as 1 or 10, gets the
		// last icon.
		int product_id = data.get(position).getBidType();

		if (product_id == 2 || product_id == 6 || product_id == 5) {
			holder.recrods_bid_classify.setImageDrawable(c.getResources()
					.getDrawable(R.drawable.bet2x));
		} else if (product_id == 7 || product_id == 8 || product_id == 9
				|| product_id == 11) {
			holder.recrods_bid_classify.setImageDrawable(c.getResources()
					.getDrawable(R.drawable.chain2x));
		} else if (product_id == 3) {
			holder.recrods_bid_classify.setImageDrawable(c.getResources()
					.getDrawable(R.drawable.redemption2x));
		} else if (product_id == 4) {
			holder.recrods_bid_classify.setImageDrawable(c.getResources()
					.getDrawable(R.drawable.category_ico11));
		} else if (product_id == 12) {
			holder.recrods_bid_classify.setImageDrawable(c.getResources()
					.getDrawable(R.drawable.fitment2x));
		} else if (product_id == 15) {
			holder.recrods_bid_classify.setImageDrawable(c.getResources()
					.getDrawable(R.drawable.piao2x));
		} else {
			holder.recrods_bid_classify.setImageDrawable(c.getResources()
					.getDrawable(R.drawable.hire2x));
		}

		return convertView;
	}

	final class ViewHolder {
		public TextView recrods_bid_title;

		public TextView recrods_bid_type;

		public TextView recrods_bid_num;

		public ImageView recrods_bid_classify;
		public TextView recrods_bid_date;
	}

}
