/*
 * Shows a web page whose address and title come from the launching Intent's "url" and "title"
 * extras, and lets the user share it. onCreate fills the title bar, and findViews wires the share
 * buttons, sets up the WebView and starts the load. The title bar's right button shares through
 * ShareManager.share using the Intent's title. The two WeChat rows go through wechatShare, which
 * uses a fixed title instead.
 */
package com.quanotix.activitya;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.quanotix.manager.ShareManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.view.WebViewAide;
import com.quanotix.wyt.R;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.UMImage;

public class HomeWebActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "WebViewActivity";

	private WebViewAide mianWebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.acitivty_mainwebview);
		super.onCreate(savedInstanceState);
		String stringtitle = getIntent().getStringExtra("title");
		TitleManager.showTitle(this, null, stringtitle, true, 0,
				R.string.tv_back,R.string.news_detail_share);

	}

	@Override
	protected void findViews() {
		super.findViews();
		findViewById(R.id.top_right_ll).setOnClickListener(this);
		LinearLayout wechat_linearlayout=(LinearLayout) findViewById(R.id.wechat_linearlayout);
		wechat_linearlayout.setOnClickListener(this);
		LinearLayout wechatfriends_linearlayout=(LinearLayout) findViewById(R.id.wechatfriends_linearlayout);
		wechatfriends_linearlayout.setOnClickListener(this);
		mianWebview = (WebViewAide) findViewById(R.id.mainWebview);
		mianWebview.requestFocusFromTouch();
		WebSettings setting = mianWebview.getSettings();
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		setting.setLoadWithOverviewMode(true);
		setting.setBuiltInZoomControls(true);
		setting.setJavaScriptEnabled(true);
		setting.setUseWideViewPort(true);
		setting.setSupportZoom(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setDisplayZoomControls(false);
		mianWebview.setWebChromeClient(new WebChromeClient());
		
		// Every load goes to the network and ignores any cached copy, so the page is always
		// fetched fresh.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mianWebview.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Any certificate error cancels the load instead of continuing, so a page with a
				// bad certificate stays blank.
				handler.cancel();
			}		
		});

		// Appending "" turns a missing extra into the text "null", so the WebView loads "null"
		// rather than receiving a null reference.
		mianWebview.loadUrl(getIntent().getStringExtra("url")+"");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat_linearlayout://微信
			wechatShare(true);
			break;
		case R.id.wechatfriends_linearlayout://朋友圈
			wechatShare(false);
			break;
		case R.id.top_right_ll:
			String url = getIntent().getStringExtra("url");
			String title = getIntent().getStringExtra("title");
			ShareManager shareManager = new ShareManager(new UMImage(this,
					R.drawable.app_logo_dd), title,
					getString(R.string.share_msg), url);
			shareManager.share(this);
			// The listener is registered on the social service after share has been called, using
			// the app name as its key.
			UMServiceFactory.getUMSocialService(
					getString(R.string.app_name), RequestType.SOCIAL)
					.registerListener(ShareManager.getOnSensorListener(this));
			break;

		}
	}
	
	/**
	 * onClick passes true from the WeChat row and false from the friends-circle row, and the flag
	 * goes straight to ShareManager.wechatShare. The Intent's title is not used here.
	 */
	private void wechatShare(boolean tag) {
		String url = getIntent().getStringExtra("url");
		ShareManager shareManager = new ShareManager(new UMImage(this,
				R.drawable.app_logo_dd), "汇金通",
				getString(R.string.share_msg), url);
		shareManager.wechatShare(this,tag);
	}

}
