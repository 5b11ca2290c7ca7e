/*
 * Shows bid records, each a map of values, as rows with the bidder name, offer price and bid date.
 * The map list passed to the constructor is held by reference, so the caller adds rows to it and
 * then calls notifyDataSetChanged, which here only delegates to the base class.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionRecordAdpter extends BaseAdapter {

	private LayoutInflater inflater;
	Context c;

	/**
	 * Each map must hold name and offer_price values and a time entry that is a JSONObject
	 * carrying a millisecond time field.
	 */
	List<Map<String, Object>> data;
	
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}
	
	public AuctionRecordAdpter(Context context,
			List<Map<String, Object>> data) {
		inflater = LayoutInflater.from(context);
		c = context;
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
		// Ids are positions, so a row's id changes when rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_borrower_record_bill,
					null);
			holder.auction_records_person = (TextView) convertView
					.findViewById(R.id.item_borrower_records_bill_person);
			holder.auction_records_money = (TextView) convertView
					.findViewById(R.id.item_borrower_records_bill_money);
			holder.auction_records_date = (TextView) convertView
					.findViewById(R.id.item_borrower_records_bill_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		Map<String, Object> child = data.get(position);

		// Values are shown through toString, so the offer price appears exactly as stored, with no
		// currency sign or rounding.
		holder.auction_records_person.setText(child.get("name").toString());

		// 设置投标金额
		holder.auction_records_money
				.setText(child.get("offer_price").toString());
		// 处理投标时间
		JSONObject time = (JSONObject) child.get("time");
		SimpleDateFormat sdf;
		// A JSONException is logged and clears the date text. For example, a time
		// of 0 formats as the epoch day in the device time zone.
		try {
			// A new formatter is built for each row bound.
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			holder.auction_records_date.setText(sdf.format(new Date(
					time.getLong("time"))));
		} catch (JSONException e) {
			e.printStackTrace();
			holder.auction_records_date.setText("");
		}

		return convertView;
	}

	/**
	 * Holds the three text views of item_borrower_record_bill; it is stored in the row's tag so a
	 * recycled row reuses them.
	 */
	final class ViewHolder {
		public TextView auction_records_person;
		public TextView auction_records_money;
		public TextView auction_records_date;

	}
}
