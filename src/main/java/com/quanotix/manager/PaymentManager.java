/*
 * Sends one payment-related request and routes the user by its outcome. sendProcessToPay shows a
 * cancelable loading dialog and queues a Volley request whose URL is built from params. On a
 * response it either opens WebViewActivity with the returned htmlParam form, or shows a message
 * dialog whose click action depends on the error code. Operation types are Chinese label strings
 * passed to the web page as its type extra; both transfer types carry the same label.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.activitya.CheckInfoActivity;
import com.quanotix.activitya.WebViewActivity;
import com.quanotix.activitya.WithdrawCashActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.wyt.OpenAccount2Activity;

import java.util.Map;

import org.json.JSONObject;

public class PaymentManager {

	static final String TAG = PaymentManager.class.getSimpleName();

	/**
	 * 需要开户
	 */
	public static final int CODE_OPENACCOUNT = -31;

	/**
	 * 转去充值
	 */
	public static final int CODE_RECHARGE = -999;

	/**
	 * 检测有未处理数据
	 */
	public static final int CODE_CHECK_ZERO = -100;

	public static final int PROCESSED = 100;

	/**
	 * 三方
	 */
	public static final int THREE_PAY = 333;

	/**
	 * 开户
	 */
	public static final String TYPE_OPENACCOUNT = "开户";

	/**
	 * 绑定银行卡
	 */
	public static final String TYPE_BINDCARD = "绑定银行卡";

	/**
	 * VIP
	 */
	public static final String TYPE_VIP = "申请VIP";

	/**
	 * 充值
	 */
	public static final String TYPE_RECHARGE = "充值";

	/**
	 * 提现
	 */
	public static final String TYPE_WITHDRAWALS = "提现";

	/**
	 * 提交审核资料
	 */
	public static final String TYPE_CHECKINFO = "提交审核资料";

	/**
	 * 发布借款
	 */
	public static final String TYPE_BORROW = "发布借款";

	/**
	 * 出借
	 */
	public static final String TYPE_INVEST = "出借";

	/**
	 * 还款
	 */
	public static final String TYPE_REPAY = "还款";

	/**
	 * 债权转让
	 */
	public static final String TYPE_TRANSFER_DIRECTION = "债权转让";

	/**
	 * 债权转让
	 */
	public static final String TYPE_TRANSFER_NORMAL = "债权转让";

	/**
	 * isFinishAct only matters on the open-account and recharge paths, where act is finished a
	 * second after the next screen starts; the web-page path never finishes act.
	 */
	public static void sendProcessToPay(final Activity act,
			RequestQueue reQueue, final Map<String, String> params,
			final String operateType, final boolean isFinishAct) {

		final Dialog dialog = UIManager.getLoadingDialog(act, "正在加载...");
		dialog.setCanceledOnTouchOutside(false);
		// Cancelling the dialog with back only hides it; the request stays queued and its
		// listeners still run.
		dialog.setCancelable(true);
		dialog.show();

		final Response.Listener<JSONObject> succListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {
				Utils.printJson(response, TAG);
				dialog.dismiss();

				// Success needs both error == -1 (ConstantManager.NONE) and a non-null htmlParam;
				// error -1 without htmlParam falls through to the message dialog, whose click then
				// matches no branch.
				if (response.optInt("error") == ConstantManager.NONE
						&& !response.isNull("htmlParam")) {
					DataHandler.update = true;

					gotoWebviewWithParams(act, response.optString("htmlParam"),
							operateType, isFinishAct);
				} else {
					// The click handler reads the error code again: -31 opens account creation,
					// -999 opens WithdrawCashActivity in recharge mode, and -100 calls onRefresh
					// on act, which must then be a CheckInfoActivity or the cast throws.
					View.OnClickListener listener = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (response.optInt("error") == CODE_OPENACCOUNT

							) {
								UIManager.switcher(act,
										OpenAccount2Activity.class);

								if (isFinishAct) {
									delayFinishAct(act);
								}

							} else if (response.optInt("error") == CODE_RECHARGE) {
								act.startActivity(new Intent(act,
										WithdrawCashActivity.class)
										.putExtra("isRecharge", true));

								if (isFinishAct) {
									delayFinishAct(act);
								}
							} else if (response.optInt("error") == CODE_CHECK_ZERO

							) { // 刷新审核资料页面
								((CheckInfoActivity) act).onRefresh();

							}

						}
					};

					UIManager.getCommonDialog(act, response.optString("msg"),
							listener).show();

				}
			}

		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				error.printStackTrace();
				ToastManager.showShort(act, DataHandler.getErrorMsg(error));
			}
		};
		L.e("btn_confirm  params:", params.toString() + "-----------url:   "
				+ DataHandler.getBuildUrl(params));
		// With a null body Volley sends a GET, so every parameter travels in the URL returned by
		// getBuildUrl.
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(params), null, succListener,errorListener);
		reQueue.add(request);

	}

	// =======================跳转至第三方支付页面的公告方法 start=================

	/**
	 * 通过htmlParams（表单）跳转webview
	 * 
	 * @param act
	 * @param htmlStr
	 */
	static void gotoWebviewWithParams(Activity act, String htmlStr,
			String operateType, boolean isFinish) {
		Intent intent = new Intent(act, WebViewActivity.class);
		intent.putExtra("htmlStr", htmlStr);
		intent.putExtra("type", operateType);
		// Started for a result with request code 333 (THREE_PAY), so act can react when the
		// payment page returns.
		act.startActivityForResult(intent, THREE_PAY);
	}

	/**
	 * 过1秒关闭当前页面
	 * 
	 * @param act
	 */
	static void delayFinishAct(final Activity act) {

		// new Handler() binds to the calling thread's looper, so this must be called from a looper
		// thread, as the click listener on the main thread is.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				act.finish();
			}
		}, 1000);
	}

	// =======================跳转至第三方支付页面的公告方法 end=================

}
