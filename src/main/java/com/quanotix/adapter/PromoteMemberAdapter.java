/*
 * Binds PromoteMember records into rows of a downline member list, with name, registration date,
 * active label, an HTML summary of amounts and a details link. getView inflates a row once, stores
 * its views in a ViewHolder tag, and refills all fields on every call. The details link starts
 * PromoteMemberDetailsActivity with the row's sign value under the "UserID" extra. The state flag
 * given at construction hides that link on every row, and the summary text keeps the colour its
 * layout defines.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotix.activitya.PromoteMemberDetailsActivity;
import com.quanotix.entity.PromoteMember;
import com.quanotix.manager.ActivityUtils;
import com.quanotix.wyt.R;

import java.util.LinkedList;

/**
 * 下线人数适配器
 *
 */
public class PromoteMemberAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context c;
	LinkedList<PromoteMember> data;

	/**
	 * Read only while inflating a row; when true the details link is hidden, and since the flag
	 * never changes this holds for all rows.
	 */
	private Boolean state;

	/**
	 * Only delegates to BaseAdapter, which tells attached views to read getCount and getView
	 * again.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public PromoteMemberAdapter(Context c, LinkedList<PromoteMember> data, Boolean state) {
		this.inflater = LayoutInflater.from(c);
		this.c = c;
		this.data = data;
		this.state = state;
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
	 * Row ids are positions, so an item's id changes when items ahead of it are added or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_promete_member, null);
			holder.expandable_toggle_button = (TextView) convertView
					.findViewById(R.id.expandable_toggle_button);
			holder.tv_member_time = (TextView) convertView
					.findViewById(R.id.tv_member_time);
			holder.tv_promote_type = (TextView) convertView
					.findViewById(R.id.tv_promote_type);
			holder.member_info_tv = (TextView) convertView
					.findViewById(R.id.member_info_tv);
			holder.tv_promote_details = (LinearLayout) convertView
					.findViewById(R.id.tv_promote_details);
			// Hiding here instead of on each bind works because state stays fixed for the
			// adapter's lifetime.
			if (state) {
				holder.tv_promote_details.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.expandable_toggle_button.setText(data.get(position).getPro_name()
				+ "");
		ActivityUtils.getSimpleDate3(data.get(position)
				.getPro_time());
		final String register_time2 = ActivityUtils.getSimpleDate2(data.get(
				position).getPro_time());
		holder.tv_member_time.setText(register_time2);
		// Compares the flag's string form, so only a value printing as "true" gives the first
		// label.
		if (data.get(position).getIsIs_active().toString().equals("true")) {
			holder.tv_promote_type.setText(Html.fromHtml("有效"));
		} else {
			holder.tv_promote_type.setText(Html.fromHtml("无效"));
		}
		// Captured as a final local so the listener opens the member at this position even after
		// the view is recycled.
		final String pro_id = data.get(position).getSign();

		// The listener is replaced on every bind, keeping a recycled row tied to its current item.
		holder.tv_promote_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(c, PromoteMemberDetailsActivity.class);
				intent.putExtra("UserID", pro_id);
				c.startActivity(intent);
			}
		});
		// Html.fromHtml turns the <br><br> pairs into line breaks, giving a block of the
		// registration date followed by three amounts.
		holder.member_info_tv.setText(Html.fromHtml("注册时间: "
				+ register_time2 + "<br><br>借款交易额: ￥"
				+ data.get(position).getBid_amount() + "<br><br>出借交易额: ￥"
				+ data.get(position).getInvest_amount() + "<br><br>CPS奖金: ￥"
				+ data.get(position).getCps_awardPC() + "<br>"));

		return convertView;
	}

	/**
	 * Caches a row's child views so lookups happen once per inflated row.
	 */
	final class ViewHolder {
		public TextView expandable_toggle_button;
		public TextView tv_member_time;
		public TextView tv_promote_type;

		public TextView member_info_tv;
		public LinearLayout tv_promote_details;
	}

}
