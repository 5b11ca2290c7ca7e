/*
 * Records a new unlock pattern in two passes. The listener stores a first drawing of at least
 * MIN_CELLS cells. It saves that drawing through the application's lock-pattern utilities only
 * when the second drawing equals it, and a mismatch restarts from the first pass. After a rejected
 * or first drawing, mClearPatternRunnable wipes the view one second later, and new touches, a
 * reset or onDestroy cancel that pending wipe. After saving, goNext routes by the registerType
 * extra.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.manager.ToastManager;
import com.quanotix.view.LockPatternView;
import com.quanotix.wyt.OpenAccount2Activity;
import com.quanotix.wyt.R;
import com.quanotix.wyt.SetNameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码：同一图案绘制两次(至少4个点)后保存。
 * registerType "0" 安全设置中修改，完成后返回；"2" 注册后设置，完成后去设置用户名(带 name、pwd)；
 * 其余(登录后设置，"1") 进入主界面，isOpen 为 "1" 时先去开通存管账户
 */
public class CreateGesturePasswordActivity extends Activity implements View.OnClickListener {

	private static final int MIN_CELLS = 4;

	private LockPatternView mLockPatternView;
	private TextView mHeaderText;
	/** 第一次绘制的图案，为 null 表示正在第一次绘制 */
	private List<LockPatternView.Cell> mFirstPattern;

	/**
	 * clearLater, onClick, the listener and onDestroy all share this one instance, so at most one
	 * delayed clear is pending at a time.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_gesture_password);
		mHeaderText = (TextView) findViewById(R.id.gesturepwd_create_text);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		mLockPatternView.setOnPatternListener(mPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		findViewById(R.id.gesturepwd_create_reset).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending clear so that it does not run after the screen is gone.
		mLockPatternView.removeCallbacks(mClearPatternRunnable);
		super.onDestroy();
	}

	private void showHeader(String text, boolean wrong) {
		mHeaderText.setText(text);
		mHeaderText.setTextColor(wrong ? Color.RED : Color.WHITE);
	}

	private void clearLater() {
		// Removing the old post first stops an earlier clear from wiping the next drawing too
		// soon.
		mLockPatternView.removeCallbacks(mClearPatternRunnable);
		mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
	}

	/** 重新开始第一次绘制 */
	@Override
	public void onClick(View v) {
		// Dropping the stored first pattern sends the next drawing back through the first-pass
		// branch.
		mFirstPattern = null;
		mLockPatternView.removeCallbacks(mClearPatternRunnable);
		mLockPatternView.clearPattern();
		showHeader("绘制解锁图案，至少连接4个点", false);
	}

	private LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {

		public void onPatternStart() {
			// Cancels a pending clear so that it does not wipe the pattern now being drawn.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			// A null pattern is ignored and leaves the state unchanged.
			if (pattern == null) {
				return;
			}
			if (mFirstPattern == null) {
				if (pattern.size() < MIN_CELLS) {
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					showHeader("至少连接4个点，请重新绘制", true);
				} else {
					// A copy is kept, independent of the list handed to the listener.
					mFirstPattern = new ArrayList<LockPatternView.Cell>(pattern);
					showHeader("请再次绘制解锁图案", false);
				}
				clearLater();
			} else if (mFirstPattern.equals(pattern)) {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				BaseApplication.getInstance().getLockPatternUtils().saveLockPattern(mFirstPattern);
				ToastManager.showShort(CreateGesturePasswordActivity.this, "手势密码设置成功");
				goNext();
			} else {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				showHeader("与上次绘制不一致，请重新绘制", true);
				// A mismatch restarts both passes, not only the second one.
				mFirstPattern = null;
				clearLater();
			}
		}
	};

	private void goNext() {
		String registerType = getIntent().getStringExtra("registerType");
		// Returns to the caller with no further navigation.
		if ("0".equals(registerType)) {
			finish();
			return;
		}
		if ("2".equals(registerType)) {
			Intent intent = new Intent(this, SetNameActivity.class);
			intent.putExtra("name", getIntent().getStringExtra("name"));
			intent.putExtra("pwd", getIntent().getStringExtra("pwd"));
			startActivity(intent);
			finish();
			return;
		}
		BaseApplication app = BaseApplication.getInstance();
		app.setLockScreen(false);
		// Finishes every tracked activity except this one before the main screen is started.
		for (Activity activity : app.activitys) {
			if (activity != this) {
				activity.finish();
			}
		}
		startActivity(new Intent(this, MainActivity3.class));
		// Started after MainActivity3, so the account-opening screen opens on top of it.
		if ("1".equals(getIntent().getStringExtra("isOpen"))) {
			startActivity(new Intent(this, OpenAccount2Activity.class));
		}
		finish();
	}
}
