/*
 * Chooses between showing the bound mobile number and showing the phone setup fragment. It uses
 * the phone extra when present and a server query otherwise, then adds the chosen fragment to
 * sliding_view.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.quanotix.BaseApplication;
import com.quanotix.engine.ComAsk;
import com.quanotix.entity.User;
import com.quanotix.fragment.PhomailFragment;
import com.quanotix.fragment.PhomailSetFragment;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

/**
 * 安全手机：已绑定时显示号码（开通存管后可修改），未绑定时进入设置
 */
public class SecurityPhoneActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_tpw);
		TitleManager.showTitle(this, null, "安全手机", true, 0, R.string.tv_back, 0);
		// 重建时片段已由系统恢复，无需再次添加
		if (savedInstanceState != null) {
			return;
		}
		// 从安全设置进入时带有 "phone"，否则向服务器查询
		if (getIntent().hasExtra("phone")) {
			show(getIntent().getBooleanExtra("phone", false));
		} else {
			ComAsk.getPhoneStatus(this, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (!isFinishing()) {
						// A missing status reads as false, which leads to the setup fragment.
						show(msg.getData().getBoolean("status"));
					}
				}
			});
		}
	}

	private void show(boolean bound) {
		Fragment f;
		if (bound) {
			// The number comes from the user held by BaseApplication, not from the query answer.
			User user = BaseApplication.getInstance().getUser_2();
			Bundle bun = new Bundle();
			bun.putString("TYPE", PhomailFragment.PHONE);
			bun.putString("PhoMail", user.getMobile());
			// 只有开通了存管账户才可修改手机
			bun.putString("ipsAcctNo", "1".equals(user.getIsIpsNo()) ? user.getIsIpsNo() : null);
			f = PhomailFragment.getNewInstance(bun);
		} else {
			f = PhomailSetFragment.getNewInstance("phone");
		}
		// Uses add rather than replace, and the early return on recreation keeps a restored
		// fragment from being added twice.
		getSupportFragmentManager().beginTransaction().add(R.id.sliding_view, f).commitAllowingStateLoss();
	}
}
