/*
 * Shows an HTML document fetched from the server in a WebView, titled by the "title" intent extra.
 * initView configures the WebView, then requests the document using the "opt" extra as the request
 * code. The response listener loads the returned "content" into the WebView. Links open inside the
 * WebView, while tel: links are not loaded at all.
 */
package com.quanotix.activitya;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class ProtocolActivity extends BaseActivity {
	private WebView mWebview;
	private WebSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_protocol);
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		TitleManager.showTitle(this, null, title, true, 0, R.string.tv_back, 0);
		initView();
	}

	void initView() {
		mWebview = (WebView) findViewById(R.id.mWebview);
		settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Uses a cached copy even if it has expired and goes to the network only when no copy is
		// cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置webview缓存策略
		mWebview.setWebViewClient(new MyWebViewClient());
		Bundle bundle = getIntent().getExtras();
		// Read as Object and concatenated with "", so either a String or a number extra becomes
		// text; a missing extra becomes "null".
		Object object = bundle.get("opt");
		Map<String, String> getNewParameters = DataHandler.getNewParameters(object+"");
		JsonObjectRequest jor = new JsonObjectRequest(DataHandler.getBuildUrl2(getNewParameters), null, response, DataHandler.getEor(this));
		requen.add(jor);
	}

	Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				if (response.getInt("error") == -1) {
					String html = response.getString("content");
					// The server can send the literal text "null" as content, and in that case the
					// page is left empty.
					if (!html.equals("null")) {
						// With a null base URL, relative links in the HTML resolve against
						// about:blank.
						mWebview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	// Web视图
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any URL containing "tel:" anywhere is skipped; returning true for every URL means
			// the WebView never loads one on its own.
			if (url.indexOf("tel:") < 0) {
				view.loadUrl(url);
			}
			return true;
		}
	}
}
