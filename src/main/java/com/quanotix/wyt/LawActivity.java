/*
 * Shows a server-supplied HTML page inside a WebView, titled from the launching intent. onCreate
 * reads the "type" and "title" extras and queues a Volley request whose id parameter is the type,
 * then sets up the WebView. The success listener loads the returned "content" HTML into that
 * WebView, and the error listener hands failures to DataHandler. Link taps stay inside the same
 * WebView.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LawActivity extends BaseActivity {

	private WebView mWebview;
	private String type;
	private WebSettings settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_law);
		
		// Both extras must be present in the launching intent, because getExtras() is dereferenced
		// directly.
		type = getIntent().getExtras().getString("type");
		final String title = getIntent().getExtras().getString("title");
		
		TitleManager.showTitle(this, null, title, true, 0,R.string.tv_back ,0);
		
		Map<String, String> parame = DataHandler.getParameters("199");
		parame.put("id", type);
		
		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				DataHandler.getBuildUrl(parame), null, succeedRespon, error);
		// The request is only queued here. Volley delivers the response later on the main thread,
		// after initView below has assigned mWebview.
		requen.add(jsonRequest);
		
		
		initView();
	}
	
	private void initView() {
		mWebview = (WebView) findViewById(R.id.mWebview);
		settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Cached copies are used whenever present, even if stale, and the network is used only
		// when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebview.setWebViewClient(new MyWebViewClient());
	}
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// URLs containing tel: are swallowed, since returning true without loading does
			// nothing for them. Every other URL is loaded in this same view rather than handed to
			// another app.
			if(url.indexOf("tel:") < 0){
				view.loadUrl(url);
			}
			return true;
		}
	}
	
	private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
		private JSONArray contents;

		@Override
		public void onResponse(JSONObject jobj) {
			// Only -1 from JSONManager.getError is treated as success; any other value leaves the
			// WebView empty.
			if (JSONManager.getError(jobj) == -1) {
				try {
					String html = jobj.getString("content");
					// With a null base URL, relative links in the returned HTML have no server
					// address to resolve against.
					mWebview.loadDataWithBaseURL(null, html, "text/html", "utf-8",null);  //使用webview加载网页
				} catch (JSONException e) {
					e.printStackTrace();
				}
			   
			}
		}
	};
	/*
	 * 网络请求错误监听器
	 */
	private Response.ErrorListener error = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(fa, error);
		}
	};

}
