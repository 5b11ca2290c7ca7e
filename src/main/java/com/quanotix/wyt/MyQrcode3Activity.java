/*
 * Displays the user's invitation image and invite code. initView builds a request carrying the
 * user id and sends it only when a network is available; otherwise it shows a toast. On success
 * the image path is turned into a URL and loaded into btn_user_head, and the last six characters
 * of spreadLink are shown as the code. An error code of -2 prompts a fresh login, and other codes
 * show the server's message.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;

import java.util.Map;

import org.json.JSONObject;

public class MyQrcode3Activity extends BaseActivity{
	private ImageView btn_user_head;
	/**
	 * Starts empty and holds the image path from the latest successful response.
	 */
	private String promoteImg = "";
	private TextView myQrcode;
	
	private Map<String, String> MyQrMap;
	private String registUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_qrcode3);
		
		TitleManager.showTitle(this, null, "个人邀请二维码", true, 0, R.string.tv_back,0);
		initView();
				
	}
	
	private void initView() {
		btn_user_head  = (ImageView) findViewById(R.id.btn_user_head);
		myQrcode = (TextView) findViewById(R.id.myQrcode);
		MyQrMap = DataHandler.getNewParameters("28");
		MyQrMap.put("id", ((BaseApplication)getApplication()).getUser_2().getId()); //用户id
		
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest jsonRequest = new JsonObjectRequest(
					DataHandler.getBuildUrl(MyQrMap), null, successLisen,
					errListen);
			requen.add(jsonRequest);
		} 
	}
	
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				int error = response.getInt("error");
				if (error == -1) {
					promoteImg= response.getString("promoteImg"); 
					ImageManager.getInstance().displayImage(
							Utils.getImageUrl(promoteImg),
							btn_user_head,
							ImageManager.getNewsHeadOptions());
					
					registUrl = response.optString("spreadLink");
					// For example, a link ending in ABC123 shows ABC123. A missing or shorter link
					// makes substring throw, which the catch block below only prints.
					String code = registUrl.substring(registUrl.length()-6);
					
					myQrcode.setText(code);
				} else if(response.getInt("error") == -2){
					UIManager.getLoginDialog(MyQrcode3Activity.this, R.string.please_login_expired);
				} else {
					// The error listener only logs, so the toast with the server's msg is what the
					// user sees.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(MyQrcode3Activity.this,
							response.getString("msg"));
				}

			} catch (Exception e) {
				// Any JSON or substring failure is printed and otherwise ignored, leaving the
				// views as they were.
				e.printStackTrace();

			}
		}
	};
	
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
				L.d("activityHHH", "error: "+error.getMessage());
		}
	};
}
