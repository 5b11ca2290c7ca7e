/*
 * Lists the promoted members for one year and month picked on another screen. onCreate reads the
 * YEAR and MONTH extras and binds the list view. initData then creates listPro and its adapter,
 * and queues a request from parameter set "172" with the year, the month and the user's id.
 * successLisen fills listPro from the page.page array and only then attaches the adapter. Error -2
 * opens the expired-login dialog; other failures are logged through errListen and shown in a
 * toast.
 */
package com.quanotix.activitya;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.PromoteMemberAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.PromoteMember;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.quanotix.wyt.R;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoteDetailsActivity extends BaseActivity {

	/**
	 * Kept as strings and sent unchanged as the year and month query parameters.
	 */
	private String year;
	private String month;
	
	//网络部分
	private Map<String, String> proMap;
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				if (response.getInt("error")==-1) {
					if (response.getInt("totalNum")>0) {
					JSONObject page = response.getJSONObject("page");
					JSONArray jary= page.getJSONArray("page");
					for (int i = 0; i < jary.length(); i++) {
						JSONObject obj = jary.getJSONObject(i);
						// fastjson fills the entity from the whole item, then the same object is
						// read again through org.json to overwrite the fields below. The nested
						// time object supplies pro_time as a long. A missing key or a non-boolean
						// is_active throws, so the catch ends the loop: members already added stay
						// in listPro, but the adapter is never attached.
						PromoteMember pro = JSON.parseObject(jary.getJSONObject(i).toString(), PromoteMember.class);
						String pro_id = obj.getString("id");
						String bid_amount = obj.getString("bid_amount");
						String invest_amount = obj.getString("invest_amount");
						Boolean is_active = obj.getBoolean("is_active");
						String cps_award = obj.getString("cps_award");
						String pro_name = obj.getString("name");
						long pro_time = obj.getJSONObject("time").getLong("time");
 							
						pro.setPro_id(pro_id);
						pro.setPro_name(pro_name);
						pro.setBid_amount(bid_amount);
						pro.setInvest_amount(invest_amount);
						pro.setIs_active(is_active);
						pro.setCps_award(cps_award);
						pro.setPro_time(pro_time);
						
						listPro.add(pro);
					}					
					// The adapter already wraps listPro, so setting it once after the loop shows
					// every parsed member.
					details_memberlist.setAdapter(mAdapter);
					}else {
						errListen.onErrorResponse(new VolleyError(
								"0数据"));
						ToastManager.show(PromoteDetailsActivity.this, "暂无内容");	
					}
				}else if (response.getInt("error")==-2) {
					UIManager.getLoginDialog(PromoteDetailsActivity.this,R.string.please_login_expired);								
				}else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(PromoteDetailsActivity.this, response.getString("msg"));					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};
	
	//业务部分
	private ActionSlideExpandableListView details_memberlist;
	private PromoteMemberAdapter mAdapter;
	private LinkedList<PromoteMember> listPro;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promote_details);
		TitleManager.showTitle(this, null, R.string.promote_details_title, true, 0, R.string.tv_back,
				0);	
		// getExtras() returns null when the intent has no extras, so this screen must be started
		// with YEAR and MONTH set, as PromoteIncomeActivity does.
		year = this.getIntent().getExtras().getString("YEAR");
		month = this.getIntent().getExtras().getString("MONTH");		
		initView();
		initData();
	}

	void initView(){		
		details_memberlist = (ActionSlideExpandableListView)findViewById(R.id.details_memberlist);
		details_memberlist.setDividerHeight(7);
	}
	
	void initData(){
		listPro = new LinkedList<PromoteMember>();
		// listPro must exist before the adapter is built, because the adapter is given this same
		// list and the response listener fills it later.
		mAdapter = new PromoteMemberAdapter(this, listPro,true);
		proMap=DataHandler.getNewParameters("172");
		proMap.put("year", year);
		proMap.put("month", month);
		proMap.put("id", ((BaseApplication)getApplication()).getUser_2().getId());
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest fyRequest = new JsonObjectRequest(DataHandler.getBuildUrl(proMap), null, successLisen,
					errListen);
			requen.add(fyRequest);
		}
	}
}
