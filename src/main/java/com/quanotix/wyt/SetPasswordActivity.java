/*
 * Shows the security settings screen and routes each row to its own setup screen. When the screen
 * is built, initView sends request "138" with the user's id. The handler then copies four boolean
 * status flags from the reply into the shared intent field. onClick first checks login. The
 * question, phone, email and login-password rows start that shared intent, so their screens
 * receive the flags. The other rows start fresh intents. onActivityResult can later set the
 * question flag to true.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quanotix.BaseApplication;
import com.quanotix.activitya.AlterloginpwActivity;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.activitya.CreateGesturePasswordActivity;
import com.quanotix.activitya.SecurityAnsActivity;
import com.quanotix.activitya.SecurityEmailActivity;
import com.quanotix.activitya.SecurityPhoneActivity;
import com.quanotix.dialog.PromptDialog;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置安全的activity
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Created in initView before the status request is sent, so the handler always finds it ready;
	 * it keeps its extras for the life of the activity.
	 */
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		TitleManager.showTitle(this, null, "安全设置", true, 0, R.string.tv_back, 0);
		initView();
	}

	private void initView() {
		findViewById(R.id.setEmail).setOnClickListener(this);
		findViewById(R.id.setIPhone).setOnClickListener(this);
		findViewById(R.id.setQuestion).setOnClickListener(this);
		findViewById(R.id.setPassword).setOnClickListener(this);
		findViewById(R.id.setPayPassword).setOnClickListener(this);
		findViewById(R.id.setUpdatePassword).setOnClickListener(this);
		findViewById(R.id.setChangeIPhone).setOnClickListener(this);
		
		intent = new Intent();
		Map<String, String> mp = DataHandler.getNewParameters("138");
		mp.put("user_id", "" + ComAsk.getUser(this).getId());
		// The reply arrives later in handler; until it does, the flags are absent and
		// getBooleanExtra in onClick falls back to false.
		DataHandler.sendTrueRequest(requen, mp, this, handler, true);
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The keys are read in order: if one is missing, getBoolean throws, the flags already
			// put stay, and the later ones are skipped.
			JSONObject response = (JSONObject) msg.obj;
			try {
				intent.putExtra("paypass", response.getBoolean("payPasswordStatus"));
				intent.putExtra("question", response.getBoolean("SecretStatus"));
				intent.putExtra("phone", response.getBoolean("teleStatus"));
				intent.putExtra("email", response.getBoolean("emailStatus"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};


	@Override
	public void onClick(View v) {
		boolean isLogin = ((BaseApplication) getApplication()).getUser_2()
				.isLogged();
		boolean question = intent.getBooleanExtra("question", false);
		
		// Login is checked before the switch, so a logged-out user never reaches any target screen
		// and gets the login dialog instead.
		if (!isLogin) {
			PromptDialog.showLoginDialog(SetPasswordActivity.this);
			return;
		}
		
		switch (v.getId()) {
		case R.id.setQuestion: //设置问题
			// setClass overwrites whatever target the shared intent held from an earlier click,
			// while its status extras carry over.
			intent.setClass(this, SecurityAnsActivity.class);
			startActivity(intent);
			break;
		case R.id.setIPhone: //设置手机
			intent.setClass(this, SecurityPhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.setEmail: //设置邮箱
			intent.setClass(this, SecurityEmailActivity.class);
			startActivity(intent);
			break;
		case R.id.setChangeIPhone: //更换绑定手机
			// A fresh intent, so this screen gets none of the status extras.
			Intent intent4 = new Intent();
			intent4.setClass(this, SetChangeIPhoneActivity.class);
			startActivity(intent4);
			break;
		case R.id.setPassword: // 设置登录密码
			intent.setClass(this, AlterloginpwActivity.class);
			startActivity(intent);
			break;
		case R.id.setPayPassword: // 设置支付密码
			Intent intent2 = new Intent();
			intent2.setClass(this, MyPayActivity.class);
			startActivity(intent2);
			break;
		case R.id.setUpdatePassword: //设置图案密码
			Intent intent3 = new Intent();
			intent3.setClass(this, CreateGesturePasswordActivity.class);
			// The string "0" is passed as registerType to the gesture screen.
			intent3.putExtra("registerType", "0");
			startActivity(intent3);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1177 with RESULT_OK marks the question as set locally, so later clicks
		// pass question=true without a new status request.
		if (requestCode == 1177 && resultCode == RESULT_OK) {
			intent.putExtra("question", true);
			L.d("*******************************" + intent.getBooleanExtra("question", false));
		}
	}
	
}
