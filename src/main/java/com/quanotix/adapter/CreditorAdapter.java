/*
 * Binds credit transfer records to list rows, and reuses each inflated row through a ViewHolder
 * kept in the row's tag. getView writes the title, bid number, transfer price and highest offer,
 * and shows the end time as month and day. It maps the numeric status to a label and, for some
 * statuses, to a colored background and text color. Because that styling changes per row, the
 * holder saves the layout's original background and text colors when the row is inflated and
 * applies them again before each status switch.
 */
package com.quanotix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.CreditorTransferEntity;
import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CreditorAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	protected List<CreditorTransferEntity> data;

	protected Context c;

	public CreditorAdapter(Context context, List<CreditorTransferEntity> list) {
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
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_creditor, null);
			viewHolder.creditor_id = (TextView) convertView
					.findViewById(R.id.creditor_id);
			viewHolder.creditor_title = (TextView) convertView
					.findViewById(R.id.creditor_title);
			viewHolder.creditor_transfer_price = (TextView) convertView
					.findViewById(R.id.creditor_transfer_price);
			viewHolder.creditor_max_offer_price = (TextView) convertView
					.findViewById(R.id.creditor_max_offer_price);
			viewHolder.creditor_status = (TextView) convertView
					.findViewById(R.id.creditor_status);
			// Captured from the freshly inflated layout, so the default styling can be put back on
			// recycled rows.
			viewHolder.status_background = viewHolder.creditor_status.getBackground();
			viewHolder.status_text_colors = viewHolder.creditor_status.getTextColors();
			viewHolder.creditor_remainTime = (TextView) convertView
					.findViewById(R.id.creditor_remainTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CreditorTransferEntity child = data.get(position);
		viewHolder.creditor_title.setText(child.getTitle() + " - ");
		viewHolder.creditor_id.setText(child.getBid_no());
		viewHolder.creditor_transfer_price.setText(child.getTransfer_price());
		// A missing max price shows ￥0 instead of the text null.
		viewHolder.creditor_max_offer_price.setText(child.getMax_price() == null ? "￥0"
				: "￥" + child.getMax_price());
		// Defaults are restored first, so a green or red style from another record's status does
		// not carry over into a reused row.
		viewHolder.creditor_status.setBackground(viewHolder.status_background);
		viewHolder.creditor_status.setTextColor(viewHolder.status_text_colors);
		// Statuses 0, 1, 2, -1 and 4 each get their own label and keep the default style. Status 3
		// gets a green background with text color #235383, and -2, -3 and -5 share the failure
		// label in red. Any other value clears the label.
		switch (child.getStatus()) {
		case 0:
			viewHolder.creditor_status.setText(inflater.getContext().getString(
					R.string.creditor_state_audio));
			break;
		case 3:
			viewHolder.creditor_status.setText(inflater.getContext().getString(
					R.string.creditor_state_auction_succeed));
			viewHolder.creditor_status.setBackground(c.getResources().getDrawable(R.drawable.bg_semicircle_green));
			viewHolder.creditor_status.setTextColor(Color.parseColor("#235383"));
			break;
		case -2:
		case -3:
		case -5:
			viewHolder.creditor_status.setText(inflater.getContext().getString(
					R.string.creditor_state_failure));
			viewHolder.creditor_status.setBackground(c.getResources().getDrawable(R.drawable.bg_semicircle_red));
			viewHolder.creditor_status.setTextColor(Color.RED);
			break;
		case 1:
		case 2:
			viewHolder.creditor_status.setText(inflater.getContext().getString(
					R.string.creditor_state_transfer));
			break;
		case -1:
			viewHolder.creditor_status.setText(inflater.getContext().getString(
					R.string.creditor_state_notthrough));
			break;
		case 4:
			viewHolder.creditor_status.setText(inflater.getContext().getString(
					R.string.creditor_state_confirmed));
			break;
		default:
			viewHolder.creditor_status.setText("");
			break;

		}
		// A null end time leaves the text empty, which also clears a date left in a recycled row;
		// otherwise the time is shown as a two-digit month, a dash and a two-digit day.
		String date = "";
		if (child.getEnd_time() != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			date = sdf.format(new Date(child.getEnd_time().getTime()));
		}
		viewHolder.creditor_remainTime.setText(date);

		return convertView;
	}

	/**
	 * Per-row view cache together with the default status styling saved when the row was inflated.
	 */
	protected class ViewHolder {
		public TextView creditor_id;
		public TextView creditor_title;
		public TextView creditor_transfer_price;
		public TextView creditor_max_offer_price;
		public TextView creditor_status;
		public TextView creditor_remainTime;
		public Drawable status_background;
		public ColorStateList status_text_colors;
	}
}
