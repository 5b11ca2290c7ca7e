/*
 * Asks the server for the email status through ComAsk. It then places either the setup fragment
 * (when there is no address) or the display fragment (with the address and activation flag) into
 * sliding_view.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.quanotix.engine.ComAsk;
import com.quanotix.fragment.PhomailFragment;
import com.quanotix.fragment.PhomailSetFragment;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

/**
 * 安全邮箱：已设置时显示邮箱与激活状态，未设置时进入设置
 */
public class SecurityEmailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_tpw);
		TitleManager.showTitle(this, null, "安全邮箱", true, 0, R.string.tv_back, 0);
		// 安全设置传来的 "email" 即 138 的 emailStatus
		final boolean activated = getIntent().getBooleanExtra("email", false);
		ComAsk.getEmailStatus(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The answer can arrive after the screen is closing, and then no fragment is
				// placed.
				if (isFinishing()) {
					return;
				}
				String email = msg.getData().getString("PhoMail");
				Fragment f;
				// Empty, blank or the literal text "null" all count as no address.
				if (email == null || email.trim().length() == 0 || email.equals("null")) {
					f = PhomailSetFragment.getNewInstance("email");
				} else {
					Bundle bun = new Bundle();
					bun.putString("TYPE", PhomailFragment.EMAIL);
					bun.putString("PhoMail", email);
					// Falls back to the intent's flag when the answer carries no status.
					bun.putBoolean("status", msg.getData().getBoolean("status", activated));
					f = PhomailFragment.getNewInstance(bun);
				}
				// Commits allowing state loss because the callback may run after the activity
				// state has been saved.
				getSupportFragmentManager().beginTransaction().replace(R.id.sliding_view, f).commitAllowingStateLoss();
			}
		});
	}
}
