/*
 * Lists AuditBid entries in item_call_bid rows. Each row shows the title, the id prefixed with J,
 * the loan progress as a percent label and as a bar sized from the screen width, two item counts,
 * an image and a type icon picked from the bid type code. getView recycles rows through a
 * ViewHolder in the view tag and recomputes every field on each call, including the bar width. The
 * context supplies both the window service and the drawable resources.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.AuditBid;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.wyt.R;

import java.util.LinkedList;

public class CallBidAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	LinkedList<AuditBid> data;
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	public CallBidAdapter(Context context, LinkedList<AuditBid> data) {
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
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.item_call_bid, null);
			holder.tv_bid_title =(TextView) convertView.findViewById(R.id.tv_bid_title);
			holder.tv_bid_ID =(TextView) convertView.findViewById(R.id.tv_bid_ID);
			holder.tv_weitijiao =(TextView) convertView.findViewById(R.id.tv_weitijiao);
			holder.tv_weitongguo =(TextView) convertView.findViewById(R.id.tv_weitongguo);
			holder.waitfullbid_schedule =(TextView) convertView.findViewById(R.id.waitfullbid_schedule);
			holder.numberProgressBar = convertView.findViewById(R.id.wait_progress);
			holder.audit_img =(ImageView) convertView.findViewById(R.id.audit_img);
			holder.tv_bid_type  =(ImageView) convertView.findViewById(R.id.tv_bid_type);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// A trailing " - " is added after the title so the id reads straight after it.
		holder.tv_bid_title.setText(data.get(position).getTitle()+" - ");
		holder.tv_bid_ID.setText("J"+data.get(position).getId());
		holder.waitfullbid_schedule.setText(data.get(position).getLoan_schedule()+"%");
		//进度条宽度按屏幕宽度和借款进度百分比计算
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams layoutParams = holder.numberProgressBar.getLayoutParams();
		// Integer division runs before the multiply, so the width moves in whole pixels per
		// percent. A 1080-pixel screen gives 10, so a schedule of 45 sets 450 pixels and 100 sets
		// 1000. On a screen narrower than 100 pixels the result is 0.
		int WidthResult = width /100;
		layoutParams.width = (WidthResult * data.get(position).getLoan_schedule());
		// Setting the params again makes the view lay out with the new width; changing the object
		// in place does not request a layout.
		holder.numberProgressBar.setLayoutParams(layoutParams);
		holder.tv_weitijiao.setText(data.get(position).getProduct_item_count());
		holder.tv_weitongguo.setText(data.get(position).getUser_item_count_true());
		// PersonUtils.getImgPath turns the small image filename into a path, and the image is
		// loaded into audit_img with the news-head options.
		ImageManager.getInstance().displayImage(
					PersonUtils.getImgPath(data.get(position).getSmall_image_filename()),
						holder.audit_img,
					ImageManager.getNewsHeadOptions());
		
		// Type codes map to icons in groups: 2, 5 and 6 to bet2x; 7, 8, 9 and 11 to chain2x; 3 to
		// redemption2x; 4 to category_ico11; 12 to fitment2x; 15 to piao2x. Any other value, such
		// as 1, 10, 13 or 14, falls back to hire2x. Every branch sets a drawable, so a recycled
		// row never keeps its old icon.
		int status = data.get(position).getBidType();
		if(status==2||status==6||status==5)
		{
			holder.tv_bid_type.setImageDrawable(context.getResources().getDrawable(R.drawable.bet2x));
		}
		else if(status==7||status==8||status==9||status==11)
		{
			holder.tv_bid_type.setImageDrawable(context.getResources().getDrawable(R.drawable.chain2x));
		}
		else if(status==3)
		{
			holder.tv_bid_type.setImageDrawable(context.getResources().getDrawable(R.drawable.redemption2x));
		}
		else if(status==4)
		{
			holder.tv_bid_type.setImageDrawable(context.getResources().getDrawable(R.drawable.category_ico11));
		}
		else if(status==12)
		{
			holder.tv_bid_type.setImageDrawable(context.getResources().getDrawable(R.drawable.fitment2x));
		}
		else if(status==15)
		{
			holder.tv_bid_type.setImageDrawable(context.getResources().getDrawable(R.drawable.piao2x));
		}
		else
		{
			holder.tv_bid_type.setImageDrawable(context.getResources().getDrawable(R.drawable.hire2x));
		}
		return convertView;
	}
final class ViewHolder {
	public TextView tv_bid_title;
	public TextView tv_bid_ID;
	public TextView tv_weitijiao;
	public TextView tv_weitongguo;
	public TextView waitfullbid_schedule;
	/**
	 * Kept as a plain View because only its layout width is changed.
	 */
	private View numberProgressBar;
	public ImageView audit_img;
	public ImageView tv_bid_type;
}
}
