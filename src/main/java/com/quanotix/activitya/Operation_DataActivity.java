/*
 * Shows a fixed operations statistics web page and shares the same address. onCreate wires the
 * title bar's share button, then initView configures the WebView for JavaScript, zoom and
 * wide-viewport layout before loading strURL.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quanotix.manager.ShareManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

public class Operation_DataActivity extends BaseActivity implements View.OnClickListener{
	private WebView mWebview;
	private WebSettings settings;
	/**
	 * This address is both loaded into the WebView and passed as the share target, so both change
	 * together.
	 */
	private String  strURL="https://www.platform.example/front/DataStatistics/dataStatistics";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operation__data);
		TitleManager.showTitle(this, null, R.string.outcomes_text, true, 0, R.string.tv_back, R.string.news_detail_share);
		// The share button exists only after TitleManager.showTitle has built the title bar, so
		// the listener is attached after that call.
		findViewById(R.id.top_right_ll).setOnClickListener(this);
		initView();
	}
	private void initView() {
		mWebview = (WebView)findViewById(R.id.mWebview);
		settings = mWebview.getSettings();
		//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
		settings.setJavaScriptEnabled(true);
		//是否能打开新窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		//设置自适应屏幕，两者合用
		settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
		settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		//缩放操作
		settings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
		settings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
		//优先使用缓存
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		//加载设置好的url
		mWebview.loadUrl(strURL);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_right_ll:
			// Unlike the news share, the URL is not appended to the share text; it is passed only
			// as the separate target argument.
			ShareManager shareManager = new ShareManager(new UMImage(this, R.drawable.app_logo_dd),"示例平台 - 运营数据", getString(R.string.share_msg), strURL);
			shareManager.share(this);
			UMSocialService mController = UMServiceFactory.getUMSocialService(getString(R.string.app_name), RequestType.SOCIAL);
			mController.registerListener(ShareManager. getOnSensorListener(this));
			break;
		}
	}

}
