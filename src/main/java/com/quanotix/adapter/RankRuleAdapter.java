/*
 * Shows RatingRule items from a list the adapter creates empty and owns, filled only through
 * addAll. Each row displays the rule name, four rule values and an image whose URL is built by
 * Utils.getImageUrl and loaded through ImageManager. addAll does not refresh the list by itself,
 * so callers follow it with notifyDataSetChanged, as RulePageAdapter does after a response
 * arrives.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.RatingRule;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.Utils;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;

public class RankRuleAdapter extends BaseAdapter {

	private Context context;
	private List<RatingRule> data;
	private LayoutInflater layout;

	public RankRuleAdapter(Context ct) {
		this.context = ct;
		data = new ArrayList<RatingRule>();
		layout = LayoutInflater.from(ct);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public RatingRule getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the RatingRule itself, so they stay with a record even if its position
		// changes.
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh;
		// The row is inflated and its views are looked up only when no recycled view is given;
		// otherwise the holder comes from the tag.
		if (v == null) {
			v = layout.inflate(R.layout.credit_rank_rule, null);
			vh = new ViewHolder();
			vh.arrow = (ImageView) v.findViewById(R.id.arrow);
			vh.toptext = (TextView) v.findViewById(R.id.top_text);
			vh.topmage = (ImageView) v.findViewById(R.id.top_image);
			vh.one = (TextView) v.findViewById(R.id.one);
			vh.two = (TextView) v.findViewById(R.id.two);
			vh.three = (TextView) v.findViewById(R.id.three);
			vh.four = (TextView) v.findViewById(R.id.four);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		RatingRule rank = getItem(position);
		vh.toptext.setText(rank.getName());
		vh.one.setText(rank.getMin_credit_score());
		// Appending "" turns the value into text, so the CharSequence form of setText is used
		// rather than setText(int), which would read an int as a resource id.
		vh.two.setText(rank.getMin_audit_items() + "");
		vh.three.setText(rank.getIs_allow_overdue());
		vh.four.setText(rank.getMust_items());
		// The stored image file name is turned into a full URL before loading; the image is loaded
		// into the recycled ImageView with the head-image display options.
		String url = Utils.getImageUrl(rank.getImage_filename());
		ImageManager.getInstance().displayImage(url, vh.topmage,  
				ImageManager.getViewsHeadOptions());
		return v;
	}

	/**
	 * Appends without clearing, so calling it twice with the same items shows them twice.
	 */
	public void addAll(List<RatingRule> items) {
		data.addAll(items);
	}

	private class ViewHolder {
		ImageView arrow, topmage;
		TextView toptext, one, two, three, four;
	}

}
