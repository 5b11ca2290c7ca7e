/*
 * Loads one help article by id with request code 76 and renders its HTML content in a WebView. The
 * id and a TAG value come from the starting intent. TAG 0, sent by HelpActivity, turns on wide
 * viewport, overview mode and zoom; any other value leaves those settings alone. A non-empty
 * content string is loaded with the site domain as its base URL, and link clicks are routed
 * through MyWebViewClient.
 */
package com.quanotix.activitya;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class HelpDesActivity extends BaseActivity {

	private WebView mWebview;
	private WebSettings settings;
	private String CompanyAbout;
	private Map<String, String> paraMap;
	private int hp_id;
	private int tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout is set before super.onCreate, so views already exist for anything the base
		// onCreate does.
		setContentView(R.layout.activity_helpdes);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "帮助中心", true, 0, R.string.tv_back, 0);
		initView();
		initData();
	}

	@SuppressWarnings("deprecation")
	void initView(){
		Intent intent = getIntent();
		// hp_id and tag still hold 0 here, so a missing extra yields 0; for TAG that selects the
		// zoomable layout.
		hp_id = intent.getIntExtra("Key_id", hp_id);
		tag = intent.getIntExtra("TAG", tag);
		mWebview = (WebView) findViewById(R.id.mWebview);
		settings = mWebview.getSettings();
		// JavaScript支持
		settings.setJavaScriptEnabled(true);
		// 设置JavaScript是否可以打开新窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		if(tag==0){
			settings.setUseWideViewPort(true);//设置加载进来的页面自适应手机屏幕 
			settings.setLoadWithOverviewMode(true);
			settings.setSupportZoom(true);// 可以缩放
			settings.setBuiltInZoomControls(true);// 设置出现缩放工具 
		}
		// Cached resources are used whenever present, even if stale; the network is used only when
		// nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
		mWebview.setWebViewClient(new MyWebViewClient());
	}
	
	void initData(){
		
		// 组装请求参数
		paraMap = DataHandler.getNewParameters("76");
		// The article id is sent as a string and is "0" when the intent carried none.
		paraMap.put("id", hp_id + "");
		if (!DataHandler.isNetworkConnected(HelpDesActivity.this)) {
			ToastManager.show(HelpDesActivity.this, "无法连接到网络");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(paraMap), null, successLisen, errListen);
			requen.add(request);
		}
	}
	
	// 请求成功返回数据后初始化数据
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {

			try {
					if (response.getInt("error") == -1) {
						
						CompanyAbout = response.getString("content");
						
						// An empty content string is logged through errListen and shown as a toast
						// instead of loading a page.
						if (CompanyAbout.length() > 0) {

							// DOMAIN also serves as the base URL, so relative links and images in
							// the content resolve against it.
							mWebview.loadDataWithBaseURL(DataHandler.DOMAIN,
									replaceImgSrc(CompanyAbout,DataHandler.DOMAIN)
									, "text/html",
									"utf-8", null);
						} else {
							errListen.onErrorResponse(new VolleyError("0数据"));
							ToastManager.show(HelpDesActivity.this, "暂无内容");
						}
					} else {
						errListen.onErrorResponse(new VolleyError("请求出现错误"));
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for every URL means the WebView never navigates on its own. Any URL
			// without tel: is loaded into this same view, and tel: links are consumed without
			// opening anything.
			if (url.indexOf("tel:") < 0) {
				view.loadUrl(url);
			}
			return true;
		}
	}
}
