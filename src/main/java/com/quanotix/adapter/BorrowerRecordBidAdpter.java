/*
 * Shows one map per row in item_borrower_record_bill, with the name, the invest_amount value and a
 * yyyy-MM-dd date. Each map has to supply name and invest_amount values and a time JSONObject.
 * Rows are recycled through a ViewHolder kept in the view tag.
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

public class BorrowerRecordBidAdpter  extends BaseAdapter{
	Context context;
	private LayoutInflater inflater;
	List<Map<String, Object>> data;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public BorrowerRecordBidAdpter(Context context, List<Map<String, Object>> data) {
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
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_borrower_record_bill, null);

			holder.borrower_records_bill_person = (TextView) convertView
					.findViewById(R.id.item_borrower_records_bill_person);
			holder.borrower_records_bill_money = (TextView) convertView
					.findViewById(R.id.item_borrower_records_bill_money);
			holder.borrower_records_bill_date = (TextView) convertView
					.findViewById(R.id.item_borrower_records_bill_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map<String, Object> child = data.get(position);
		// The map values are shown through toString, so a missing name or invest_amount key throws
		// a NullPointerException. Numbers appear in their default string form, for example 5000.0
		// for a Double.
		holder.borrower_records_bill_person.setText(child.get("name").toString());
		holder.borrower_records_bill_money.setText(child.get("invest_amount").toString());
		//时间获取
		JSONObject time =  (JSONObject)child.get("time");
		// The "time" field holds epoch milliseconds, so 0 formats as 1970-01-01 in a UTC default
		// zone. On a JSONException only the stack trace is printed, and the date text keeps
		// whatever a recycled row showed before.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			holder.borrower_records_bill_date.setText(sdf.format(new Date(time.getLong("time"))));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	final class ViewHolder {
		public TextView borrower_records_bill_person, borrower_records_bill_money,borrower_records_bill_date;
	}

}
