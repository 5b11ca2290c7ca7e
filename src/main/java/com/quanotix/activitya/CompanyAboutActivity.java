/*
 * Displays HTML content supplied by the server in a WebView. onCreate sets the layout and
 * configures the WebView for JavaScript and cache-first loading. It then sends one Volley request
 * if the device is online. A success code loads the returned content, passed through
 * replaceImgSrc, with DataHandler.DOMAIN as its base URL; any other code goes to errListen, which
 * only logs it.
 */
package com.quanotix.activitya;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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

/**
 * 公司简介
 * @ClassName: CompanyAboutActivity 
 */
@SuppressLint("SetJavaScriptEnabled") 
public class CompanyAboutActivity extends BaseActivity {
	
	private WebView mWebview;
	private WebSettings settings;
	
	private Map<String, String> paraMap;
	/**
	 * Raw HTML content from the last successful response.
	 */
	private String CompanyAbout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_company);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,R.string.company_title, true, 0, R.string.tv_back, 0);
		initView();
		initData();
	}
	void initView(){
		mWebview = (WebView) findViewById(R.id.mWebview);
		settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);  
		settings.setJavaScriptCanOpenWindowsAutomatically(true);  
		// Cached resources are used whenever present, even if expired; the network is used only
		// otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebview.setWebViewClient(new MyWebViewClient());
	}
	void initData(){
        paraMap = DataHandler.getNewParameters("77");
        // When offline, the user sees a toast and no request is sent, so the page stays empty.
        if (!DataHandler.isNetworkConnected(this)) {
            ToastManager.show(this, "无法连接到网络");
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, successLisen, errListen);
        requen.add(request);
	}
	
	
	 private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
            try {
                switch (response.getInt("error")) {
                    case -1:					//请求正常,获取数据
						CompanyAbout = response.getString("content");
						// The base URL makes relative links and resources in the content resolve
						// against DataHandler.DOMAIN.
						mWebview.loadDataWithBaseURL(DataHandler.DOMAIN, replaceImgSrc(CompanyAbout,DataHandler.DOMAIN), "text/html", "utf-8",null);  
	            		System.out.println(replaceImgSrc(CompanyAbout,DataHandler.DOMAIN)+"----replaceImgSrc---");
						break;
                    default:					//请求出错
                    	errListen.onErrorResponse(new VolleyError("请求出现错误"));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        	L.d("activityHHH", "error: "+error.getMessage());
        }
    };
    private class MyWebViewClient extends WebViewClient {  
		@Override  
		public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			// Links without tel: are loaded in this same WebView, while tel: links are dropped;
			// returning true stops the WebView from handling the URL itself.
			if(url.indexOf("tel:")<0){
				view.loadUrl(url);  
			}
			return true;  
		}  
	}  
}
