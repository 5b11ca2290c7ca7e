/*
 * Account management menu whose four rows each open a separate screen, but only while the
 * application's user reports being logged in; otherwise a login-expired dialog appears instead.
 * All rows share one click handler that checks the login state before dispatching on the view id.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanotix.BaseApplication;
import com.quanotix.activitya.AccountSecurityActivity;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.activitya.CreditSetActivity;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;

public class AccountInfo3Activity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info3);
		TitleManager.showTitle(this, null, "账户管理", true, 0,
				R.string.tv_back, 0);
		initView();
	}

	private void initView() {
		findViewById(R.id.accountInfo_layout1).setOnClickListener(this);
		findViewById(R.id.accountInfo_layout2).setOnClickListener(this);
		findViewById(R.id.accountInfo_layout3).setOnClickListener(this);
		findViewById(R.id.accountInfo_layout4).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The check runs on every tap, so a session that ends while this screen is open is caught
		// on the next tap.
		if (!((BaseApplication) getApplication()).getUser_2().isLogged()) {
			UIManager.getLoginDialog(this,
					R.string.please_login_expired);
		} else {
			switch (v.getId()) {
			// Row 1 opens account information, row 2 funds, row 3 credit settings and row 4
			// account security; each uses a plain explicit intent with no extras.
			case R.id.accountInfo_layout1:
				Intent intent1 = new Intent();
				intent1.setClass(this, Account_InformationActivity.class);
				startActivity(intent1);
				break;
			case R.id.accountInfo_layout2:
				Intent intent2 = new Intent();
				intent2.setClass(this, Funds3Activity.class);
				startActivity(intent2);
				break;
			case R.id.accountInfo_layout3:
				Intent intent3 = new Intent();
				intent3.setClass(this, CreditSetActivity.class);
				startActivity(intent3);
				break;
			case R.id.accountInfo_layout4:
				Intent intent4 = new Intent();
				intent4.setClass(this, AccountSecurityActivity.class);
				startActivity(intent4);
				break;
			}
		}
	}
}
