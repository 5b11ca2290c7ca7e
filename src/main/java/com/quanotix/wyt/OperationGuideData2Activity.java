/*
 * Shows a web page in a WebView. onCreate reads the imgURL and title extras from the launching
 * Intent and shows the title in the title bar. initView then sets up the WebView and loads imgURL.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.TitleManager;

public class OperationGuideData2Activity extends BaseActivity {
	private WebView mWebview;
	private WebSettings settings;
	private String imgURL;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operation_guide_data2);

		imgURL = getIntent().getStringExtra("imgURL");
		title = getIntent().getStringExtra("title");
		TitleManager.showTitle(this, null, title, true, 0, R.string.tv_back, 0);
		initView();
	}

	private void initView() {
		mWebview = (WebView) findViewById(R.id.mWebview);
		settings = mWebview.getSettings();
		// JavaScript, DOM storage and the app cache are turned on, and the wide viewport with
		// overview mode fits the page to the screen width.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// another app.
		mWebview.setWebChromeClient(new WebChromeClient());
		mWebview.setWebViewClient(new WebViewClient());
		mWebview.loadUrl(imgURL);

	}
}
