/*
 * Handles every JSON reply from a Volley request: it closes the waiting dialog, reads the integer
 * "error" field and branches on it. On -1 the whole reply goes to the caller's Handler as message
 * 200. On -2 a single login-expired dialog is shown. On -999 a top-up alert appears, and other
 * codes end in a toast of the reply's "msg". The login dialog is held in a static field shared by
 * all instances, so concurrent failing requests show it once. The Context must be an Activity
 * whenever -2 can arrive, since that dialog finishes it.
 */
package com.quanotix.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.Response;
import com.quanotix.activitya.WebViewActivity;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.CusAlert;
import com.quanotix.wyt.LoginNewActivity;
import com.quanotix.wyt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求结果监听
 */
public class JsonListener implements Response.Listener<JSONObject> {
	/**提示登录过期对话框*/
	private static Dialog loginDialog = null;
	/**接收消息*/
	private Handler hand;
	/**访问时提示对话框*/
	private Dialog dialog;
	private Context ct;
	/**
	 * When true, every code other than -1 is also sent to the Handler as an empty message whose
	 * what equals the code.
	 */
	private boolean handError;

	public JsonListener(Context context, Handler handler, Dialog dg,
			boolean handError) {
		this.hand = handler;
		this.dialog = dg;
		this.ct = context;
		this.handError = handError;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (dialog != null) {
			dialog.dismiss();
		}

		try {
			// A reply without an integer "error" throws here; the catch only logs, so no dialog,
			// toast or message follows.
			int x = response.getInt("error");
			switch (x) {
			case -999: 
					new CusAlert.Builder(ct).setTitle("余额不足")
	        			.setMessage("去充值页面充值！")
	        			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	        				@Override
	        				public void onClick(DialogInterface dialog, int which) {
	        					Intent it = new Intent(ct, WebViewActivity.class);
	        					ct.startActivity(it);
	        				}
	        			}).setNegativeButton("取消", null).show();
				// break, not return: a -999 reply also runs the forwarding and "msg" toast below.
				break;
			case -1: //成功
				if(hand!=null){
					Message m = new Message();
					m.what = 200;
					m.obj = response;
					hand.sendMessage(m);	
				}
				return;
			case -2: //未登录			
				if (handError && hand != null)
					hand.sendEmptyMessage(x);

				if (loginDialog != null && loginDialog.isShowing())
					return;

				showloginDialog();
				return;
			default:
				break;
			}

			if (handError && hand != null)
				hand.sendEmptyMessage(x);

			ToastManager.showShort(ct, response.getString("msg"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showloginDialog() {
		loginDialog = UIManager.getCommWarnDialog(ct,
				R.layout.layout_common_dialog, R.string.login_overdue,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.warn_sure_bt:
							loginDialog.dismiss();
							Intent it = new Intent(ct,
									LoginNewActivity.class);
							ct.startActivity(it);
							((Activity) ct).finish();
							break;
						case R.id.warn_cancle_bt:
							loginDialog.dismiss();
							((Activity) ct).finish();
							break;
						}
					}
				});
		loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				((Activity) ct).finish();
			}
		});
		loginDialog.setCancelable(true);
		loginDialog.setCanceledOnTouchOutside(false);
		loginDialog.show();
	}

}
