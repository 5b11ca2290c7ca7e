/*
 * Binds a list of DebtRight entries to rows of the item_tranfer layout for an Android list view.
 * getView inflates a row once, keeps its seven text views in a ViewHolder stored as the row's tag,
 * and on every call, including for recycled rows, writes the title, reason, three yuan amounts
 * formatted by StringManager.parseAmount, the quality-debt badge state and a countdown to the
 * entry's end time. The adapter reads the list it was given directly, so callers change that list
 * and then call notifyDataSetChanged.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.DebtRight;
import com.quanotix.manager.StringManager;
import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

public class TransferAdapter extends BaseAdapter {
	Context context;
	LinkedList<DebtRight> data;
	private LayoutInflater inflater;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public TransferAdapter(Context context, LinkedList<DebtRight> data) {
		inflater = LayoutInflater.from(context);
		this.context = context;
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
		// Row ids are the entity's own id, not the row position.
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available; otherwise the holder saved by
		// setTag is reused and only the values below are rewritten.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_tranfer, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_transfer_title);
			holder.info = (TextView) convertView.findViewById(R.id.tv_transfer_info);
			holder.time = (TextView) convertView.findViewById(R.id.tv_transfer_time);
			holder.principal_money = (TextView) convertView.findViewById(R.id.tv_transfer_principal_money);
			holder.auction_money = (TextView) convertView.findViewById(R.id.tv_transfer_auction_money);
			holder.now_money = (TextView) convertView.findViewById(R.id.transfer_now_money);
			holder.talent = (TextView) convertView.findViewById(R.id.talent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(data.get(position).getTitle() + "");
		holder.info.setText(data.get(position).getTransfer_reason() + "");
		holder.principal_money.setText("￥" + StringManager.parseAmount(data.get(position).getDebt_amount()));
		holder.auction_money.setText("￥" + StringManager.parseAmount(data.get(position).getTransfer_price()));
		holder.now_money.setText("￥" + StringManager.parseAmount(data.get(position).getMax_price()));
		// Rows are recycled, so both VISIBLE and GONE are set explicitly; otherwise a reused row
		// would keep the previous entry's badge state.
		holder.talent.setVisibility(data.get(position).isIs_quality_debt() ? View.VISIBLE : View.GONE);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		// A missing end time is shown as overdue.
		if (data.get(position).getEnd_time() == null) {
			holder.time.setText(inflater.getContext().getString(R.string.overdue));
		} else {
			Date date = new Date(data.get(position).getEnd_time().getTime());
			Calendar cal = Calendar.getInstance();
			Date date2 = new Date();
			cal.setTime(date2);
			Date date3 = cal.getTime();
			cal.setTime(date);
			Date date4 = cal.getTime();
			// Remaining time is the end instant minus the current instant, in milliseconds; the
			// Calendar steps above leave date3 as now and date4 as the end time.
			long totalMilliSeconds = date4.getTime() - date3.getTime();
			long totalSeconds = (long) (totalMilliSeconds * 0.001);
			// Only the largest nonzero unit is shown. For 90061 s left, day is 1, so the text is 1
			// followed by the day string. For 12000 s, day is 0 and hour is 3. For 30 s, or any
			// end time already past, day, hour and minute are all zero or negative and the row
			// reads overdue.
			long day = totalSeconds / (24 * 60 * 60);
			
			long minute = totalSeconds / 60 % 60;
			long hour = totalSeconds / 3600 % 24;
			if (day > 0) {
				holder.time.setText(day + inflater.getContext().getString(R.string.day));
			} else if (hour > 0) {
				holder.time.setText(hour + inflater.getContext().getString(R.string.hour));
			} else if (minute > 0) {
				holder.time.setText(minute + inflater.getContext().getString(R.string.minute));
			} else {
				holder.time.setText(inflater.getContext().getString(R.string.overdue));
			}
		}

		return convertView;
	}

	final class ViewHolder {
		public TextView title;
		public TextView info;
		public TextView time;
		public TextView principal_money;
		public TextView auction_money;
		public TextView now_money;
		public TextView talent;

	}
}
