/*
 * Shows a page in a WebView, either by URL or by loading HTML text against DataHandler.DOMAIN, and
 * reads a JSON result from certain callback pages. AllWebViewClient marks a page as a callback
 * page by its URL in onPageStarted. When such a page finishes, it sets resultPending and runs
 * script that passes the page's HTML to InJavaScript.showResult. That bridge consumes the flag
 * once, cuts out the text from the first "{" to the last "}", parses it and posts it to the UI
 * thread. There the activity's showResult either loads a next step or shows a dialog and finishes
 * with result code 100.
 */
package com.quanotix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示服务器返回的资金存管页面(extra "htmlParam"：表单HTML或网址)，
 * 存管回调页面的结果以对话框提示，关闭时以 resultCode 100 返回
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class WebViewAllActivity extends BaseActivity {

	private WebView mWebView;
	/** 当前页面是否为存管的回调页面 */
	private boolean isFrontHost;
	/** 回调页面只取一次结果 */
	private volatile boolean resultPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview_all);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.webview_all_title, true, 0, R.string.tv_back, 0);
		load(getIntent().getStringExtra("htmlParam"));
	}

	@Override
	protected void findViews() {
		super.findViews();
		mWebView = (WebView) findViewById(R.id.webview_all);
		WebSettings settings = mWebView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Exposes InJavaScript to page script as window.localObj, the name the script injected in
		// onPageFinished calls.
		mWebView.addJavascriptInterface(new InJavaScript(), "localObj");
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new AllWebViewClient());
	}

	private void load(String htmlParam) {
		if (htmlParam == null) {
			htmlParam = "";
		}
		if (htmlParam.startsWith("http://") || htmlParam.startsWith("https://")) {
			mWebView.loadUrl(htmlParam);
		} else {
			// Relative links and form actions in the HTML resolve against DataHandler.DOMAIN.
			mWebView.loadDataWithBaseURL(DataHandler.DOMAIN, htmlParam, "text/html", "UTF-8", null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first and only leaves the activity when there is
		// no history left.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 回调页面的结果：{error, msg, htmlParam?} */
	void showResult(final JSONObject jo) {
		// A non-empty htmlParam means another page must be shown, so no dialog or result is
		// produced yet.
		if (!jo.isNull("htmlParam") && jo.optString("htmlParam").length() > 0) {
			// 还有下一步页面
			load(jo.optString("htmlParam"));
			return;
		}
		// error -1 counts as success here, and DataHandler.update is set so pages that check it on
		// resume reload their data.
		if (jo.optInt("error") == -1) {
			DataHandler.update = true;
		}
		Dialog dialog = UIManager.getCommonDialog(this, jo.optString("msg"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("msg", jo.optString("msg"));
				data.putExtra("error", jo.optInt("error"));
				data.putExtra("returnData", jo.toString());
				setResult(100, data);
				finish();
			}
		});
		// The dialog cannot be dismissed by touching outside, so the result is returned only
		// through the click handler.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	class InJavaScript {
		@JavascriptInterface
		public void showResult(String html) {
			// Only the first call after a callback page finishes is handled, and any later call is
			// ignored until onPageFinished sets the flag again.
			if (!resultPending) {
				return;
			}
			resultPending = false;
			// Example: for "<head><body>{"error":-1,"msg":"ok"}</body></head>" the substring runs
			// from the first "{" to the last "}", leaving just the JSON object.
			int start = html.indexOf("{");
			int end = html.lastIndexOf("}");
			if (start < 0 || end < start) {
				return;
			}
			try {
				final JSONObject jo = new JSONObject(html.substring(start, end + 1));
				// The result is posted because dialogs and WebView loads must run on the UI
				// thread, not on the bridge thread.
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						WebViewAllActivity.this.showResult(jo);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class AllWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Clearing the flag here drops a result that would otherwise arrive after the next
			// navigation has already started.
			resultPending = false;
			// 资金存管的回调地址
			isFrontHost = url != null && (url.contains("yee/appCallBack") || url.contains("/front/PaymentAction/")
					|| url.contains("payment/chinapnr"));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (isFrontHost) {
				resultPending = true;
				// Wraps the document's inner HTML in head tags and hands it to the bridge as one
				// string.
				view.loadUrl("javascript:window.localObj.showResult('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this WebView instead of an external browser.
			view.loadUrl(url);
			return true;
		}
	}
}
