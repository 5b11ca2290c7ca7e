/*
 * Keeps one shared, weakly held list of pages and re-checks the saved login with the server.
 * loginVerify posts the stored name and password, plus the push ids from pre_tuisong, through the
 * Volley queue. On success it stores the returned user in the application and in the user_info
 * preferences. It then calls refresh, which passes one code and message to every page still alive:
 * -1 for success, -2 when not logged in, 0 for a network failure, otherwise whatever code the
 * server returns.
 */
package com.quanotix.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanotix.BaseApplication;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息刷新：重新登录验证并通知各页面
 */
public class UserRefreshManager {

	/**
	 * 用户信息刷新后的回调，error 为 -1 时成功
	 */
	public interface Refresh {
		void refresh(int error, String msg);
	}

	private static UserRefreshManager instance;

	/**
	 * Held weakly so that registering does not keep a page alive; cleared entries are dropped on
	 * the next refresh.
	 */
	private List<WeakReference<Refresh>> views = new ArrayList<WeakReference<Refresh>>();
	private boolean verify;

	/**
	 * Lazy singleton; synchronized so that two threads cannot each create an instance.
	 */
	public static synchronized UserRefreshManager getInstance() {
		if (instance == null) {
			instance = new UserRefreshManager();
		}
		return instance;
	}

	public void addView(Refresh view) {
		views.add(new WeakReference<Refresh>(view));
	}

	/**
	 * 用户登录验证已通过
	 */
	public void setVerify(boolean verify) {
		this.verify = verify;
	}

	/**
	 * 通知所有页面
	 */
	public void refresh(int error, String msg) {
		// Live listeners are gathered before any is called, so a callback that registers another
		// view changes views only after this iteration has finished.
		Iterator<WeakReference<Refresh>> it = views.iterator();
		List<Refresh> list = new ArrayList<Refresh>();
		while (it.hasNext()) {
			Refresh view = it.next().get();
			if (view == null) {
				it.remove();
			} else {
				list.add(view);
			}
		}
		for (Refresh view : list) {
			view.refresh(error, msg);
		}
	}

	/**
	 * 用保存的用户名和密码重新登录（opt 1），更新用户信息后通知各页面
	 */
	public void loginVerify() {
		final BaseApplication app = BaseApplication.getInstance();
		final User user = app.getUser_2();
		if (!user.isLogged()) {
			verify = false;
			refresh(-2, "请先登录");
			return;
		}
		SharedPreferences pre_tuisong = app.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
		Map<String, String> parameters = DataHandler.getParameters("1");
		parameters.put("name", user.getUsername());
		parameters.put("pwd", user.getPwd());
		parameters.put("deviceType", "1");
		parameters.put("channelId", pre_tuisong.getString("channelId", ""));
		parameters.put("userId", pre_tuisong.getString("userId", ""));
		ComAsk.getQueue().add(DataHandler.postRequest(parameters,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jobj) {
						int error = JSONManager.getError(jobj);
						if (error == -1) {
							try {
								// Writes the locally stored password into the response before it
								// is parsed and saved, so the stored User still carries it for the
								// next loginVerify.
								jobj.put("pwd", user.getPwd());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							app.setUser(JSON.parseObject(jobj.toString(), User.class));
							app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
									.putString("user_info", jobj.toString()).commit();
						}
						verify = error == -1;
						refresh(error, JSONManager.getMsg(jobj));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure reports code 0 and leaves verify as it was.
						refresh(0, DataHandler.getErrorMsg(error));
					}
				}));
	}
}
