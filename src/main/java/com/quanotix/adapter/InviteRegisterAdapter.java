/*
 * Binds a LinkedList of PromoteMember records into rows of an invite-registration list for a
 * ListView. getView inflates a row once, stores its child views in a ViewHolder tag, and on every
 * call refills the name, registration date, active label and an HTML summary of amounts. The
 * details link in each row starts PromoteMemberDetailsActivity with that row's sign value, and the
 * state flag given at construction hides the link. The adapter reads the caller's list by
 * reference, so callers change that list and then call notifyDataSetChanged.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
 * 宣传--》受邀注册适配器
 *
 */
public class InviteRegisterAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context c;
	LinkedList<PromoteMember> data;

	/**
	 * When true, every inflated row hides its details link; it is only read while inflating, and
	 * since it never changes it holds for the adapter's lifetime.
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

	public InviteRegisterAdapter(Context c, LinkedList<PromoteMember> data, Boolean state) {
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
	 * Row ids are positions, so an item's id changes when items are inserted or removed ahead of
	 * it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder stored as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.item_invite_register, null);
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
			holder.item_invite_layout = (LinearLayout) convertView
					.findViewById(R.id.item_invite_layout);
			if (state) {
				holder.tv_promote_details.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs on every bind, so new and recycled rows alike draw their background fully
		// transparent.
		holder.item_invite_layout.getBackground().setAlpha(0);

		holder.expandable_toggle_button.setText(data.get(position).getPro_name()
				+ "");
		ActivityUtils.getSimpleDate3(data.get(position)
				.getPro_time());
		final String register_time2 = ActivityUtils.getSimpleDate2(data.get(
				position).getPro_time());
		holder.tv_member_time.setText(register_time2);
		// The active flag is compared through its string form, so only a value printing as "true"
		// gives the first label and anything else gives the second.
		if (data.get(position).getIsIs_active().toString().equals("true")) {
			holder.tv_promote_type.setText(Html.fromHtml("有效"));
		} else {
			holder.tv_promote_type.setText(Html.fromHtml("无效"));
		}
		// Captured as a final local so the click listener below opens the member at this position,
		// not the one the recycled view showed before.
		final String pro_id = data.get(position).getSign();

		// A new listener replaces the old one on each bind, which keeps a recycled row pointing at
		// its current item.
		holder.tv_promote_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(c, PromoteMemberDetailsActivity.class);
				intent.putExtra("UserID", pro_id);
				c.startActivity(intent);
			}
		});
		// Html.fromHtml turns each <br><br> pair into line breaks, giving a block of the
		// registration date followed by three amounts.
		holder.member_info_tv.setText(Html.fromHtml("注册时间: "
				+ register_time2 + "<br><br>借款交易额: ￥"
				+ data.get(position).getBid_amount() + "<br><br>出借交易额: ￥"
				+ data.get(position).getInvest_amount() + "<br><br>CPS奖金: ￥"
				+ data.get(position).getCps_awardPC() + "<br>"));
		holder.member_info_tv.setTextColor(Color.WHITE);

		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row instead of on every
	 * scroll.
	 */
	final class ViewHolder {
		public TextView expandable_toggle_button;
		public TextView tv_member_time;
		public TextView tv_promote_type;

		public TextView member_info_tv;
		public LinearLayout tv_promote_details;
		public LinearLayout item_invite_layout;
	}

}
