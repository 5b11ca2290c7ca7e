/*
 * Loads an HTML content page from the server and shows it in a WebView. title() and op() are
 * overridable hooks, so a subclass reuses the same request and rendering with its own heading and
 * operation code.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 招贤纳士：公司的招聘信息页面（与公司简介同一内容操作 77）
 */
public class JobsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_company);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, title(), true, 0, R.string.tv_back, 0);
		// With no network, the page keeps its title and no request is sent.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
			return;
		}
		requen.add(new JsonObjectRequest(DataHandler.getBuildUrl(DataHandler.getNewParameters(op())), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Any error value other than -1 shows the server message and leaves the
						// WebView empty.
						if (JSONManager.getError(response) != -1) {
							ToastManager.show(JobsActivity.this, JSONManager.getMsg(response));
							return;
						}
						// content 为 HTML，或首项为 HTML 的数组
						Object c = response.opt("content");
						// An array yields its first element as a string, and anything else goes
						// through String.valueOf. DOMAIN is the base URL, so relative links in the
						// HTML resolve against it.
						String html = c instanceof JSONArray ? ((JSONArray) c).optString(0) : String.valueOf(c);
						((WebView) findViewById(R.id.mWebview)).loadDataWithBaseURL(DataHandler.DOMAIN,
								replaceImgSrc(html, DataHandler.DOMAIN), "text/html", "utf-8", null);
					}
				}, DataHandler.getEor(this)));
	}

	/** 标题，子类（管理团队）改写 */
	protected String title() {
		return "招贤纳士";
	}

	/** 内容操作号 */
	protected String op() {
		return "77";
	}
}
