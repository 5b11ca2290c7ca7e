/*
 * Shows two bundled report images one above the other, each in its own WebView loaded from the
 * app's assets. initView and initView2 set up the two views in the same way and write the same
 * mWebview and settings fields. Because initView2 runs second, those fields refer to the second
 * view after onCreate.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.TitleManager;

/**
 * 信息技术审计报告
 */
public class OperationGuideData5Activity extends BaseActivity{

	private WebView mWebview;
	private WebSettings settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operation_guide_data5);
		
		// The title is fixed text and the right-hand resource is 0, so unlike the other guide
		// screens this one has no share button.
		TitleManager.showTitle(OperationGuideData5Activity.this, null, "信息技术审计报告", true, 0, R.string.tv_back,0);	
		initView();
		// initView2 runs after initView, so the shared fields end up pointing at mWebview2 and its
		// settings.
		initView2();
	}

	/**
	 * Configures the lower view; zoom is not enabled here, unlike the URL-based guide screens.
	 */
	private void initView2() {
		mWebview = (WebView) findViewById(R.id.mWebview2);
		settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);							// 允许运行 javascript 脚本
		settings.setJavaScriptCanOpenWindowsAutomatically(true);		// 设置 javascript 可以打开窗口
		settings.setUseWideViewPort(true);								// 与 setLoadWithOverviewMode 配合使用
		settings.setLoadWithOverviewMode(true); 						// 缩放至屏幕大小
		settings.setCacheMode(WebSettings.LOAD_DEFAULT); 				// 默认缓存模式
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 	// 把图片调整到适合webview的大小 
		settings.setAppCacheEnabled(true);								// 开启缓存
		settings.setDomStorageEnabled(true);
		
		// A plain WebViewClient keeps any navigation inside the WebView rather than handing it to
		// another app.
		mWebview.setWebChromeClient(new WebChromeClient());
		mWebview.setWebViewClient(new WebViewClient());
		mWebview.loadUrl("file:///android_asset/moneyreports32.jpg");
	}

	private void initView() {
		mWebview = (WebView) findViewById(R.id.mWebview);
		settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);							// 允许运行 javascript 脚本
		settings.setJavaScriptCanOpenWindowsAutomatically(true);		// 设置 javascript 可以打开窗口
		settings.setUseWideViewPort(true);								// 与 setLoadWithOverviewMode 配合使用
		settings.setLoadWithOverviewMode(true); 						// 缩放至屏幕大小
		settings.setCacheMode(WebSettings.LOAD_DEFAULT); 				// 默认缓存模式
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 	// 把图片调整到适合webview的大小 
		settings.setAppCacheEnabled(true);								// 开启缓存
		settings.setDomStorageEnabled(true);
		
		mWebview.setWebChromeClient(new WebChromeClient());
		mWebview.setWebViewClient(new WebViewClient());
		// Same setup as initView2, but for the first view and the first report image.
		mWebview.loadUrl("file:///android_asset/moneyreports31.jpg");
	}
}
