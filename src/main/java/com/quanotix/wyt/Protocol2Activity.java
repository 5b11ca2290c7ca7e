/*
 * Shows an HTML string from the launching intent in a WebView, with the page title taken from
 * another extra. onCreate sets the title, then initView sets up JavaScript, the cache mode and
 * MyWebViewClient before loading the content.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.RequestQueue;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.TitleManager;

public class Protocol2Activity extends BaseActivity {

	private WebView mWebview;
	private WebSettings settings;
	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol2);
		// getExtras() must be non-null, so the intent has to carry "title" and "content" extras.
		String title=getIntent().getExtras().getString("title");
		TitleManager.showTitle(this, null, title, true, 0,
				R.string.tv_back, 0);
		initView();
	}

	void initView() {
		mWebview = (WebView) findViewById(R.id.mWebview);
		settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Cached resources are used whenever present, even if expired, and the network is used
		// only when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebview.setWebViewClient(new MyWebViewClient());
		String content = getIntent().getExtras().getString("content");
		mWebview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	/**
	 * Handles links tapped in the loaded page.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 如果是拨号的话不能调用view.loadUrl(url);用下面代码
			if (url.indexOf("tel:") < 0) {
				// Any URL with "tel:" anywhere in it, not just at the start, is skipped.
				view.loadUrl(url);
			}
			// Returning true for every URL means the WebView never handles a link itself; other
			// links are reloaded in this same view by the call above.
			return true;
		}
	}
}
