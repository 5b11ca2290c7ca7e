/*
 * Sets a new password for the phone number passed in the "cellPhone" extra. The button rejects an
 * empty field through VUtil.trView, then builds parameters with code "6", the phone and the
 * 3DES-encrypted password. It queues a JSON request on the requen inherited from BaseActivity.
 * reqLisen treats error -1 as success and shows a dialog whose close button dismisses it and
 * finishes the activity; other codes toast the server's msg, and request failures go to
 * DataHandler.getEor.
 */
package com.quanotix.activitya;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.utils.VUtil;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码
 *
 */
public class SetPwdActivity extends BaseActivity{
	/**
	 * Receives the new password in plain text; only its encrypted form goes into the request.
	 */
	private TextView findpwd_pwd_et;
	private Button mButton;
	/**
	 * Assigned in init from the launching Intent and sent as the "cellPhone" parameter.
	 */
	String cellphone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_findpwd);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_set_pw, true,0, R.string.tv_back,0);
		initView();
	}
	void initView(){
		findpwd_pwd_et = (TextView)findViewById(R.id.findpwd_pwd_et);
		mButton=(Button)findViewById(R.id.findpwd_next_bt);
		
		mButton.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if(VUtil.trView(findpwd_pwd_et)){
					ToastManager.showShort(SetPwdActivity.this, "请输入新密码");
				}else{
					Map<String, String> findpwdMap=DataHandler.getParameters("6");
					findpwdMap.put("cellPhone", cellphone);
					// The password is encrypted before it enters the parameter map, so the built
					// URL carries only the 3DES form.
					findpwdMap.put("newpwd",DataHandler.encrypt3DES(findpwd_pwd_et.getText().toString()));
					// A null body with this constructor makes Volley send a GET, so every
					// parameter travels in the URL made by getBuildUrl.
					JsonObjectRequest findpwdRequest = new JsonObjectRequest(DataHandler.getBuildUrl(findpwdMap), null, reqLisen, DataHandler.getEor(SetPwdActivity.this));
					requen.add(findpwdRequest);
				}
				
			}
		});
	}
	private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject obj) {
			if (JSONManager.getError(obj) == -1) {
				// The custom layout is set on the window after show(), replacing the content that
				// AlertDialog installs when shown.
				final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(SetPwdActivity.this).create();
				dialog.show();
				Window window  = dialog.getWindow();
				window.setContentView(R.layout.alertdialog_findpwd);
				Button mClose=(Button)window.findViewById(R.id.findpwd_close);
				mClose.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Closing the dialog also ends the screen, so success returns to the
						// previous activity.
						finish();
					}
				});
			} else {
				Toast.makeText(SetPwdActivity.this, JSONManager.getMsg(obj), Toast.LENGTH_SHORT).show();
			}
	
		}
	};
	@Override
	protected void init() {
		super.init();
		// The launching Intent must carry extras with a "cellPhone" string. Without them,
		// getExtras() or getString() yields null and this line throws.
		cellphone=getIntent().getExtras().getString("cellPhone").toString();
	}
}
