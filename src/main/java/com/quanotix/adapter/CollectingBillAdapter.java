/*
 * Renders collecting-bill rows, each showing the amounts, status, product icon and payback
 * progress of one CollectingBillData. It also wires three row actions: a transfer text that opens
 * CreditorTransferActivity, a plus button that shows a popup menu, and an expandable area that
 * opens InvestDetails3Activity. The popup state lives in the adapter fields popWin and prev_plus,
 * which all rows share, so only the latest popup is tracked. Each launch casts the context to
 * Activity for UIManager.switcher, so the adapter must be built with an Activity.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotix.activitya.AddBlacklistActivity;
import com.quanotix.activitya.CreditorTransferActivity;
import com.quanotix.entity.CollectingBillData;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.InvestDetails3Activity;
import com.quanotix.wyt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectingBillAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context c;
	List<CollectingBillData> data;
	/**
	 * Holds the plus button of the popup opened last; it is shared across all rows.
	 */
	private ImageButton prev_plus;
	public PopupWindow popWin;
	
	public CollectingBillAdapter(Context context, List<CollectingBillData> data) {
		inflater = LayoutInflater.from(context);
		this.c = context;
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
		return position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_collecting_bill, null);
			holder.collecting_bill_title = (TextView) convertView.findViewById(R.id.collecting_bill_title);
			holder.collecting_bill_state = (TextView) convertView.findViewById(R.id.collecting_bill_state);
			holder.collecting_bill_num = (TextView) convertView.findViewById(R.id.collecting_bill_num);
			holder.collecting_bill_total = (TextView) convertView.findViewById(R.id.collecting_bill_total);
			holder.collecting_bill_already = (TextView) convertView.findViewById(R.id.collecting_bill_already);
			holder.collecting_bid_remain = (TextView) convertView.findViewById(R.id.collecting_bid_remain);
			holder.collecting_bill_pro = (TextView) convertView.findViewById(R.id.collecting_bill_pro);
			holder.collecting_bill_overdue = (TextView) convertView.findViewById(R.id.collecting_bill_overdue);
			holder.collecting_bill_NO = (TextView) convertView.findViewById(R.id.collecting_bill_NO);
			holder.collecting_expandable = convertView.findViewById(R.id.collecting_expandable);//点击事件 跳转详情
			holder.collecting_bill_time = (TextView) convertView.findViewById(R.id.collecting_bill_time);
			holder.collecting_bid_money = (TextView) convertView.findViewById(R.id.collecting_bid_money);
			holder.collecting_bill_text = (TextView) convertView.findViewById(R.id.collecting_bill_text);
			holder.collecting_bill_type = (ImageView) convertView.findViewById(R.id.collecting_bill_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CollectingBillData child = data.get(position);
		
		// Transfer statuses -1, 0 and 1 each map to a string resource; status is also captured for
		// the popup below.
		final int status = child.getTransfer_status();
		if(status == -1)
			holder.collecting_bill_state.setText(inflater.getContext().getString(R.string.records_bill_status_transfer));
		else if(status == 0)
			holder.collecting_bill_state.setText(inflater.getContext().getString(R.string.records_bill_status_normal));
		else if(status == 1)
			holder.collecting_bill_state.setText(inflater.getContext().getString(R.string.records_bill_status_transfer_ing));
		
		// The product type picks the icon, and any value not listed falls to the last drawable.
		int product_id = child.getBidType();
		if(product_id == 2 || product_id == 6 || product_id == 5)
			holder.collecting_bill_type.setImageDrawable(c.getResources().getDrawable(R.drawable.bet2x));
		else if(product_id == 7 || product_id == 8 || product_id == 9 || product_id == 11)
			holder.collecting_bill_type.setImageDrawable(c.getResources().getDrawable(R.drawable.chain2x));
		else if(product_id == 3)
			holder.collecting_bill_type.setImageDrawable(c.getResources().getDrawable(R.drawable.redemption2x));
		else if(product_id == 4)
			holder.collecting_bill_type.setImageDrawable(c.getResources().getDrawable(R.drawable.category_ico11));
		else if(product_id == 12)
			holder.collecting_bill_type.setImageDrawable(c.getResources().getDrawable(R.drawable.fitment2x));
		else if(product_id == 15)
			holder.collecting_bill_type.setImageDrawable(c.getResources().getDrawable(R.drawable.piao2x));
		else
			holder.collecting_bill_type.setImageDrawable(c.getResources().getDrawable(R.drawable.hire2x));
		

		// Type 12 derives its amounts from the invested string and zxdFee: an invest of "1000"
		// with a fee of 0.05 gives received 50.0 and total 1050.0. These are printed as raw
		// doubles rather than through StringManager, and non-numeric invest text makes parseDouble
		// throw.
		if(product_id == 12){
			double zxdFee = child.getZxdFee();
			String invest_amount = child.getInvest_amount();
			double parseDouble = Double.parseDouble(invest_amount);
			double getMoney = parseDouble * zxdFee;
			holder.collecting_bill_already.setText("￥"+getMoney);
			holder.collecting_bill_total.setText("￥"+ (parseDouble + getMoney));
		}else{
			holder.collecting_bill_already.setText("￥"+child.getHas_received_amount());
			holder.collecting_bill_total.setText("￥"+StringManager.parseDouble(child.getReceiving_amount()));
		}
		holder.collecting_bid_money.setText("￥"+StringManager.parseDouble(child.getInvest_amount()));
		holder.collecting_bill_NO.setText("J" + child.getBid_id());
		holder.collecting_bill_title.setText(child.getTitle()+" - ");
		// The outstanding amount is receiving minus already received, so 1200 - 400 shows 800; the
		// same value fills collecting_bid_remain.
		holder.collecting_bill_num.setText("￥"+ StringManager.parseDouble(child.getReceiving_amount()-child.getHas_received_amount()));
		holder.collecting_bill_overdue.setText(child.getOverdue_payback_period());
		holder.collecting_bill_time.setText(child.getCurrentRepayTime());
		holder.collecting_bid_remain.setText("￥"+ StringManager.parseDouble(child.getReceiving_amount()-child.getHas_received_amount()));
		// A period unit of 1 or a sec bid shows progress out of 1, such as "0/1"; otherwise
		// progress is out of getPeriod.
		if(child.getPeriod_unit() == 1 || child.getIs_sec_bid())
			holder.collecting_bill_pro.setText(child.getHas_payback_period()+"/"+1);
		else
			holder.collecting_bill_pro.setText(child.getHas_payback_period()+"/"+child.getPeriod());
		// Listeners are set again on each bind and read data.get(position) at click time, so the
		// list must still hold that position when the row is tapped.
		holder.collecting_bill_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Map<String, Object> p = new HashMap<String, Object>();
				p.put("bid_id", data.get(position).getBid_id());
				p.put("id", data.get(position).getId());
				p.put("collectCapital", StringManager.parseDouble(data.get(position).getReceiving_amount()-data.get(position).getHas_received_amount()));
				UIManager.switcher((Activity)c, CreditorTransferActivity.class, p);
			}
		});
		// The plus button is looked up on every bind rather than kept in the ViewHolder.
		final ImageButton plus = (ImageButton) convertView.findViewById(R.id.collecting_bill_plus);
		plus.setOnClickListener(new View.OnClickListener() {
			private Context c;
			@Override
			public void onClick(View view) {
				// prev_plus is cleared first, so a tap while any popup is showing only dismisses
				// it and returns; the next tap opens a fresh one.
				if (prev_plus != null){
					prev_plus = null;
				}
				if (popWin != null && popWin.isShowing()) {
					popWin.dismiss();
					if (prev_plus != plus){
						return;
					}
				}
				prev_plus = plus;
				View popView = inflater.inflate(R.layout.popwindow_collecting_bill, null);
				int plusH;
				// The transfer item stays only for status 0 with no transfer id, and the popup is
				// two button heights tall to hold both items; otherwise the item is hidden and one
				// height is enough.
				if (status == 0 && child.getTransfers_id() == 0) {
					plusH = plus.getHeight()*2;
				}else {
					popView.findViewById(R.id.collected_bill_transfer).setVisibility(View.GONE);
					plusH = plus.getHeight();
				}
				
				// The popup is not focusable, takes the plus button's width and opens just below
				// it.
				popWin = new PopupWindow(popView, plus.getWidth(),plusH, false);
				popWin.showAsDropDown(plus);
				View transfer = popView.findViewById(R.id.collected_bill_transfer);
				
				transfer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popWin.dismiss();
						Map<String, Object> p = new HashMap<String, Object>();
						p.put("bid_id", data.get(position).getBid_id());
						p.put("id", data.get(position).getId());
						p.put("collectCapital", StringManager.parseDouble(data.get(position).getReceiving_amount()-data.get(position).getHas_received_amount()));
						// The outer c is named explicitly because the enclosing anonymous listener
						// declares its own c field, which shadows the adapter's.
						UIManager.switcher((Activity)CollectingBillAdapter.this.c, CreditorTransferActivity.class, p);
					}
				});
				TextView blacklist = (TextView) popView.findViewById(R.id.collecting_blacklist);
				blacklist.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						popWin.dismiss();
						Map<String, Object> p = new HashMap<String, Object>();
						p.put("bid_id", data.get(position).getBid_id());
						p.put("name", data.get(position).getName());
						UIManager.switcher((Activity)CollectingBillAdapter.this.c, AddBlacklistActivity.class, p);
					}
				});
				
				
			}
		});
		// findViewById on the view itself returns that view when the id matches, so this sets the
		// listener on collecting_expandable; the click opens details with page_type 4 and status
		// "0".
		holder.collecting_expandable.findViewById(R.id.collecting_expandable).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Map<String, Object> p = new HashMap<String, Object>();
				p.put("borrowId", data.get(position).getBid_id());
				p.put("status", "0");
				p.put("page_type", 4);
				UIManager.switcher((Activity)c, InvestDetails3Activity.class, p);
				
			}
		});
		return convertView;
	}

	final class ViewHolder {
		public TextView collecting_bill_title, collecting_bill_time, collecting_bill_state, collecting_bill_num,
		collecting_bill_total, collecting_bill_already, collecting_bid_remain, collecting_bill_pro,
		collecting_bill_overdue, collecting_bill_plus, collecting_bill_NO, collecting_bill_text, collecting_bid_money;
		public ImageView collecting_bill_right_iv, collecting_bill_type;
		private View collecting_expandable;
	}
	
}
