/*
 * Shows FullInvest records, each row with an image, the invested amount, a bold count, the annual
 * rate, a title and a number. Row views are reused through a ViewHolder kept in the view's tag.
 * Nothing is cached per position; every field is read from data again on each bind.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.entity.FullInvest;
import com.quanotix.manager.ImageManager;
import com.quanotix.view.CircleImageView;
import com.quanotix.wyt.R;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class FullInvestAdapter extends BaseAdapter {


	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	LinkedList<FullInvest> data;
	Context c;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public FullInvestAdapter(Context context, LinkedList<FullInvest> data) {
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
		// The id is just the position, so ids move when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This pattern groups thousands and always shows two decimals. For example, 1234567.5
		// becomes "1,234,567.50" and 0 becomes "0.00".
		DecimalFormat df = new DecimalFormat("#,##0.00");
		ViewHolder holder = null;
		
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_full_invest, null);
			holder.img = (CircleImageView) convertView
					.findViewById(R.id.img_head);
			
			holder.money = (TextView) convertView
					.findViewById(R.id.tv_invest_money);
			holder.people = (TextView) convertView
					.findViewById(R.id.tv_invest_people);
			holder.rate = (TextView) convertView
					.findViewById(R.id.tv_invest_rate);
			holder.no = (TextView) convertView
					.findViewById(R.id.no);
			holder.bidName = (TextView)convertView.findViewById(R.id.bidName);
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		holder.money.setText("￥"+df.format(data.get(position).getHas_invested_amount()));
		// The count is wrapped in <b> and parsed by Html.fromHtml, so only the number shows, in
		// bold.
		holder.people.setText(Html.fromHtml("<b>"+data.get(position).getNum()+"</b>"));
		// The rate goes between the "annualized rate" label and a percent sign, with no rounding.
		// An apr of 8.5 shows as "(年化利率8.5%)".
		holder.rate.setText("(年化利率"+data.get(position).getApr()+"%)");
		holder.bidName.setText(data.get(position).getTitle());
		holder.no.setText(data.get(position).getNo());
		// The stored filename goes straight to ImageManager as the image source, with the shared
		// head-image display options.
		ImageManager.getInstance().displayImage(
				data.get(position).getBid_image_filename(), holder.img,
				ImageManager.getNewsHeadOptions());
		return convertView;
	}

	final class ViewHolder {
		public CircleImageView img;
		public TextView no, bidName;
		public TextView money, people;
		public TextView rate;

	}
}
