/*
 * Previews a list of attachments one at a time, with prev/next arrows to step through them. URLs,
 * titles and the start index come from the intent, and getinit redraws the screen for the current
 * position. It sets the page counter, the arrow states and the title, then loads the file into one
 * WebView, choosing settings by file extension. onClick moves the position by one and calls
 * getinit again. Bounds are kept only by disabling the arrow at each end, and url_list must have
 * at least as many entries as title_list.
 */
package com.quanotix.activitya;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.Utils;
import com.quanotix.wyt.R;

import java.util.ArrayList;

/**
 * @Description:附件预览
 **/
public class AttachmentPreviewActivity extends BaseActivity implements
		View.OnClickListener {
	private ArrayList<String> url_list;
	private ArrayList<String> title_list;
	/**
	 * Zero-based index into both lists, kept in step with what is on screen.
	 */
	private int postion;
	private ImageView icon1, icon2;
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_attachment_preview);
		super.onCreate(savedInstanceState);
		icon1 = (ImageView) findViewById(R.id.webview_icon1);
		icon1.setOnClickListener(this);
		icon2 = (ImageView) findViewById(R.id.webview_icon2);
		icon2.setOnClickListener(this);
		text = (TextView) findViewById(R.id.webview_text);
		url_list = getIntent().getStringArrayListExtra("WEBVIEW");
		title_list = getIntent().getStringArrayListExtra("WEBVIEW_NAME");
		postion = getIntent().getExtras().getInt("WEBVIEW_POSTION");
		getinit();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void getinit() {
		super.init();
		// The counter is one-based, so position 0 of three titles reads 1/3.
		text.setText((postion + 1) + "/" + title_list.size());
		icon1.setImageResource(R.drawable.my_last_large_sel);
		icon2.setImageResource(R.drawable.my_next_small_sel);
		// Both arrows are re-enabled first because getinit runs on every step; otherwise an arrow
		// disabled at one end would stay disabled after moving away.
		icon1.setEnabled(true);
		icon2.setEnabled(true);
		if (postion == 0) {
			icon1.setImageResource(R.drawable.my_last_large);
			icon1.setEnabled(false);
		}
		// With a single title both checks match, so both arrows end up disabled.
		if (postion == title_list.size() - 1) {
			icon2.setImageResource(R.drawable.my_next_small);
			icon2.setEnabled(false);
		}
		String title = title_list.get(postion);
		// 包含title
		TitleManager
				.showTitle(
						AttachmentPreviewActivity.this,
						null,
						title,
						true,
						0,
						R.string.tv_back,
						0);
		// A fixed path segment is removed before Utils.getImageUrl builds the full address.
		String url = url_list.get(postion).replace("/sp2p_qhhg", "");
		ImageView img = (ImageView) findViewById(R.id.img_attachment);
		WebView web = (WebView) findViewById(R.id.webView_attachment);
		
		WebSettings setting = web.getSettings();
		setting.setDefaultTextEncodingName("UTF-8");
		setting.setJavaScriptEnabled(true);
		// Suffix matching is case-sensitive, and a URL with any other ending loads nothing new.
		// Settings changed on this WebView carry over to later pages, including those from the pdf
		// branch.
		if (url.endsWith("jpg") || url.endsWith("png")) {
			img.setVisibility(View.GONE);
			setting.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
			setting.setLoadWithOverviewMode(true);
			setting.setSupportZoom(true); // 平板支持缩放
			setting.setBuiltInZoomControls(true);// 设置显示缩放按钮
			web.loadUrl(Utils.getImageUrl(url));
		} else if (url.endsWith("gif")) {
			img.setVisibility(View.GONE);
			setting.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
			setting.setLoadWithOverviewMode(true);
			setting.setSupportZoom(true); // 平板支持缩放
			setting.setBuiltInZoomControls(true);// 设置显示缩放按钮
			web.loadUrl(Utils.getImageUrl(url));
		} else if (url.endsWith("doc")) {
			img.setVisibility(View.GONE);
			setting.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
			setting.setLoadWithOverviewMode(true);
			setting.setSupportZoom(true); // 平板支持缩放
			setting.setBuiltInZoomControls(true);// 设置显示缩放按钮
			// Word files are opened through an external viewer page, with the file address
			// appended unencoded as the url parameter.
			web.loadUrl("http://docs.google.com/gview?embedded=true&url="
					+ Utils.getImageUrl(url));
		} else if (url.endsWith("pdf")) {
			img.setVisibility(View.GONE);
			
			setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			setting.setLoadWithOverviewMode(true);// 缩放到屏幕的大小
			setting.setBuiltInZoomControls(true);
			setting.setJavaScriptEnabled(true);
			setting.setUseWideViewPort(true); 
			setting.setSupportZoom(true); // 平板支持缩放
			setting.setJavaScriptCanOpenWindowsAutomatically(true);
			web.setWebChromeClient(new WebChromeClient());
			setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
			
			
			// On any certificate error the load is cancelled, so the pdf does not show.
			web.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  
					handler.cancel(); // 证书无效时不加载
                  }  
			});

			web.loadUrl(Utils.getImageUrl(url));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webview_icon1:
			// There is no range check here; this relies on the arrow being disabled at position 0,
			// and likewise for the last index below.
			postion = postion - 1;
			getinit();
			break;
		case R.id.webview_icon2:
			postion = postion + 1;
			getinit();
			break;
		}
	}
}
