/*
 * Lets the user give their account a user name. Tapping OK rejects an empty field with a toast;
 * otherwise it builds request "222" with the user's id and the typed name and queues it as a
 * Volley JSON request. The succeed listener branches on the reply's error code: -2 shows a
 * login-expired dialog, -1 reports success and closes the screen, and any other value shows the
 * server's message.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 给自己的账户起个用户名
 *
 */
public class SetUserNameActivity extends BaseActivity implements View.OnClickListener {
	private EditText sun_edt;
	private TextView sun_ok;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_user_name);
		TitleManager.showTitle(this, null, "设置用户名", true, 0, R.string.tv_back, 0);
		
		sun_edt = (EditText) findViewById(R.id.sun_edt);
		
		sun_ok = (TextView) findViewById(R.id.sun_ok);
		
		sun_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sun_ok:
			String name = sun_edt.getText().toString();
			// Only a zero-length name is rejected; the text is not trimmed, so a name of spaces is
			// sent.
			if (name.length() == 0) {
				Toast.makeText(this, getResources().getString(R.string.tv_username_error), Toast.LENGTH_SHORT).show();
				return;
			}
			Map<String, String> parameters = DataHandler.getParameters("222");
			parameters.put("id", ((BaseApplication)getApplication()).getUser_2().getId());
			parameters.put("userName", name);
			// The parameters travel in the URL from getBuildUrl with no request body; network
			// failures go to the DataHandler.getEor listener, not to succeed.
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(parameters), 
					null,
					succeed,
					DataHandler.getEor(this)
					);
			requen.add(request);
			break;
		}
	}
	
	private Response.Listener<JSONObject> succeed = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// Here -1 means success; a name the server refuses falls to the last branch.
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(SetUserNameActivity.this, R.string.please_login_expired);
			} else if (JSONManager.getError(jobj) == -1) {
				ToastManager.show(SetUserNameActivity.this, "设置成功");
				finish();
			} else {
				ToastManager.show(SetUserNameActivity.this, JSONManager.getMsg(jobj));
			}
		}
	};
	

}
