/*
 * Shows a title bar with a share button and a tappable view that opens the "imgURL" extra in
 * another app instead of rendering it here. onCreate reads the extras before wiring either click
 * handler, and both handlers read imgURL only when clicked.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.ShareManager;
import com.quanotix.manager.TitleManager;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.UMImage;

/**
 * 运营推广
 */
public class OperationGuideData4Activity extends BaseActivity{

	private WebView mWebview;
	private WebSettings settings;
	private String imgURL;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operation_guide_data4);

		imgURL = getIntent().getStringExtra("imgURL");
		title = getIntent().getStringExtra("title");
		TitleManager.showTitle(OperationGuideData4Activity.this, null, title, true, 0, R.string.tv_back,R.string.news_detail_share);	
		initView();
		initData();
	}

	private void initView() {
		// Tapping webviewImg hands the URL to the system as an ACTION_VIEW intent rather than
		// loading it in this activity.
		findViewById(R.id.webviewImg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(imgURL);  
				Intent it = new Intent(Intent.ACTION_VIEW, uri); 
				// resolveActivity returns null when no installed app can handle the URI, so
				// startActivity is only called when a target exists; otherwise a short toast is
				// shown.
				if(it.resolveActivity(getPackageManager()) != null){
					startActivity(it);
				}else{
					Toast.makeText(OperationGuideData4Activity.this, "视频网址错误！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initData() {
		findViewById(R.id.top_right_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new ShareManager is built on each click from the logo, the title extra, a
				// fixed message and the same URL that webviewImg opens.
				ShareManager shareManager = new ShareManager(new UMImage(OperationGuideData4Activity.this,R.drawable.app_logo_dd), title, getString(R.string.share_msg), imgURL);
				shareManager.share(OperationGuideData4Activity.this);
				// The share listener is registered on the social service keyed by the app name
				// after share is called.
				UMServiceFactory.getUMSocialService(getString(R.string.app_name), RequestType.SOCIAL).registerListener(ShareManager.getOnSensorListener(OperationGuideData4Activity.this));
			}
		});
	}

}
