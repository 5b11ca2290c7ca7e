/*
 * Shows a web page loaded from the "imgURL" intent extra, with a title bar whose right-hand button
 * shares that same URL together with the "title" extra. onCreate reads both extras first, because
 * initView loads imgURL at once and the share handler set up in initData reads title and imgURL on
 * each click.
 */
package com.quanotix.wyt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.ShareManager;
import com.quanotix.manager.TitleManager;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.UMImage;

/**
 * 运营推广
 */
public class OperationGuideData3Activity extends BaseActivity{

	private WebView mWebview;
	private WebSettings settings;
	private String imgURL;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operation_guide_data3);
		
		// Both extras must be read before initView runs, since it loads imgURL straight away; an
		// absent extra leaves the field null.
		imgURL = getIntent().getStringExtra("imgURL");
		title = getIntent().getStringExtra("title");
		TitleManager.showTitle(OperationGuideData3Activity.this, null, title, true, 0, R.string.tv_back,R.string.news_detail_share);	
		initView();
		initData();
	}

	private void initData() {
		// top_right_ll is the share button in the title bar set up by TitleManager.showTitle with
		// R.string.news_detail_share.
		findViewById(R.id.top_right_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new ShareManager is built on every click from the app logo, the page title, a
				// fixed message and the page URL, so it always shares what this screen shows.
				ShareManager shareManager = new ShareManager(new UMImage(OperationGuideData3Activity.this,R.drawable.app_logo_dd), title, getString(R.string.share_msg), imgURL);
				shareManager.share(OperationGuideData3Activity.this);
				// The listener from ShareManager is registered on the social service keyed by the
				// app name only after share has been started.
				UMServiceFactory.getUMSocialService(getString(R.string.app_name), RequestType.SOCIAL).registerListener(ShareManager.getOnSensorListener(OperationGuideData3Activity.this));
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		mWebview = (WebView) findViewById(R.id.mWebview);
		settings = mWebview.getSettings();
		// JavaScript and DOM storage are turned on because the loaded page can rely on scripts and
		// local storage.
		settings.setJavaScriptEnabled(true);							// 允许运行 javascript 脚本
		settings.setJavaScriptCanOpenWindowsAutomatically(true);		// 设置 javascript 可以打开窗口
		settings.setUseWideViewPort(true);								// 与 setLoadWithOverviewMode 配合使用
		settings.setLoadWithOverviewMode(true); 						// 缩放至屏幕大小
		settings.setSupportZoom(true);									// 支持缩放，默认为true
		settings.setBuiltInZoomControls(true); 							// 设置内置的缩放控件
		settings.setCacheMode(WebSettings.LOAD_DEFAULT); 				// 默认缓存模式
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 	// 把图片调整到适合webview的大小 
		settings.setAppCacheEnabled(true);								// 开启缓存
		settings.setDomStorageEnabled(true);
		
		// The page comes from the caller's extra, not from a fixed address, so what this screen
		// shows depends on the Intent.
		mWebview.loadUrl(imgURL);
	}

}
