/*
 * Shows a list of MyColleBorrowEnty items as rows with two images and five text fields. getView
 * inflates a row once, caches its views in a ViewHolder tag, then fills them from the item at that
 * position. Both images load through the shared ImageManager, with URLs built by Utils.getImageUrl
 * from file names on the entity. Row ids come from the entities rather than from positions.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.engine.MyColleBorrowEnty;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.Utils;
import com.quanotix.wyt.R;

import java.util.List;

public class MyBorrowAdp extends BaseAdapter{

	private List<MyColleBorrowEnty> data;
	private LayoutInflater inflater;
    private Activity context ;
	int flag;
	/**
	 * Keeps the caller's list by reference, so changes to it appear after notifyDataSetChanged.
	 */
	public MyBorrowAdp(Activity context,List<MyColleBorrowEnty> data,int flag){
		this.inflater = LayoutInflater.from(context);
		this.context = context ;
		this.data = data;
		 this.flag = flag;
	}
	
	public int getCount() {
		return data.size();
	}

	public MyColleBorrowEnty getItem(int position) {
		return data.get(position);
	}

	/**
	 * Uses the entity's own id, so an id stays with its item when the list is reordered.
	 */
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mycolletion_borrow, null);
			viewHolder.type = (ImageView) convertView.findViewById(R.id.iv_type);
			viewHolder.creditLevel = (ImageView) convertView.findViewById(R.id.credit_level);
			viewHolder.title = (TextView)convertView.findViewById(R.id.tv_invest_title);
			viewHolder.money = (TextView)convertView.findViewById(R.id.tv_invest_money);
			viewHolder.date = (TextView)convertView.findViewById(R.id.tv_invest_date);
			viewHolder.rate = (TextView)convertView.findViewById(R.id.tv_invest_rate);
			viewHolder.stuff = (TextView)convertView.findViewById(R.id.tv_invest_stuff);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyColleBorrowEnty child = data.get(position);
		// A null entry skips all binding, so a recycled row keeps whatever it showed last.
		if(child!=null){
			// The credit-level image name comes from a nested object, so that object must be
			// non-null for every non-null entry.
			String url = child.getCreditLevel().getImageFilename();
			ImageManager.getInstance().displayImage(Utils.getImageUrl(url), viewHolder.creditLevel,
					ImageManager.getViewsHeadOptions());
			ImageManager.getInstance().displayImage(Utils.getImageUrl(child.getSmall_image_filename()), viewHolder.type,
					ImageManager.getViewsHeadOptions());
			viewHolder.title.setText(child.getTitle());
			viewHolder.money.setText("￥"
					+ StringManager.parseAmount(child.getAmount()));
			// The period number is followed by a unit label that PersonUtils picks from the unit
			// code and the activity.
			viewHolder.date.setText(child.getPeriod()
					+ PersonUtils.getTimeUnit(
							child.getPeriod_unit(),context));
			viewHolder.rate.setText(child.getApr()
					+ "%");
			// Two counts joined by a slash, e.g. 3 and 5 give "3/5".
			viewHolder.stuff.setText(child
					.getUser_item_count_true()
					+ "/"
					+ child.getProduct_item_count());
		}
		return convertView;
	}

	
	final class ViewHolder {
		public TextView title;
		public TextView money;
		public TextView date;
		public TextView rate;
		public TextView stuff;
		public ImageView creditLevel;
		public ImageView type;
	}
}
