/*
 * Sends shared account requests: SMS verification codes, inbox actions, activation emails and
 * security status checks. Each call builds a DataHandler parameter map keyed by an opt code and
 * adds the current user's id. It then sends the map through one Volley queue that is created on
 * first use. Results reach callers as Handler messages with what 200, either through DataHandler's
 * send methods or through the local status helper.
 */
package com.quanotix.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 公用的请求：验证码、站内信、安全设置状态
 */
public class ComAsk {

	/** 发送站内信 */
	private static final String OPT_SEND_MAIL = "84";
	/** 标记已读 */
	private static final String OPT_MAIL_READED = "85";
	/** 标记未读 */
	private static final String OPT_MAIL_UNREAD = "86";
	/** 删除收件箱邮件 */
	private static final String OPT_DELETE_MAIL = "80";
	/** 删除系统消息 */
	private static final String OPT_DELETE_SYS_MAIL = "82";

	/**
	 * Built from the application context, so the queue does not hold a reference to any single
	 * screen.
	 */
	private static RequestQueue requen;

	public static RequestQueue getQueue() {
		if (requen == null) {
			requen = Volley.newRequestQueue(BaseApplication.getInstance().getApplicationContext());
		}
		return requen;
	}

	public static User getUser(Context context) {
		return BaseApplication.getInstance().getUser_2();
	}

	/**
	 * Reads the id from the user BaseApplication holds at call time; appending "" turns it into
	 * text for the parameter map.
	 */
	private static String uid() {
		return BaseApplication.getInstance().getUser_2().getId() + "";
	}

	/**
	 * 发送短信验证码（opt 4，register 为 true 时 opt 173），成功后按钮倒计时 60 秒
	 */
	public static void getVerifyCode(String phone, Activity act, final Button button, boolean register) {
		// Registration uses opt 173; every other request uses opt 4.
		Map<String, String> params = DataHandler.getParameters(register ? "173" : "4");
		params.put("cellPhone", phone);
		// The current label is saved so onFinish can restore it after the countdown.
		final CharSequence text = button.getText();
		// Disabled at once, so repeat taps cannot send a second request while this one is pending.
		button.setEnabled(false);
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any result other than 200 re-enables the button at once, with no countdown. This
				// includes the what 0 that DataHandler posts on a network failure.
				if (msg.what != 200) {
					button.setEnabled(true);
					return;
				}
				// Ticks every second and shows whole seconds left by integer division; for
				// example, 42500 ms remaining shows 42.
				new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						button.setText(millisUntilFinished / 1000 + "秒后重发");
					}

					@Override
					public void onFinish() {
						button.setText(text);
						button.setEnabled(true);
					}
				}.start();
			}
		};
		// sendListRequest also posts to this handler when the network fails, and that message is
		// what re-enables the button in that case.
		DataHandler.sendListRequest(getQueue(), params, act, handler);
	}

	/**
	 * mail: {收件人, 标题, 内容}
	 */
	public static void sendInnerMail(RequestQueue queue, String[] mail, Context context, Handler handler) {
		// mail must hold at least three entries, in the order receiver, title, content.
		Map<String, String> params = DataHandler.getNewParameters(OPT_SEND_MAIL);
		params.put("id", uid());
		params.put("receiverName", mail[0]);
		params.put("title", mail[1]);
		params.put("content", mail[2]);
		// Passing true shows a loading dialog when the context is an Activity; mailRequest passes
		// false and runs without one.
		DataHandler.sendTrueRequest(queue, params, context, handler, true);
	}

	/**
	 * Shared by the four mail actions, which differ only in opt code; ids is passed through
	 * unchanged.
	 */
	private static void mailRequest(String opt, Context context, Handler handler, String ids) {
		Map<String, String> params = DataHandler.getNewParameters(opt);
		params.put("id", uid());
		params.put("ids", ids);
		DataHandler.sendTrueRequest(getQueue(), params, context, handler, false);
	}

	/** ids 以逗号分隔 */
	public static void setMailReaded(Context context, Handler handler, String ids) {
		mailRequest(OPT_MAIL_READED, context, handler, ids);
	}

	public static void setMailUnRead(Context context, Handler handler, String ids) {
		mailRequest(OPT_MAIL_UNREAD, context, handler, ids);
	}

	public static void deleteMail(Context context, Handler handler, String ids) {
		mailRequest(OPT_DELETE_MAIL, context, handler, ids);
	}

	public static void deleteSysMail(Context context, Handler handler, String ids) {
		mailRequest(OPT_DELETE_SYS_MAIL, context, handler, ids);
	}

	/**
	 * 发送邮箱激活邮件（opt 110），发往已设置的邮箱
	 */
	public static void getSendActEmail(Context context) {
		getSendActEmail(context, null);
	}

	public static void getSendActEmail(final Context context, String email) {
		Map<String, String> params = DataHandler.getNewParameters("110");
		params.put("id", uid());
		// A null email leaves the emailaddress key out of the request entirely.
		if (email != null) {
			params.put("emailaddress", email);
		}
		// Skips DataHandler's send helpers: every response, success or not, is shown as a toast,
		// and no handler is told.
		getQueue().add(new JsonObjectRequest(DataHandler.getBuildUrl(params), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						ToastManager.showShort(context, JSONManager.getMsg(response));
					}
				}, DataHandler.getEor(context)));
	}

	private interface Status {
		void onStatus(JSONObject response);
	}

	private static void status(final Context context, Map<String, String> params, final Status status) {
		getQueue().add(new JsonObjectRequest(DataHandler.getBuildUrl(params), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// An error value of -1 marks success. Any other value shows the server's
						// message, the Status callback never runs, and the handler receives
						// nothing.
						if (JSONManager.getError(response) == -1) {
							status.onStatus(response);
						} else {
							ToastManager.showShort(context, JSONManager.getMsg(response));
						}
					}
				}, DataHandler.getEor(context)));
	}

	/** opt 138：手机、安全问题等设置状态 */
	private static Map<String, String> statusParams() {
		Map<String, String> params = DataHandler.getNewParameters("138");
		params.put("user_id", uid());
		return params;
	}

	/**
	 * Posts what 200 with the result in the message's data Bundle; getPhoneStatus and
	 * getEmailStatus read their results this way.
	 */
	private static void reply(Handler handler, Bundle data) {
		Message msg = handler.obtainMessage(200);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * 是否已绑定手机（opt 138 teleStatus），data "status"
	 */
	public static void getPhoneStatus(Context context, final Handler handler) {
		status(context, statusParams(), new Status() {
			@Override
			public void onStatus(JSONObject response) {
				Bundle data = new Bundle();
				// optBoolean gives false when teleStatus is absent, so a missing field reads as
				// false.
				data.putBoolean("status", response.optBoolean("teleStatus"));
				reply(handler, data);
			}
		});
	}

	/**
	 * 用户邮箱（opt 3 email），data "PhoMail"
	 */
	public static void getEmailStatus(Context context, final Handler handler) {
		Map<String, String> params = DataHandler.getNewParameters("3");
		params.put("id", uid());
		status(context, params, new Status() {
			@Override
			public void onStatus(JSONObject response) {
				Bundle data = new Bundle();
				data.putString("PhoMail", response.optString("email"));
				reply(handler, data);
			}
		});
	}

	/**
	 * 是否已设置安全问题（opt 138 SecretStatus），obj 为 Boolean
	 */
	public static void getSecurityQues(Context context, final Handler handler) {
		status(context, statusParams(), new Status() {
			@Override
			public void onStatus(JSONObject response) {
				// Uses the same opt 138 request as getPhoneStatus but reads SecretStatus instead;
				// an absent field gives false.
				handler.sendMessage(handler.obtainMessage(200, Boolean.valueOf(response.optBoolean("SecretStatus"))));
			}
		});
	}
}
