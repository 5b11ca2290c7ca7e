/*
 * Lists the account security items and opens the page for the tapped row. When the user is logged
 * in, request 138 fetches the status flags, and the handler copies them into status as boolean
 * extras. Each click copies status into a new Intent, so the target page receives whatever flags
 * have arrived so far. Tapping while logged out shows the login dialog instead.
 */
package com.quanotix.activitya;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 账户安全：登录密码、交易密码、安全手机、安全邮箱、安全问题、手势密码
 */
public class AccountSecurityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 与 account_security_items 的顺序一致 */
	private static final Class<?>[] TARGETS = { AlterloginpwActivity.class, AlterTranpwActivity.class,
			SecurityPhoneActivity.class, SecurityEmailActivity.class, SecurityAnsActivity.class,
			CreateGesturePasswordActivity.class };

	/** 138 返回的各项状态，随所开的页面一起传过去 */
	private Intent status = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_account_security);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "账户安全", true, 0, R.string.tv_back, 0);
		ListView lv = (ListView) findViewById(R.id.account_secu_list);
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.account_security_list, R.id.my_text,
				getResources().getStringArray(R.array.account_security_items)));
		lv.setOnItemClickListener(this);
		if (BaseApplication.getInstance().getUser_2().isLogged()) {
			Map<String, String> mp = DataHandler.getNewParameters("138");
			mp.put("user_id", BaseApplication.getInstance().getUser_2().getId());
			// The response arrives in handler, and a tap made before then opens the page with an
			// intent that carries no status flags.
			DataHandler.sendTrueRequest(requen, mp, this, handler, true);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject response = (JSONObject) msg.obj;
			// optBoolean yields false for any missing key.
			status.putExtra("paypass", response.optBoolean("payPasswordStatus"));
			status.putExtra("question", response.optBoolean("SecretStatus"));
			status.putExtra("phone", response.optBoolean("teleStatus"));
			status.putExtra("email", response.optBoolean("emailStatus"));
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!BaseApplication.getInstance().getUser_2().isLogged()) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
			return;
		}
		Intent it = new Intent(status);
		// position indexes TARGETS directly, so the string array must have the same number of
		// items in the same order as TARGETS.
		it.setClass(this, TARGETS[position]);
		if (TARGETS[position] == CreateGesturePasswordActivity.class) {
			// registerType "0" is added only when opening the gesture password page.
			it.putExtra("registerType", "0");
		}
		startActivity(it);
	}
}
