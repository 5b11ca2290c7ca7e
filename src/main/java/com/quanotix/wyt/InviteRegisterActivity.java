/*
 * Loads the current user's promoted members with one request at creation. The success listener
 * parses each element of the "page" array inside the "page" object into a PromoteMember. It sets
 * the fields again from the raw JSON and keeps only members with a non-"0" amount. The adapter is
 * attached to the list only after a successful response with entries. An error of -2 opens the
 * login dialog.
 */
package com.quanotix.wyt;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.adapter.InviteRegisterAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.PromoteMember;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteRegisterActivity extends BaseActivity {
	private ActionSlideExpandableListView memberlist;
	private InviteRegisterAdapter mAdapter;
	private Map<String, String> proMap;
	/**
	 * The adapter is built over this list, so entries added later appear once the adapter is
	 * attached.
	 */
	private LinkedList<PromoteMember> listPro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_register);
		TitleManager.showTitle(this, null, "邀请注册", true, 0, R.string.tv_back, 0);
		initView();
		initData();
	}

	void initView() {
		memberlist = (ActionSlideExpandableListView) findViewById(R.id.registerlist);
		// The list divider is 7 pixels high.
		memberlist.setDividerHeight(7);
	}

	void initData() {
		listPro = new LinkedList<PromoteMember>();
		mAdapter = new InviteRegisterAdapter(this, listPro, false);
		proMap = DataHandler.getNewParameters("29");
		// Requires the application to hold a user, whose id is sent with the request.
		proMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					(DataHandler.getBuildUrl(proMap)), null, successLisen,
					errListen);
			requen.add(request);
		}
	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				if (response.getInt("error") == -1) {
					// totalNum only decides whether to parse. The entries themselves come from the
					// nested page array.
					if (response.getInt("totalNum") > 0) {
						JSONObject page = response.getJSONObject("page");
						JSONArray jary = page.getJSONArray("page");
						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							PromoteMember pro = JSON.parseObject(jary
									.getJSONObject(i).toString(),
									PromoteMember.class);
							String pro_id = obj.getString("id");
							String bid_amount = obj.getString("bid_amount");
							String invest_amount = obj
									.getString("invest_amount");
							// getBoolean, getLong and the nested "time" lookup throw when a key is
							// missing. That aborts the loop and skips setAdapter, so even entries
							// already parsed are not shown.
							Boolean is_active = obj.getBoolean("is_active");
							String cps_award = obj.getString("cps_awardPC");
							String pro_name = obj.getString("name");
							long pro_time = obj.getJSONObject("time").getLong(
									"time");
							String sign = obj.getString("sign");

							pro.setPro_id(pro_id);
							pro.setPro_name(pro_name);
							pro.setBid_amount(bid_amount);
							pro.setInvest_amount(invest_amount);
							pro.setIs_active(is_active);
							pro.setCps_award(cps_award);
							pro.setPro_time(pro_time);
							pro.setSign(sign);

							// An entry is kept when any of the three amount strings differs from
							// "0". For example, "0", "0", "100" is kept and "0", "0", "0" is
							// dropped. The comparison is textual, so "0.00" counts as non-zero.
							if (!invest_amount.equals("0")
									|| !cps_award.equals("0")
									|| !bid_amount.equals("0")) {
								listPro.add(pro);
							}
						}
						// Runs after the loop. If every entry was filtered out, the list shows
						// empty with no notice.
						memberlist.setAdapter(mAdapter);
					} else {
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(InviteRegisterActivity.this, "暂无内容");
					}
				}else if (response.getInt("error") == -2) {// 登陆过期
					UIManager.getLoginDialog(InviteRegisterActivity.this,
							R.string.please_login_expired);
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(InviteRegisterActivity.this,
							response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Only logs. It also receives the synthetic errors built in successLisen.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};
}
