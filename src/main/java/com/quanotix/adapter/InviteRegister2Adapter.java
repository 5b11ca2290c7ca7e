/*
 * Lists promoted members as rows showing the name, promotion time, active state and an HTML
 * details block, and a tap on the details area opens PromoteMemberDetailsActivity for that member.
 * getView inflates item_invite_register2 only when no recycled view is passed in, hides the
 * details entry at inflate time when state is true, and rebinds the texts and the click listener
 * on every call. The list given to the constructor is held by reference and read by position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotix.activitya.PromoteMemberDetailsActivity;
import com.quanotix.entity.PromoteMember;
import com.quanotix.manager.ActivityUtils;
import com.quanotix.wyt.R;

import java.util.LinkedList;

public class InviteRegister2Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	LinkedList<PromoteMember> data;
	private Boolean state;// 为true时隐藏详情入口
	Context c;

	public InviteRegister2Adapter(Context context,
			LinkedList<PromoteMember> data, Boolean state) {
		this.inflater = LayoutInflater.from(context);
		this.c = context;
		this.data = data;
		this.state = state;
	}

	@Override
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the root layout params in the XML are ignored.
			convertView = inflater.inflate(R.layout.item_invite_register2, null);
			holder.expandable_toggle_button = (TextView)convertView.findViewById(R.id.expandable_toggle_button);
			holder.tv_member_time = (TextView)convertView.findViewById(R.id.tv_member_time);
			holder.tv_promote_type = (TextView) convertView.findViewById(R.id.tv_promote_type);
			holder.member_info_tv =(TextView) convertView.findViewById(R.id.member_info_tv);
			holder.tv_promote_details = (RelativeLayout)convertView.findViewById(R.id.tv_promote_details);
			holder.item_invite_layout=(LinearLayout)convertView.findViewById(R.id.item_invite_layout);
			// state为true时隐藏详情入口
			if (state) {
				holder.tv_promote_details.setVisibility(View.GONE);
			}
			// The hide runs only on inflate, but because state is fixed for the adapter, every
			// recycled row already has the same visibility.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row background is set fully transparent on every bind.
		holder.item_invite_layout.getBackground().setAlpha(0);
		/**
		 * 为列表项设置内容
		 */
		holder.expandable_toggle_button.setText(data.get(position).getPro_name()+"");

		ActivityUtils.getSimpleDate3(data.get(position).getPro_time());
		String register_time2 = ActivityUtils.getSimpleDate2(data.get(position).getPro_time());
		holder.tv_member_time.setText(register_time2);
		// Compares the string form of the value, so only a value whose toString is exactly "true"
		// shows 有效; anything else shows 无效.
		if (data.get(position).getIsIs_active().toString().equals("true")) {
			holder.tv_promote_type.setText(Html.fromHtml("有效"));
		} else {
			holder.tv_promote_type.setText(Html.fromHtml("无效"));
		}
		// Captured as a final local so the listener set below opens this position's member; the
		// listener is replaced on each bind, so a recycled row never opens the member of the row
		// it showed before.
		final String pro_id=data.get(position).getSign();
		holder.tv_promote_details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(c, PromoteMemberDetailsActivity.class);
				// The member's sign value is passed under the UserID key.
				intent.putExtra("UserID", pro_id);
				c.startActivity(intent);
			}
		});
		// Built as HTML so each <br><br> pair puts a blank line between the time, the two trade
		// amounts and the CPS award.
		holder.member_info_tv.setText(Html.fromHtml("注册时间: " + register_time2
				+ "<br><br>借款交易额: ￥" + data.get(position).getBid_amount()
				+ "<br><br>出借交易额: ￥" + data.get(position).getInvest_amount()
				+ "<br><br>CPS奖金: ￥" + data.get(position).getCps_awardPC() + "<br>"));
		holder.member_info_tv.setTextColor(Color.WHITE);
		return convertView;
	}

	final class ViewHolder {
		public LinearLayout item_invite_layout;
		public TextView expandable_toggle_button;
		public TextView tv_member_time;
		public TextView tv_promote_type;
		public TextView member_info_tv;
		public RelativeLayout tv_promote_details;
	}
}
