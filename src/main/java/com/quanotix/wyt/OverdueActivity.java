/*
 * Fetches the overdue bills for the bid user given by the "bidUserIdSign" extra and shows them as
 * a numbered list. setRequest finds the ListView and queues one Volley request whose success
 * listener parses the "yqBill" array into a list of maps. The listener then builds a fresh
 * AuditSubjectAdapter over that list and attaches it. Each row shows a sequence number, the bid id
 * with a "J" prefix, the principal, the overdue days and the fine. The listener writes auditData
 * and reads overdue_listview, so the view must be found before the request is queued.
 */
package com.quanotix.wyt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverdueActivity extends BaseActivity {
	/**
	 * Taken from the Intent and sent unchanged as the "bidUserIdSign" request parameter.
	 */
	private String bidUserIdSign;
	private ListView overdue_listview;
	/**
	 * Set only by a successful response; the adapter holds this same list.
	 */
	private List<Map<String, Object>> auditData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overdue);
		
		TitleManager.showTitle(this,
				null,
				"逾期详情",
				true, 0, R.string.tv_back, 0);
		
		bidUserIdSign = getIntent().getStringExtra("bidUserIdSign");
		setRequest();
	}
	
	private void setRequest(){
		// The list view is looked up here, before the request goes out, because the response
		// listener sets its adapter.
		overdue_listview = (ListView) findViewById(R.id.overdue_listview);
		overdue_listview.setDividerHeight(2);
		
		// Starts from DataHandler's parameter map for request "236" and adds the user sign before
		// the URL is built.
		Map<String, String> paraMap = DataHandler.getNewParameters("236");
		paraMap.put("bidUserIdSign", bidUserIdSign);
		
		JsonObjectRequest request =
				new JsonObjectRequest(DataHandler.getBuildUrl(paraMap),null, listener
						, DataHandler.getEor(null));
		// Volley delivers the response on the main thread, so the listener can touch the ListView
		// directly.
		requen.add(request);
	}
	
	
	private Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// An error value of -1 means success; any other value leaves the list unchanged with
			// no message.
			if(JSONManager.getError(jobj)==-1){
				L.i("逾期详情===========："+jobj.toString());
				
				JSONArray jsonArray;
				try {
					// If "yqBill" is missing or not an array, the stack trace is printed and the
					// method returns before any adapter is set, so the list stays empty.
					jsonArray = jobj.getJSONArray("yqBill");
					auditData = JSONManager.getlistForJson(jsonArray);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				
				// A new adapter is made on every successful response rather than updating an
				// existing one.
				OverdueActivity.AuditSubjectAdapter auditAdapter = new OverdueActivity.AuditSubjectAdapter(OverdueActivity.this, auditData);
				overdue_listview.setAdapter(auditAdapter);
				
			}
		}
	};
	
	
	/**
	 * Binds each map in the list to one item_overdue row with five text cells; position is used as
	 * both index and item id.
	 */
	class AuditSubjectAdapter extends BaseAdapter {

		Context context;
		private LayoutInflater inflater;
		List<Map<String, Object>> data;

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public AuditSubjectAdapter(Context context, List<Map<String, Object>> data) {
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			// The count comes straight from the list, so an empty "yqBill" array gives an empty
			// list view.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A row is inflated only when the ListView has none to recycle; its five TextViews are
			// cached in a ViewHolder stored as the tag, so later bindings skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_overdue, null);
				holder.borrower_follower_listtext1 = (TextView) convertView.findViewById(R.id.overdue_listtext1);
				holder.borrower_follower_listtext2 = (TextView) convertView.findViewById(R.id.overdue_listtext2);
				holder.borrower_follower_listtext3 = (TextView) convertView.findViewById(R.id.overdue_listtext3);
				holder.borrower_follower_listtext4 = (TextView) convertView.findViewById(R.id.overdue_listtext4);
				holder.borrower_follower_listtext5 = (TextView) convertView.findViewById(R.id.overdue_listtext5);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Each map must contain bid_id, repayment_corpus, notice_count_message and
			// overdue_fine; a missing key makes get return null and toString throws.
			Map<String, Object> child = data.get(position);
			// Numbering is one-based: position 0 shows "1", position 4 shows "5".
			holder.borrower_follower_listtext1.setText(""+(position+1));
			// The bid id is prefixed with "J", so a bid_id of 57 shows as "J57".
			holder.borrower_follower_listtext2.setText("J"+child.get("bid_id").toString()+"");
			// Units are appended to the raw values: a principal of 1000 shows "1000元", and 12
			// overdue days shows "12天".
			holder.borrower_follower_listtext3.setText(child.get("repayment_corpus").toString()+"元");
			holder.borrower_follower_listtext4.setText(child.get("notice_count_message").toString()+"天");
			holder.borrower_follower_listtext5.setText(child.get("overdue_fine").toString()+"元");
			return convertView;
		}

		final class ViewHolder {
			public TextView borrower_follower_listtext1;//序号
			public TextView borrower_follower_listtext2;//标ID
			public TextView borrower_follower_listtext3;//还款本金
			public TextView borrower_follower_listtext4;//逾期天数
			public TextView borrower_follower_listtext5;//逾期罚金
		}
	}
}
