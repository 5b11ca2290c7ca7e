/*
 * Binds a list of WaitFullBidData to rows of the item_wait_full_bid layout. getView inflates a row
 * once and keeps its views in a ViewHolder saved as the row's tag. Each call then writes the bid
 * number with a J prefix, the title, two item counts and the loan percentage, picks a type icon
 * from the bid type, and resizes a plain View so its width follows the loan percentage. The list
 * is read directly, so callers edit it and then call notifyDataSetChanged.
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

import com.quanotix.entity.WaitFullBidData;
import com.quanotix.wyt.R;

import java.util.List;

public class WaitFullBidAdapter extends BaseAdapter {
	Context context;
	List<WaitFullBidData> data;
	private LayoutInflater inflater;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public WaitFullBidAdapter(Context context, List<WaitFullBidData> data) {
		inflater = LayoutInflater.from(context);
		this.context = context;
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
		// Ids are row positions, so an id names a slot in the list, not a bid.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_wait_full_bid, null);
			holder.tv_bid_id = (TextView) convertView
					.findViewById(R.id.tv_bid_id);
			holder.tv_bid_title = (TextView) convertView
					.findViewById(R.id.tv_bid_title);
			holder.tv_weitijiao = (TextView) convertView
					.findViewById(R.id.tv_weitijiao);
			holder.tv_weitongguo = (TextView) convertView
					.findViewById(R.id.tv_weitongguo);
			holder.waitfullbid_schedule = (TextView) convertView
					.findViewById(R.id.waitfullbid_schedule);
			// The progress bar is a plain View; only its width is changed, further down.
			holder.numberProgressBar=convertView.findViewById(R.id.wait_progress);
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WaitFullBidData waitFullBidData = data.get(position);
		holder.tv_bid_id.setText("J" + waitFullBidData.getBid_id());
		holder.tv_bid_title.setText(waitFullBidData.getTitle());
		holder.tv_weitijiao.setText(waitFullBidData.getProduct_item_count() + "");
		holder.tv_weitongguo.setText(waitFullBidData.getUser_item_count() + "");
		holder.waitfullbid_schedule.setText(data.get(position).getLoan_schedule() + "%");

		// Pick the type icon by the bid's product type
		int ptid =  waitFullBidData.getBidType();
		// Types 2, 5 and 6 share one icon, and 7, 8, 9 and 11 share another. Any type not listed,
		// such as 1, 10, 13 or 14, gets the hire2x icon. Every branch sets a drawable, so a
		// recycled row never keeps the previous bid's icon.
		if (ptid == 2 ||ptid == 5|| ptid == 6) {
			holder.iv_type.setImageDrawable(context
					.getResources().getDrawable(R.drawable.bet2x));
		} else if(ptid == 7||ptid == 8||ptid == 9||ptid==11) {
			holder.iv_type.setImageDrawable(context
					.getResources().getDrawable(
							R.drawable.chain2x));
		}else if (ptid == 3) {
				holder.iv_type.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.redemption2x));
		}else if (ptid == 4) {
				holder.iv_type.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.category_ico11));
		}else if (ptid == 12) {
			holder.iv_type.setImageDrawable(context
					.getResources()
					.getDrawable(R.drawable.fitment2x));
		} else if (ptid == 15) {
			holder.iv_type.setImageDrawable(context
					.getResources().getDrawable(R.drawable.piao2x));
		} else {
			holder.iv_type.setImageDrawable(context
					.getResources().getDrawable(R.drawable.hire2x));
		}
		
		// Progress bar width is a share of the screen width
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams layoutParams = holder.numberProgressBar.getLayoutParams();
		// Integer division drops the remainder. On a 1080 px wide screen zs is 10, so 45% gives a
		// 450 px bar and 100% gives 1000 px.
		int  zs=width /100;
		layoutParams.width = zs*data.get(position).getLoan_schedule();
		// Setting the changed params back requests a new layout, so the new width takes effect.
		holder.numberProgressBar.setLayoutParams(layoutParams);
		return convertView;
	}

	/**
	 * Created once per inflated row and reached through the row's tag, so findViewById runs only
	 * when a row is first built.
	 */
	final class ViewHolder {
		public TextView tv_bid_id;
		public TextView tv_bid_title;
		public TextView tv_weitijiao;
		public TextView tv_weitongguo;
		public TextView waitfullbid_schedule;
		private ImageView iv_type;
		private View numberProgressBar;
	}
}
