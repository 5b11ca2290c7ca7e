/*
 * Shows a list of check records that arrive as a JSON array string in the Intent extra "list".
 * onCreate sets the layout and title, then initData reads the array twice: once by hand to collect
 * each element's nested time value into list, and once through JSONManager.getlistForJson for the
 * maps behind AuditSubjectAdapter. The adapter pairs the two by position, showing the time as a
 * yyyy-MM-dd date in the first column and five map fields in the others.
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

import com.quanotix.activitya.BaseActivity;
import com.quanotix.entity.BorrowerFollowerData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class BorrowerFollowerActivity extends BaseActivity{
	private List<Map<String, Object>> auditData;
	private String  bidId;
	private List<BorrowerFollowerData> mData;
	/**
	 * Raw time strings in array order; getView reads entry n for row n.
	 */
	private ArrayList<String> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borrower_follower);
		TitleManager.showTitle(BorrowerFollowerActivity.this, null, "贷中、贷后检查",
				true, 0, R.string.tv_back, 0);
		initData();
	}
	private void initData() {
		ListView auditList = (ListView) findViewById(R.id.borrower_follower_listview);
		auditList.setDividerHeight(2);
		list = new ArrayList<String>();
		JSONArray jarr = null;
		try {
			String listJson = this.getIntent().getExtras().getString("list").toString();
			jarr = new JSONArray(listJson);
			for (int i = 0; i < jarr.length(); i++) {
				// Each element must hold an object under "time" whose own "time" field is read as
				// a string; getView later parses that string as epoch milliseconds.
				String time= jarr.getJSONObject(i).getJSONObject("time").getString("time");
				list.add(time);
			}
		} catch (JSONException e) {
			// On a JSONException the loop stops and list keeps only the times read so far; jarr
			// stays null if the extra was not a valid JSON array.
			e.printStackTrace();
		}
		
		// The map list, not list, sets the row count, so getView expects list to hold an entry for
		// every map index.
		auditData = JSONManager.getlistForJson(jarr);
		
		AuditSubjectAdapter auditAdapter = new AuditSubjectAdapter(BorrowerFollowerActivity.this, auditData);
		auditList.setAdapter(auditAdapter);
	}
	class AuditSubjectAdapter extends BaseAdapter {
		Context mContext;
		List<Map<String, Object>> data;
		private LayoutInflater inflater;

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public AuditSubjectAdapter(Context context, List<Map<String, Object>> init_data) {
			this.inflater = LayoutInflater.from(context);
			this.mContext = context;
			this.data = init_data;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row inflates the layout once and caches its six TextViews in a ViewHolder tag;
			// a recycled row takes them back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_borrower_follower, null);
				holder.borrower_follower_listtext1 = (TextView) convertView.findViewById(R.id.borrower_follower_listtext1);
				holder.borrower_follower_listtext2= (TextView) convertView.findViewById(R.id.borrower_follower_listtext2);
				holder.borrower_follower_listtext3 = (TextView) convertView.findViewById(R.id.borrower_follower_listtext3);
				holder.borrower_follower_listtext4 = (TextView) convertView.findViewById(R.id.borrower_follower_listtext4);
				holder.borrower_follower_listtext5 = (TextView) convertView.findViewById(R.id.borrower_follower_listtext5);
				holder.borrower_follower_listtext6 = (TextView) convertView.findViewById(R.id.borrower_follower_listtext6);
				
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> child = data.get(position);
			
			String timeText = list.get(position);  
			// The string is taken as milliseconds since the epoch and formatted in the device's
			// default time zone; for example 86400000 gives 1970-01-02 when that zone is UTC.
			long parseLong = Long.parseLong(timeText);    
			java.util.Date date = new java.util.Date(parseLong);  
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
			String stringDate = format.format(date);  
			
			holder.borrower_follower_listtext1.setText(stringDate);
			// Each map must contain rep_ability, funding_operation, overdue_condition,
			// financial_standing and remarks; every value is shown through toString.
			holder.borrower_follower_listtext2.setText(child.get("rep_ability").toString());
			holder.borrower_follower_listtext3.setText(child.get("funding_operation").toString());
			holder.borrower_follower_listtext4.setText(child.get("overdue_condition").toString());
			holder.borrower_follower_listtext5.setText(child.get("financial_standing").toString());
			holder.borrower_follower_listtext6.setText(child.get("remarks").toString());
			
			return convertView;
		}
		final class ViewHolder {
			public TextView borrower_follower_listtext1,borrower_follower_listtext2,borrower_follower_listtext3;
			public TextView borrower_follower_listtext4,borrower_follower_listtext5,borrower_follower_listtext6;
		}
	}
	
	
}
