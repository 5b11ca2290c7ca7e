/*
 * Shows a list of AuditBid items as rows with a title, a J-prefixed id, two counts, a remote image
 * and a bid-type icon. The LinkedList passed in is held by reference; the caller changes it and
 * calls notifyDataSetChanged. The image path is built by PersonUtils and loaded by ImageManager
 * with the news-head display options.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.AuditBid;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.wyt.R;

import java.util.LinkedList;

public class AuditBidAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context c;

	LinkedList<AuditBid> data;
	
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}
	
	public AuditBidAdapter(Context context,
			LinkedList<AuditBid> data2) {
		inflater = LayoutInflater.from(context);
		c = context;
		this.data = data2;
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
		// Ids are positions, so a row's id changes when rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_audit_bid,
					null);
			holder.tv_bid_title = (TextView) convertView
					.findViewById(R.id.tv_bid_title);
			holder.tv_bid_id = (TextView) convertView
					.findViewById(R.id.tv_bid_id);
			holder.tv_weitijiao = (TextView) convertView
					.findViewById(R.id.tv_weitijiao);
			holder.tv_weitongguo = (TextView) convertView
					.findViewById(R.id.tv_weitongguo);
			holder.audit_img = (ImageView) convertView
					.findViewById(R.id.audit_img);
			holder.tv_bid_type = (ImageView) convertView
					.findViewById(R.id.tv_bid_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();

		}
		// The title is shown with a trailing " - ", and the id with a leading J.
		holder.tv_bid_title.setText(data.get(position).getTitle()+" - ");
		holder.tv_bid_id.setText("J"+data.get(position).getId());
		holder.tv_weitijiao.setText(data.get(position).getProduct_item_count());
		holder.tv_weitongguo.setText(data.get(position).getUser_item_count_true());

		ImageManager.getInstance().displayImage(PersonUtils.getImgPath(data.get(position).getSmall_image_filename()), holder.audit_img, ImageManager.getNewsHeadOptions());
		// 按标的类型选择图标
		int product_id = data.get(position).getBidType();
		// The icon is chosen by bid type. Types 2, 5 and 6 give bet2x; 7, 8, 9 and 11 give
		// chain2x; 3 gives redemption2x, 4 gives category_ico11, 12 gives fitment2x and 15 gives
		// piao2x. Every other value, such as 1 or 10, falls through to hire2x.
		if (!(product_id==2)&&!(product_id==6)&&!(product_id==5)) {
			if(!(product_id==7)&&!(product_id==8)&&!(product_id==9)&&!(product_id==11)){
				if (product_id==3) {
					holder.tv_bid_type.setImageDrawable(c.getResources().getDrawable(R.drawable.redemption2x));
				}else if(product_id==4){
					holder.tv_bid_type.setImageDrawable(c.getResources().getDrawable(R.drawable.category_ico11));
				}else if (product_id==12) {
					holder.tv_bid_type.setImageDrawable(c.getResources().getDrawable(R.drawable.fitment2x));
				}else if (product_id==15) {
					holder.tv_bid_type.setImageDrawable(c.getResources().getDrawable(R.drawable.piao2x));
				}else {
					holder.tv_bid_type.setImageDrawable(c.getResources().getDrawable(R.drawable.hire2x));
				}
		
			}else {
				holder.tv_bid_type.setImageDrawable(c.getResources().getDrawable(R.drawable.chain2x));
			}
		}else {
			holder.tv_bid_type.setImageDrawable(c.getResources().getDrawable(R.drawable.bet2x));
		}
		return convertView;
	}

	/**
	 * Holds the six views of item_audit_bid; it is stored in the row's tag so a recycled row
	 * reuses them.
	 */
	final class ViewHolder {
		public TextView tv_bid_title;
		public TextView tv_bid_id;
		public TextView tv_weitijiao;
		public TextView tv_weitongguo;
		public ImageView audit_img;
		public ImageView tv_bid_type;

	}
}
