/*
 * Shows the current user's risk assessment result and lets them take or retake the questionnaire.
 * initData reads the user from the application and picks the texts and button label: a logged-in
 * user with a usable grade sees it, anyone else sees the invitation to test. The button opens the
 * questionnaire with request code 666 for a logged-in user, or a login dialog otherwise. On return
 * from that request, getLogin posts a login with the stored credentials and push ids. A successful
 * reply replaces the application's user, saves the reply JSON in shared preferences and reruns
 * initData so the new grade appears.
 */
package com.quanotix.activitya;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanotix.BaseApplication;
import com.quanotix.dialog.PromptDialog;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*************** 风险测评 ***************/
public class Risk_AppraisalActivity extends BaseActivity {
	private TextView risk_text1, risk_text2;
	/**
	 * Cached by initData and read by the button's click handler.
	 */
	private boolean logged;
	private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_risk_appraisal);
		TitleManager.showTitle(this, null, R.string.risk_text0, true, 0,
				R.string.tv_back, 0);
		risk_text1 = 	(TextView) findViewById(R.id.risk_text1);
		risk_text2 = 	(TextView) findViewById(R.id.risk_text2);
		initData();
		findViewById(R.id.button).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (logged) {
						Intent intent = new Intent();
						intent.setClass(Risk_AppraisalActivity.this,
								Start_RiskActivity.class);
						startActivityForResult(intent, 666);
					}else{
						PromptDialog.showLoginDialog(Risk_AppraisalActivity.this);
					}
			}
		});
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		Button button = (Button) findViewById(R.id.button);
		user = ((BaseApplication) getApplication()).getUser_2();
		logged = user.isLogged();
		if (logged) {
			String riskgrade=	user.getRiskgrade();
			// A logged-in user with a null grade leaves the texts and button as the layout defines
			// them.
			if(riskgrade!=null){
				// An empty string, a single space or the literal text "null" all count as not yet
				// tested.
				if (!riskgrade.equals("")&&!riskgrade.equals(" ")&&!riskgrade.equals("null")) {
			risk_text1.setText("您的理财风险偏好和承受能力的测试结果是");
				risk_text2.setVisibility(View.VISIBLE);
				//去除换行符
				 riskgrade=riskgrade.replaceAll("\r|\n", "");
				risk_text2.setText(riskgrade.trim());
				button.setText("再次测评");
			} else {  //未进行测试
				risk_text1.setText("测测您的出借偏好类型");
				risk_text2.setVisibility(View.GONE);
				button.setText("开始测评");
			}
			}
		} else { 
			risk_text1.setText("测测您的出借偏好类型");
			risk_text2.setVisibility(View.GONE);
			button.setText("开始测评");
		}
	}
	private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
		private JSONArray contents;
		@Override
		public void onResponse(JSONObject jobj) {
			// Replies with any error code other than -1 are ignored without feedback.
			if (JSONManager.getError(jobj)==-1) {
				try {
					// Puts the current user's password into the reply before parsing, so both the
					// new User and the saved JSON keep it.
					jobj.put("pwd",BaseApplication.getInstance().getUser_2().getPwd());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				User user=JSON.parseObject(jobj.toString(),User.class);
				BaseApplication.getInstance().setUser(user);
				// The whole reply JSON is stored under the key "user_info", replacing any earlier
				// value.
				SharedPreferences sharedPref = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();  
				editor.putString("user_info", jobj.toString());  
				editor.commit();
				initData();
			}
		}
	};
	/**
	 * 从新请求登录，背景刷新用户的Session
	 */
	private void getLogin() {
		SharedPreferences pre_tuisong = BaseApplication.getInstance()
				.getApplicationContext()
				.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
		// Missing push ids are sent as empty strings.
		String channelId = pre_tuisong.getString("channelId",
				"");
		String userId = pre_tuisong.getString("userId",
				"");
		User user = BaseApplication.getInstance().getUser_2();
		Map<String, String> parameters = DataHandler.getParameters("1");
		parameters.put("name", user.getUsername());
		parameters.put("pwd", user.getPwd());
		parameters.put("deviceType", "1");
		parameters.put("channelId", channelId);
		parameters.put("userId", userId);
		ComAsk.getQueue().add(DataHandler.postRequest(parameters, succeedRespon, error));
	}
	private Response.ErrorListener error = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(fa, error);
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked, so any return from the questionnaire triggers the
		// refresh, even when it was cancelled.
		if (requestCode==666) {
			getLogin();
		}
	};
}
