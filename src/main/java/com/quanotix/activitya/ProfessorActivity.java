/*
 * Shows one HTML page fetched from the server in a WebView. init uses professor_webView, so
 * findViews must have bound it first. init turns on JavaScript and cache-first loading, then
 * queues one JSON request built from parameter set "79". successLisen takes the first element of
 * the response's content array, passes it through replaceImgSrc with DataHandler.DOMAIN, and loads
 * the result with that domain as the base URL. Any code other than -1 goes to errListen, which
 * only logs it.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

public class ProfessorActivity extends BaseActivity {

	//网络请求部分
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				// An error value of -1 marks success. A missing key or an empty content array
				// throws, and the catch only prints the trace, so the WebView stays blank.
				if (response.getInt("error") ==-1) {
					String content = response.getJSONArray("content").get(0).toString();
					professor_webView.loadDataWithBaseURL(DataHandler.DOMAIN,replaceImgSrc(content,DataHandler.DOMAIN), "text/html", "utf-8", null) ;
					System.out.println(replaceImgSrc(content,DataHandler.DOMAIN)+"----replaceImgSrc---");
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};
	
	
	//业务部分
	private WebView professor_webView;
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_professor);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.professor_title, true, 0, R.string.tv_back, 0);
	}

	protected void findViews() {
		super.findViews();
		professor_webView = (WebView) findViewById(R.id.professor_webView);
	}

	protected void init() {
		super.init();
		// With no connection, nothing is configured or requested and only a toast appears.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			//第一步，开启js权限
			WebSettings settings = professor_webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			// A cached copy is used whenever one exists, so a page loaded once can show without a
			// new fetch.
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			
			Map<String, String> mtMap = DataHandler.getNewParameters("79");
			JsonObjectRequest fyRequest = new JsonObjectRequest(DataHandler.getBuildUrl(mtMap), null, successLisen, errListen);
			requen.add(fyRequest);
		}
	}

	
	
}
