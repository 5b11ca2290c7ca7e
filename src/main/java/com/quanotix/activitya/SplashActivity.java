/*
 * Splash screen that routes the user after a 2000 ms delay, or to GuideActivity at once while the
 * "isFirst" flag in "first_pref" reads true (its default). Otherwise it posts FIRSTLOGIN when no
 * user is logged in and UNFIRSTLOGIN when one is. FIRSTLOGIN restores a saved user from JSON and
 * goes to gesture unlock only when a lock pattern also exists; else it sets an empty User and
 * opens MainActivity3. onStop drops pending messages and onRestart posts one again, so the delayed
 * switch happens only while the splash is visible.
 */
package com.quanotix.activitya;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.quanotix.BaseApplication;
import com.quanotix.entity.User;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

/**
 * 
 *闪动页
 *
 */
@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity {
	private static final int FIRSTLOGIN = 0;
	private static final int DELAYMILLIS = 2000;
	private static final int UNFIRSTLOGIN = 1;
	/**
	 * Kept as a field so onRestart can tell whether the guide path was taken.
	 */
	boolean isFirst=false;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseApplication app = ((BaseApplication) getApplication());
			switch (msg.what) {
			case FIRSTLOGIN:
				String user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE)
						.getString("user_info", null);
				// Both the stored JSON and a saved lock pattern are needed. If either is missing,
				// the user starts as a new empty User.
				if (user_info != null && app.getLockPatternUtils().savedPatternExists()) {
					User user = JSON.parseObject(user_info, User.class);
					app.setUser(user);
					UIManager.switcher(SplashActivity.this,
							UnlockGesturePasswordActivity.class);
				} else {
					User user = new User();
					app.setUser(user);
					UIManager.switcher(SplashActivity.this, MainActivity3.class);
				}
				break;
			case UNFIRSTLOGIN:
				// A logged-in user goes to gesture unlock; otherwise the main screen opens.
				if (app.getUser_2().isLogged()) {
					UIManager.switcher(SplashActivity.this,
							UnlockGesturePasswordActivity.class);
				} else {
					UIManager.switcher(SplashActivity.this, MainActivity3.class);
				}
				break;
			}

			// Runs after either case, so the splash is removed from the back stack once routing is
			// done.
			finish();
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_splash);
		super.onCreate(savedInstanceState);
		StatService.setSessionTimeOut(30);
		StatService.setLogSenderDelayed(0);
		StatService.setSendLogStrategy(this,

		SendStrategyEnum.SET_TIME_INTERVAL, 1, true);
		StatService.setDebugOn(false);
		BaseApplication app = (BaseApplication) getApplication();
		isFirst=getSharedPreferences("first_pref", Context.MODE_PRIVATE)
		.getBoolean("isFirst", true);
		if (isFirst) {
			goGuide();
			
		}else{
		if (!app.getUser_2().isLogged()) {
			handler.sendEmptyMessageDelayed(FIRSTLOGIN, DELAYMILLIS);
		} else {
			handler.sendEmptyMessageDelayed(UNFIRSTLOGIN, DELAYMILLIS);
		}
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (!isFirst) {
			// The message type is chosen again from the current login state. It is skipped when
			// isFirst is set, because goGuide has already finished this activity.
			handler.sendEmptyMessageDelayed(((BaseApplication) getApplication()).getUser_2().isLogged() ? UNFIRSTLOGIN : FIRSTLOGIN, DELAYMILLIS);
		}
	}

	private void goGuide() {
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		// The fade animation replaces the default transition into the guide.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
		
	}
}
