/*
 * Confirmation shown after a password reset: its only action is the title bar's right-hand button,
 * which opens the login screen and closes this one.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.LoginNewActivity;
import com.quanotix.wyt.R;

/**
 * 重置密码成功
 */
public class ResetPwdOkActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_resetok);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_set_ok, true, 0,
				R.string.tv_back, R.string.tv_verify_ok);
		// Runs after the title bar is shown, because the listener goes on its top_right_ll view.
		initView();
	}

	private LinearLayout ll;

	void initView() {
		ll = (LinearLayout) findViewById(R.id.top_right_ll);
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 点击完成退至登录页面
				UIManager.switcher(ResetPwdOkActivity.this,
						LoginNewActivity.class);
				// Finishing here keeps this confirmation from staying behind the login screen.
				finish();
			}
		});

	}

}
