/*
 * Lets the signed-in user reach the screen for changing their trading password, depending on
 * whether a custodial account is linked. onCreate queries the server with the user id, and
 * initListen stores ipsAccount in optString and switches the text, image and button label. A
 * button tap then either opens OpenAccount2Activity with request code 333 or sends a second
 * request, whose htmlParam result goes to WebViewActivity. Returning from account opening re-runs
 * the first query so the screen shows the new state.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.activitya.WebViewActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;

import java.util.Map;

import org.json.JSONObject;

public class MyPayActivity extends BaseActivity implements View.OnClickListener {
	private TextView text;
	private Button button;
	private ImageView mypay_img;
	/**
	 * This stays null until the first response arrives. onClick treats null the same as no
	 * account, so a tap before then leads to the account-opening screen.
	 */
	private String optString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pay);
		TitleManager.showTitle(this, null, "修改交易密码", true, 0, R.string.tv_back, 0);
		text = (TextView) findViewById(R.id.mypay_text);
		button = (Button) findViewById(R.id.mypay_button);
		mypay_img=(ImageView) findViewById(R.id.mypay_img);
		button.setOnClickListener(this);

		Map<String, String> map = DataHandler.getParameters("163");
		map.put("userId", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				DataHandler.getBuildUrl(map), null, initListen,
				DataHandler.getEor(this));
		requen.add(jsonRequest);

	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {
				optString = jobj.optString("ipsAccount");
				// optString yields an empty string for a missing key and the text "null" for a
				// JSON null, so all three forms count as no account.
				if(optString == null || optString.isEmpty() || optString.equals("null")){
					text.setText("您还没未开通资金托管账户，请先开通资金托管");
					mypay_img.setVisibility(View.GONE);
					button.setText("立即开通");
				}else {
					text.setText("您已经开通资金存管账户");
					mypay_img.setVisibility(View.VISIBLE);
					button.setText("登陆存管账户进行修改");
				}
			}
		}
	};
	/**
	 * Handles the second request. Only a success code opens WebViewActivity, passing it the
	 * returned HTML and a type label.
	 */
	private Response.Listener<JSONObject> initListen2 = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {
				Intent mintent = new Intent(MyPayActivity.this, WebViewActivity.class);
				mintent.putExtra("htmlStr", jobj.optString("htmlParam"));
				mintent.putExtra("type","华兴登录");
				MyPayActivity.this.startActivity(mintent);
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mypay_button:
			if(optString == null || optString .isEmpty() || optString.equals("null")){
				Intent intenthead = new Intent();
				intenthead.setClass(this, OpenAccount2Activity.class);
				// onActivityResult matches request code 333 to refresh the account state.
				startActivityForResult(intenthead, 333);
			}else {
                Map<String, String> map = DataHandler.getParameters("176");
                map.put("userId", ((BaseApplication) getApplication()).getUser_2()
                        .getId());
                JsonObjectRequest jsonRequest = new JsonObjectRequest(
                        DataHandler.getBuildUrl(map), null, initListen2,
                        DataHandler.getEor(this));
                requen.add(jsonRequest);
            }

			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so the status is queried again even if the user left account
		// opening without finishing.
		if(requestCode == 333){
			Map<String, String> map = DataHandler.getParameters("163");
			map.put("userId", ((BaseApplication) getApplication()).getUser_2()
					.getId());
			JsonObjectRequest jsonRequest = new JsonObjectRequest(
					DataHandler.getBuildUrl(map), null, initListen,
					DataHandler.getEor(this));
			requen.add(jsonRequest);
		}
	};

}
