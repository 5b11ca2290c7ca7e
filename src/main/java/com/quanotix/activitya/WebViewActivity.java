/*
 * Hosts a payment form. HTML from the "htmlStr" extra is loaded into a WebView with
 * DataHandler.DOMAIN as base URL, JavaScript on and a "localObj" bridge. Every page start shows a
 * progress dialog and schedules a 40-second timeout, and every page finish dismisses the dialog
 * and cancels pending timeouts. When a finished page's URL matches a callback path, its HTML is
 * sent back through the bridge to showResult. showResult extracts the JSON reply, may load a
 * follow-up page, and shows a dialog whose button returns the reply with result code 100.
 * resultPending lets only one showResult call through per callback page.
 */
package com.quanotix.activitya;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.WebViewAide;
import com.quanotix.wyt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于支付的WebView视图
 */
@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak", "NewApi" })
public class WebViewActivity extends BaseActivity {
	private final String TAG = WebViewActivity.class.getSimpleName();
	private WebViewAide mWebView;
	private Context context = this;
	private TmpHandler mHandler = new TmpHandler();
	// Set in onPageStarted from the URL and read in onPageFinished for the same page.
	private boolean isFrontHost;
	// volatile because showResult runs on the JavaScript bridge thread, while the page callbacks
	// that set and clear it run on the UI thread.
	private volatile boolean resultPending;
	public ProgressDialog proDialog;
	private String mType;

	// 40 * 1000 ms = 40 seconds without a page finishing before TIME_OUT fires.
	public static final long DISPOSE_TIME = 40 * 1000;
	public static final String PAY_NAME = "资金存管";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.acitivty_mainwebview);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.pay_title, true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		super.findViews();
		mWebView = (WebViewAide) findViewById(R.id.mainWebview);
		mWebView.requestFocusFromTouch();
		// The name "localObj" must match the window.localObj call injected in onPageFinished.
		mWebView.addJavascriptInterface(new InJavaScript(), "localObj");
	}

	@Override
	protected void setListener() {
		super.setListener();

		WebSettings settings = mWebView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClientNative());

		// The load starts only after settings and both clients are set, so even the first page
		// goes through WebViewClientNative.
		loadDataSubmit();
	}

	/**
	 * 加载HTML代码
	 */
	void loadDataSubmit() {
		String htmlStr = getIntent().getStringExtra("htmlStr");
		// Read here and used by showResult to reword success messages.
		mType = getIntent().getStringExtra("type");
		mWebView.loadDataWithBaseURL(DataHandler.DOMAIN, htmlStr, "text/html", "UTF-8", null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back steps through WebView history first and only then reaches the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	class InJavaScript {
		@JavascriptInterface
		public void showResult(String html) {
			// Drops calls not triggered by a callback page. The flag is cleared at once, so a
			// second call for the same page returns here.
			if (!resultPending) {
				return;
			}
			resultPending = false;
			// Takes the text from the first "{" to the last "}". For example,
			// "<head>x{"error":-1}</head>" yields {"error":-1}. Returns when no such span exists.
			int start = html.indexOf("{");
			int end = html.lastIndexOf("}");
			if (start < 0 || end < start) {
				return;
			}
			final String s = html.substring(start, end + 1);
			try {
				final JSONObject jo = new JSONObject(s);
				// optInt gives 0 when "error" is absent. A follow-up page loads only for error -1
				// with a non-null htmlParam, and it is posted because WebView calls must run on
				// the UI thread.
				if (jo.optInt("error") == -1 && jo.isNull("htmlParam") == false) {
					mWebView.post(new Runnable() {
						@Override
						public void run() {
							L.i("======================2" + jo.optString("htmlParam"));
							mWebView.loadDataWithBaseURL(DataHandler.DOMAIN, jo.optString("htmlParam"), "text/html", "utf-8", null);
						}
					});
				}
				// Result code 100 is what WithdrawCashActivity.onActivityResult checks for. The
				// whole reply goes back as "returnData".
				final View.OnClickListener _listener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent data = new Intent();
						data.putExtra("msg", jo.optString("msg"));
						data.putExtra("error", jo.optInt("error"));
						data.putExtra("returnData", jo.toString());
						setResult(100, data);
						finish();
					}
				};

				String msgStr = jo.optString("msg");
				// A message containing "成功" is replaced by fixed text only for the two known
				// types. Other messages are shown unchanged.
				if (msgStr.contains("成功")) {
					if ("提交审核资料".equals(mType)) {
						msgStr = "提交审核资料成功";
					}
					else if ("申请VIP".equals(mType)) {
						msgStr = "申请VIP成功";
					}
				}
				final String dialogMsg = msgStr;
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						Dialog dialog = UIManager.getCommonDialog(context, dialogMsg, _listener);
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
					}
				});
				// Hides and clears the page through the handler, which was created on the UI
				// thread, after the dialog has been queued.
				mHandler.sendEmptyMessage(mHandler.CREAR_WEBVIEW);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// Handles message codes on the UI thread. DELAY_STARTACTIVITY expects msg.obj to be the Class
	// of the activity to open.
	class TmpHandler extends Handler {
		public final int CREAR_WEBVIEW = 0;
		private final int TIME_OUT = 1;
		private final int DISMISS = 2;
		final int DELAY_STARTACTIVITY = 3;
		private final int SHOW = 4;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CREAR_WEBVIEW:
					mWebView.setVisibility(View.INVISIBLE);
					mWebView.stopLoading();
					mWebView.clearFormData();
					mWebView.clearView();

					break;
				// Reached only if no onPageFinished removed this message within DISPOSE_TIME. It
				// returns RESULT_OK with "resultStr" rather than code 100.
				case TIME_OUT:
					ToastManager.showShort(context, "处理超时");
					mWebView.stopLoading();
					mWebView.clearFormData();
					mWebView.clearView();
					Intent data = new Intent();
					data.putExtra("resultStr", "处理超时");
					setResult(RESULT_OK, data);
					finish();
					break;
				case DISMISS:
					if (proDialog != null) proDialog.dismiss();
					break;
				case SHOW:
					if (proDialog != null) proDialog.show();
					break;
				case DELAY_STARTACTIVITY:
					Class<?> startClass = (Class<?>) msg.obj;
					UIManager.switcher(WebViewActivity.this, startClass);
					finish();
					break;
			}
		}
	}

	class WebViewClientNative extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Any new page start cancels a pending result, so a page left before it finished
			// loading cannot deliver one.
			resultPending = false;
			// The dialog is created once and reused for later pages.
			if (proDialog == null) {
				proDialog = new ProgressDialog(context);
				proDialog.setTitle(PAY_NAME);
				proDialog.setMessage("Loading...");
				proDialog.setCanceledOnTouchOutside(false);
			}
			// 资金存管的回调地址
			isFrontHost = url.contains("yee/appCallBack") || url.contains("/front/PaymentAction/") || url.contains("payment/chinapnr") ? true : false;
			proDialog.show();

			// 超时处理
			mHandler.sendEmptyMessageDelayed(mHandler.TIME_OUT, DISPOSE_TIME);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (proDialog != null && proDialog.isShowing()) {
				proDialog.dismiss();
			}
			// 回调页面时读取页面中的结果
			if (isFrontHost) {
				resultPending = true;
				// The page's inner HTML is wrapped in <head> tags and passed to showResult, which
				// only keeps the brace-delimited span.
				mWebView.loadUrl("javascript:window.localObj.showResult('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}

			// 取消对话框显示及超时处理
			mHandler.removeMessages(mHandler.SHOW);
			mHandler.removeMessages(mHandler.TIME_OUT);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link opens inside this WebView, so the callback URLs reach onPageStarted.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Only the dialog is dismissed here. Any TIME_OUT already queued stays scheduled.
			proDialog.dismiss();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();// 证书无效时不继续加载
		}
	}
}
