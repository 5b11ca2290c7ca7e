/*
 * Supplies PromoteMemberDetails records to an Android list, one inflated row per record, and opens
 * a detail screen when a row's bid-number area is tapped. The adapter keeps the caller's ArrayList
 * itself rather than a copy, so the caller's later changes appear after notifyDataSetChanged.
 * getView reuses recycled rows through a ViewHolder stored in the row's tag, fills six labelled
 * text fields and attaches a fresh click listener on every bind. The tap builds a parameter map
 * and passes it to UIManager.switcher with the held activity to start InvestDetails3Activity.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotix.entity.PromoteMemberDetails;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.InvestDetails3Activity;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PromoteMemberDetailsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	ArrayList<PromoteMemberDetails>data;
	/**
	 * Kept as an Activity rather than a plain Context because it is handed to UIManager.switcher
	 * when a row is tapped.
	 */
	Activity activity;
	
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	public PromoteMemberDetailsAdapter(Activity activity, ArrayList<PromoteMemberDetails> data) {
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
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
		// The id is just the position, so it changes for a record whenever items are inserted or
		// removed ahead of it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Child views are looked up only when a row is first inflated; recycled rows get them back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			// Inflating with a null parent means the layout_ attributes on the row's root element
			// are not applied.
			convertView = inflater.inflate(R.layout.item_promete_member_details, null);

			holder.member_details_investName = (TextView) convertView.findViewById(R.id.member_details_investName);
			holder.member_details_investAmount = (TextView) convertView.findViewById(R.id.member_details_investAmount);
			holder.member_details_borrowName = (TextView) convertView.findViewById(R.id.member_details_borrowName);
			holder.member_details_bidId = (TextView) convertView.findViewById(R.id.member_details_bidId);
			holder.member_details_bidAmount = (TextView) convertView.findViewById(R.id.member_details_bidAmount);
			holder.member_details_time = (TextView) convertView.findViewById(R.id.member_details_time);
			holder.ll_member_details_bidId = (LinearLayout) convertView.findViewById(R.id.ll_member_details_bidId);

			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.member_details_investName.setText("出借人："+data.get(position).getInvestName());
		holder.member_details_investAmount.setText("出借金额："+data.get(position).getInvestAmount());
		holder.member_details_borrowName.setText("借款人："+data.get(position).getBorrowName());
		// The bid id is shown with a "J" directly in front of it, so an id of 42 appears as J42
		// after the label.
		holder.member_details_bidId.setText("标的编号：J"+data.get(position).getBidId());
		holder.member_details_bidAmount.setText("标的金额："+data.get(position).getBidAmount());
		holder.member_details_time.setText("标的到期日："+data.get(position).getTime());

		// The listener is replaced on every bind, so a recycled row opens the record now at this
		// position and not the one it was first built for.
		holder.ll_member_details_bidId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The id is turned into a string with toString, so a record with a null bid id
				// throws here when tapped.
				map.put("borrowId", data.get(position).getBidId().toString());
				// The status is always the fixed string "0" for taps from this list.
				map.put("status", "0");
				UIManager.switcher(activity, InvestDetails3Activity.class,map);
			}
		});

		
		return convertView;
	}

	final class ViewHolder {
		public TextView member_details_investName;
		public TextView member_details_investAmount;
		public TextView member_details_borrowName;
		public TextView member_details_bidId;
		public TextView member_details_bidAmount;
		public TextView member_details_time;
		
		public LinearLayout ll_member_details_bidId;
	}
}
