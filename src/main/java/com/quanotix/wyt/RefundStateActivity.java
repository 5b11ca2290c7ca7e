/*
 * Shows a repayment schedule as a list. The screen receives a JSON array string under the intent
 * extra "list". It copies each entry's planned and actual repayment timestamps into two parallel
 * lists, and it hands the same array to JSONManager.getlistForJson to get the per-row maps. The
 * inner adapter builds row i from data, list1 and list2 at the same index: it formats millisecond
 * timestamps as yyyy-MM-dd, picks which amount to show, and turns status and is_overdue into a
 * state label. initData fills all three sources and must run before the list can draw rows.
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
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还款状态
 */

public class RefundStateActivity extends BaseActivity{
	private List<Map<String, Object>> auditData;
	private ListView refundState_listview;
	private String bidId;
	
	/**
	 * Planned repayment timestamps, kept as strings of epoch milliseconds, one per array entry in
	 * array order.
	 */
	private ArrayList<String> list1;
	private ArrayList<String> list2;//实际还款时间
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_state);
		TitleManager.showTitle(this, null,
				"还款状态", true, 0, R.string.tv_back, 0);
		initData();
	}
	private void initData(){	
		refundState_listview=(ListView) findViewById(R.id.refundState_listview);
		refundState_listview.setDividerHeight(2);
		list1 = new ArrayList<String>();  
		list2 = new ArrayList<String>();  
		
		// jarr stays null if the extra cannot be parsed at all, and it is passed to getlistForJson
		// either way.
		JSONArray jarr = null;
		try {
			String extrasList=getIntent().getExtras().getString("list").toString();
			JSONObject jsonObject1=null;
			jarr = new JSONArray(extrasList);
			for (int i = 0; i < jarr.length(); i++) {
				jsonObject1 = jarr.getJSONObject(i);
				// A missing repayment_time object or time key throws JSONException, which ends the
				// loop and leaves both lists shorter than the array.
				String repayment_time=jsonObject1.getJSONObject("repayment_time").getString("time");
				list1.add(repayment_time);
				
				// isNull is true both when the key is absent and when it holds JSON null, so
				// either case stores 暂无 and list2 keeps one entry per entry of list1.
				if(!jsonObject1.isNull("real_repayment_time")){//判断real_repayment_time节点有没有
					String real_repayment_time=jsonObject1.getJSONObject("real_repayment_time").getString("time");
					list2.add(real_repayment_time);	
				}else{
					list2.add("暂无");//没有这个节点时在相应的位置存入暂无
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Row maps come from the same array, so getView can line them up with list1 and list2 by
		// position.
		auditData = JSONManager.getlistForJson(jarr);				
		AuditSubjectAdapter auditAdapter=new AuditSubjectAdapter(this,auditData);
		refundState_listview.setAdapter(auditAdapter);
	}
	
	/**
	 * Adapter over the maps from getlistForJson; it also reads the activity's list1 and list2 by
	 * the same position, so every row index needs an entry in all three.
	 */
	class AuditSubjectAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		Context c;
		List<Map<String, Object>> data;
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public AuditSubjectAdapter(Context context, List<Map<String, Object>> data) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// The layout is inflated and the four TextViews looked up only for a new row; a
			// recycled row gets its holder back from the view tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.item_refund_state, null);
				holder.borrower_follower_listtext1 = (TextView) convertView
						.findViewById(R.id.refundState_listtext1);
				holder.borrower_follower_listtext2 = (TextView) convertView
						.findViewById(R.id.refundState_listtext2);
				holder.borrower_follower_listtext3 = (TextView) convertView
						.findViewById(R.id.refundState_listtext3);
				holder.borrower_follower_listtext4 = (TextView) convertView
						.findViewById(R.id.refundState_listtext4);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			L.i("position1111=========="+list1.toString());
			L.i("position2222=========="+list2.toString());
			final Map<String, Object> child = data.get(position);
			String repaymentTime = list1.get(position);
			// The stored string must be a whole number of epoch milliseconds, or Long.parseLong
			// throws NumberFormatException; SimpleDateFormat uses the device's default time zone.
			long lt = Long.parseLong(repaymentTime);
			Date date = new Date(lt);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String time = sdf.format(date);
			
			String real_repayment_time = list2.get(position);
			// 暂无 is left as it is and shown as text; any other value is parsed as milliseconds and
			// replaced by its formatted date.
			if(!real_repayment_time.equals("暂无")){
				long rpt = Long.parseLong(real_repayment_time);
				Date rpd = new Date(rpt);
				SimpleDateFormat rpf = new SimpleDateFormat("yyyy-MM-dd");
				real_repayment_time = rpf.format(rpd);
			}
			
			String amount;
			// When an actual repayment date exists, the row shows real_repayment_amount; otherwise
			// it shows the planned repayment_amount. Either way, child.get(...).toString() needs
			// that key to be present.
			if(!real_repayment_time.equals("暂无")&&!real_repayment_time.equals("")&&!real_repayment_time.equals(" ")&&!real_repayment_time.equals("null")&&real_repayment_time!=null){
				amount=child.get("real_repayment_amount").toString();
			}else{
				amount=child.get("repayment_amount").toString();
			}
			
			
			String validate = child.get("status").toString();
			// A status of -1 or -2 means not yet repaid: an is_overdue of "0" gives 未还 and any
			// other value gives 逾期; every other status shows 已还.
			if(validate.equals("-1") || validate.equals("-2")){
				String var;
				
				//是否逾期is_overdue 0否
				var = child.get("is_overdue").toString();
				if(var.equals("0")){
					holder.borrower_follower_listtext4.setText("未还");
				}else{
					holder.borrower_follower_listtext4.setText("逾期");
				}

			}else{
				holder.borrower_follower_listtext4.setText("已还");
			}

			// Columns, in order: amount followed by 元, planned date, actual date or 暂无, and the
			// state label.
			holder.borrower_follower_listtext1.setText(amount + "元");
			holder.borrower_follower_listtext2.setText(time);
			holder.borrower_follower_listtext3.setText(real_repayment_time);
			
			return convertView;
		}
		final class ViewHolder {
			public TextView borrower_follower_listtext1;
			public TextView borrower_follower_listtext2;
			public TextView borrower_follower_listtext3;
			public TextView borrower_follower_listtext4;
		}
		
	}
}
