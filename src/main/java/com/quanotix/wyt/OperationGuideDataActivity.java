/*
 * Loads the web page given by the "imgURL" extra into a WebView and offers a title-bar button that
 * shares that page with the "title" extra. onCreate reads both extras before initView loads the
 * page and before initData wires the share handler. Unlike OperationGuideData3Activity, default
 * WebChromeClient and WebViewClient objects are set, so links stay inside the view.
 */
package com.quanotix.wyt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.ShareManager;
import com.quanotix.manager.TitleManager;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.UMImage;

/**
 * 运营推广
 */
public class OperationGuideDataActivity extends BaseActivity{

	private WebView mWebview;
	private WebSettings settings;
	private String imgURL;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operation_guide_data);
		
		// The extras must be set before initView, which loads imgURL right away; if the extra is
		// missing the field is null.
		imgURL = getIntent().getStringExtra("imgURL");
		title = getIntent().getStringExtra("title");
		TitleManager.showTitle(OperationGuideDataActivity.this, null, title, true, 0, R.string.tv_back,R.string.news_detail_share);	
		initView();
		initData();
	}

	private void initData() {
		// top_right_ll is the share button shown because showTitle was given
		// R.string.news_detail_share.
		findViewById(R.id.top_right_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds a fresh ShareManager from the logo, title, a fixed message and
				// the page URL.
				ShareManager shareManager = new ShareManager(new UMImage(OperationGuideDataActivity.this,R.drawable.app_logo_dd), title, getString(R.string.share_msg), imgURL);
				shareManager.share(OperationGuideDataActivity.this);
				// After share starts, a listener from ShareManager is registered on the social
				// service keyed by the app name.
				UMServiceFactory.getUMSocialService(getString(R.string.app_name), RequestType.SOCIAL).registerListener(ShareManager.getOnSensorListener(OperationGuideDataActivity.this));
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		mWebview = (WebView) findViewById(R.id.mWebview);
		settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);							// 允许运行 javascript 脚本
		settings.setJavaScriptCanOpenWindowsAutomatically(true);		// 设置 javascript 可以打开窗口
		settings.setUseWideViewPort(true);								// 与 setLoadWithOverviewMode 配合使用
		settings.setLoadWithOverviewMode(true); 						// 缩放至屏幕大小
		// Zoom support and built-in zoom controls let the user zoom in on the page after it has
		// been fitted to the screen by wide view port and overview mode.
		settings.setSupportZoom(true);									// 支持缩放，默认为true
		settings.setBuiltInZoomControls(true); 							// 设置内置的缩放控件
		settings.setCacheMode(WebSettings.LOAD_DEFAULT); 				// 默认缓存模式
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 	// 把图片调整到适合webview的大小 
		settings.setAppCacheEnabled(true);								// 开启缓存
		settings.setDomStorageEnabled(true);
		
		// The default WebChromeClient and WebViewClient keep page navigation inside this WebView
		// instead of passing it to a browser app.
		mWebview.setWebChromeClient(new WebChromeClient());
		mWebview.setWebViewClient(new WebViewClient());
		// Loading starts here, after every setting above has been applied, so the first page
		// already uses them.
		mWebview.loadUrl(imgURL);
	}

}
