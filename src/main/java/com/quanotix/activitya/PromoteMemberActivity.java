/*
 * Lists the promoted members returned for the logged-in user's id. initData creates listPro, wraps
 * it in the adapter, and queues a request from parameter set "29" with the user's id. successLisen
 * appends one PromoteMember per page.page item and attaches the adapter after the loop. Error -2
 * opens the expired-login dialog. Zero items and other codes are logged through errListen and
 * shown in a toast, and request errors are only logged.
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

public class PromoteMemberActivity extends BaseActivity{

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
						PromoteMember pro = JSON.parseObject(jary.getJSONObject(i).toString(), PromoteMember.class);
						String pro_id = obj.getString("id");
						String bid_amount = obj.getString("bid_amount");
						String invest_amount = obj.getString("invest_amount");
						Boolean is_active = obj.getBoolean("is_active");
						// The award here comes from the cps_awardPC key rather than cps_award, and
						// sign is read as well. Any missing key throws and ends the loop in the
						// catch: earlier items are kept, but no adapter is attached.
						String cps_award = obj.getString("cps_awardPC");
						String pro_name = obj.getString("name");
						// time is a nested object whose time field holds the value as a long.
						long pro_time = obj.getJSONObject("time").getLong("time");
						String sign = obj.getString("sign");
						
						pro.setPro_id(pro_id);
						pro.setPro_name(pro_name);
						pro.setBid_amount(bid_amount);
						pro.setInvest_amount(invest_amount);
						pro.setIs_active(is_active);
						pro.setCps_award(cps_award);
						pro.setPro_time(pro_time);
						pro.setSign(sign);
						listPro.add(pro);
					}					
					// Setting the adapter only after the loop means the list appears once, with
					// all parsed members.
					memberlist.setAdapter(mAdapter);
					}else {
						errListen.onErrorResponse(new VolleyError(
								"0数据"));
						ToastManager.show(PromoteMemberActivity.this, "暂无内容");	
					}
				}else if (response.getInt("error")==-2) {
					UIManager.getLoginDialog(PromoteMemberActivity.this,R.string.please_login_expired);								
				}else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(PromoteMemberActivity.this, response.getString("msg"));					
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
	private PromoteMemberAdapter mAdapter;
	private ActionSlideExpandableListView memberlist;
	private LinkedList<PromoteMember> listPro;
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_promote_member);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.promote_title, true, 0, R.string.tv_back,
				0);
		initView();
		initData();
	}
	void initView(){		
		memberlist = (ActionSlideExpandableListView)findViewById(R.id.memberlist);
		memberlist.setDividerHeight(7);
	}
	
	void initData(){
		listPro = new LinkedList<PromoteMember>();
		// The adapter holds this same listPro, which the response listener fills later. This
		// screen passes false where PromoteDetailsActivity passes true.
		mAdapter = new PromoteMemberAdapter(this, listPro,false);
		proMap=DataHandler.getNewParameters("29");		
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
