/*
 * Runs the first step of password recovery: the user enters a phone number, requests an SMS code,
 * then submits number and code, and on success SetPwdActivity opens with the number and this
 * screen finishes. After each code request, a Timer paired with a main-thread Handler counts down
 * 60 steps while the button stays disabled. While open, observers on a background HandlerThread
 * watch the internal and external image tables. A new image whose path looks like a screenshot
 * raises a non-cancelable warning dialog, and the observers stay off until it is dismissed.
 */
package com.quanotix.activitya;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.VUtil;
import com.quanotix.wyt.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindPwdActivity extends BaseActivity {
	private final int totalSeconds = 60; // 验证码显示时间
	private EditText getpwd_phone_et, getpwd_verify_num;// 手机号输入框
	private TextView getpwd_get_verify_num, getpwd_next_bt;// 获取验证码 下一步 button
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left in the countdown; set to totalSeconds on each code request and decremented only
	 * on the main thread by handler.
	 */
	private int count;
	private Handler handler;
	private HandlerThread mHandlerThread;
	/**
	 * Handler on mHandlerThread's looper, so observer callbacks and the media query run off the
	 * main thread.
	 */
	private Handler mHandler;
	private AlertDialog myDialog;
	private ContentObserver mExternalObserver;
	private ContentObserver mInternalObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_getpwd3);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_get_pw, true, 0,
				R.string.tv_back, 0);
		initView();

		mHandlerThread = new HandlerThread("Screenshot_Observer");
		mHandlerThread.start();

		mHandler = new Handler(mHandlerThread.getLooper());
		mInternalObserver = new MediaContentObserver(
				MediaStore.Images.Media.INTERNAL_CONTENT_URI, mHandler);
		mExternalObserver = new MediaContentObserver(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mHandler);

		// Passing false means changes under child URIs of these tables do not notify the
		// observers.
		fa.getContentResolver().registerContentObserver(
				MediaStore.Images.Media.INTERNAL_CONTENT_URI, false,
				mInternalObserver);
		fa.getContentResolver().registerContentObserver(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false,
				mExternalObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		fa.getContentResolver().unregisterContentObserver(mInternalObserver);
		fa.getContentResolver().unregisterContentObserver(mExternalObserver);
		mHandlerThread.quit();
	}

	/**
	 * Each call builds a fresh Timer, since a cancelled Timer cannot schedule again. A start Date
	 * 100000 ms after the epoch is in the past, so the first tick runs at once and then every
	 * second; the task only posts to handler, which does the UI work.
	 */
	private void initTimer() {
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(3);
				handler.sendMessage(msg);
			}
		};
		timer.schedule(timerTask, new Date(100000), 1000);
	}

	@Override
	protected void init() {
		super.init();
		// Every message counts down one second whatever its what value. Example: after a request
		// count is 60, the immediate first tick shows 59, and the sixtieth tick reaches 0, cancels
		// the timer and restores the button.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				count--;
				if (count == 0) {// 验证码过期
					timer.cancel();// 滴答
					getpwd_get_verify_num.setEnabled(true);
					getpwd_get_verify_num.setText(getResources().getString(
							R.string.get_verify_num));
				} else
					getpwd_get_verify_num.setText(count + "秒后重新获取");
			};
		};
	}

	void initView() {

		getpwd_phone_et = (EditText) findViewById(R.id.getpwd_phone_et);
		getpwd_verify_num = (EditText) findViewById(R.id.getpwd_verify_num);

		getpwd_get_verify_num = (TextView) findViewById(R.id.getpwd_get_verify_num);
		getpwd_get_verify_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = getpwd_phone_et.getText().toString();
				// Returns early with a toast when isMobileNO is false and isBadCellphone is true;
				// any other result lets the request go out.
				if (!StringManager.isMobileNO(phone)
						&& StringManager.isBadCellphone(phone)) {
					Toast.makeText(
							FindPwdActivity.this,
							getResources().getString(
									R.string.please_input_right_phone),
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Action code 4 asks for a code for cellPhone; the countdown starts as soon as the
				// request is queued, before any reply arrives.
				Map<String, String> p = DataHandler.getParameters("4");
				p.put("cellPhone", getpwd_phone_et.getText().toString());
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(p), null, reqLisen,
						DataHandler.getEor(FindPwdActivity.this));
				requen.add(request);
				count = totalSeconds;
				getpwd_get_verify_num.setEnabled(false);
				initTimer();

			}
		});

		getpwd_next_bt = (TextView) findViewById(R.id.getpwd_next_bt);
		getpwd_next_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String phone = getpwd_phone_et.getText().toString();
				if (!StringManager.isMobileNO(phone)
						&& StringManager.isBadCellphone(phone)) {
					Toast.makeText(
							FindPwdActivity.this,
							getResources().getString(
									R.string.please_input_right_phone),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (VUtil.trView(getpwd_verify_num)) {
					ToastManager.show(FindPwdActivity.this, "请输入验证码");
					return;
				}

				Map<String, String> p = DataHandler.getParameters("5");
				p.put("cellPhone", phone);
				p.put("randomCode", getpwd_verify_num.getText().toString());
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(p), null, nextReqList,
						DataHandler.getEor(FindPwdActivity.this));
				requen.add(request);
			}
		});
	}

	/**
	 * An error value of -1 from JSONManager.getError is success; any other value shows the
	 * server's message. The countdown keeps running either way.
	 */
	private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			if (JSONManager.getError(response) == -1) {// 成功
				Toast.makeText(
						FindPwdActivity.this,
						getResources().getString(R.string.tv_verify_code),
						Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(FindPwdActivity.this,
						JSONManager.getMsg(response), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * On success passes the entered number under key cellPhone to SetPwdActivity with request code
	 * 103, then finishes this activity.
	 */
	private Response.Listener<JSONObject> nextReqList = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			if (JSONManager.getError(response) == -1) {// 成功
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("cellPhone", getpwd_phone_et.getText().toString());
				UIManager.switcherFor(FindPwdActivity.this,
						SetPwdActivity.class, 103, data);
				FindPwdActivity.this.finish();

			} else {
				Toast.makeText(FindPwdActivity.this,
						JSONManager.getMsg(response), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

    /**
     * True while the screenshot warning dialog is up and the observers are unregistered; read and
     * written on the main thread.
     */
    boolean close = false;
	/**
	 * Request code 103 matches the one used to open SetPwdActivity; if the warning dialog is still
	 * up on return, it is closed and both observers re-registered, as tapping its text does.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 103) {
			if (close) {
				close = false;
				myDialog.dismiss();
				fa.getContentResolver().registerContentObserver(
						MediaStore.Images.Media.INTERNAL_CONTENT_URI, false,
						mInternalObserver);
				fa.getContentResolver().registerContentObserver(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false,
						mExternalObserver);
			}

		}
	}

	/**
	 * Runs on the observer thread for each change notification and hands the newest row's path and
	 * DATE_TAKEN to handleMediaRowData. Any exception is printed and dropped, and the cursor is
	 * closed in every case.
	 */
	private void handleMediaContentChange(Uri contentUri) {
		Cursor cursor = null;
		try {
			// Newest first; only the first row is read below.
			cursor = fa.getContentResolver().query(contentUri,
					MEDIA_PROJECTIONS, null, null,
					MediaStore.Images.ImageColumns.DATE_ADDED + " desc");

			if (cursor == null) {
				return;
			}

			if (!cursor.moveToFirst()) {
				return;
			}

			int dataIndex = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			int dateTakenIndex = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);

			String data = cursor.getString(dataIndex);
			long dateTaken = cursor.getLong(dateTakenIndex);

			handleMediaRowData(data, dateTaken);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Matched as substrings of the lowercased file path, so they must stay lowercase.
	 */
	private static final String[] KEYWORDS = { "screenshot", "screen_shot",
			"screen-shot", "screen shot", "screencapture", "screen_capture",
			"screen-capture", "screen capture", "screencap", "screen_cap",
			"screen-cap", "screen cap" };

	private static final String[] MEDIA_PROJECTIONS = {
			MediaStore.Images.ImageColumns.DATA,
			MediaStore.Images.ImageColumns.DATE_TAKEN, };

	/**
	 * After a match, the dialog is shown on the main thread and both observers are removed, and a
	 * notification already queued finds close set, so further images do not stack more dialogs.
	 * They come back when the dialog text is tapped.
	 */
	private void handleMediaRowData(String data, long dateTaken) {
		if (checkScreenShot(data, dateTaken)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (close) {
						return;
					}
					close = true;
					showRiskWarnDialog(fa);
					fa.getContentResolver().unregisterContentObserver(mInternalObserver);
					fa.getContentResolver().unregisterContentObserver(mExternalObserver);
				}
			});
		}
	}

	/** 是否符合截屏的规则 */
	private boolean checkScreenShot(String data, long dateTaken) {
		// DATE_TAKEN is compared as milliseconds with the current time. Example: taken 12000 ms
		// ago gives 12000 > 10000, so false; 3000 ms ago goes on to the keyword check.
		if (System.currentTimeMillis() - dateTaken > 10 * 1000) {
			return false;
		}

		/** 判断图片路径中是否包含关键字 */
		boolean isScreenShot = false;
		// A null path throws here, and the catch in handleMediaContentChange drops it.
		data = data.toLowerCase();
		for (String keyWork : KEYWORDS) {
			if (data.contains(keyWork)) {
				isScreenShot = true;
				break;
			}
		}

		return isScreenShot;
	}

	/**
	 * Forwards every change notification, ignoring selfChange, to handleMediaContentChange with
	 * the URI it was built for, so each table is queried separately.
	 */
	private class MediaContentObserver extends ContentObserver {

		private Uri mContentUri;

		public MediaContentObserver(Uri contentUri, Handler handler) {
			super(handler);
			mContentUri = contentUri;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			handleMediaContentChange(mContentUri);
		}
	}

	/**
	 * The custom layout is put on the dialog's window after show, and riskWarn_text is looked up
	 * from that window.
	 */
	private void showRiskWarnDialog(Context context) {
		myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();

		myDialog.getWindow().setContentView(R.layout.risk_warning_dialog);

		TextView riskWarn_text = (TextView) myDialog.getWindow().findViewById(
				R.id.riskWarn_text);

		// With setCancelable(false) blocking back and outside touches, tapping the text is how
		// this dialog closes; it clears close and re-registers both observers.
		riskWarn_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close = false;
				myDialog.dismiss();
				fa.getContentResolver().registerContentObserver(
						MediaStore.Images.Media.INTERNAL_CONTENT_URI, false,
						mInternalObserver);
				fa.getContentResolver().registerContentObserver(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false,
						mExternalObserver);
			}
		});
		
		myDialog.setCancelable(false);
	}
}
