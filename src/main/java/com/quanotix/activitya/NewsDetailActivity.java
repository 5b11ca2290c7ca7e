/*
 * Shows one news article. onCreate shows a cancelable loading dialog and the title bar, then
 * queues a Volley JSON request keyed by the "id" intent extra. A reply whose "error" is -1 is
 * parsed into a NewsDetail and handed to initView, which fills the title, date and read count and
 * loads the article HTML into the WebView. The loading dialog is dismissed by the Volley error
 * listener or by MyWebViewClient when the page finishes. The title bar's right-hand share button
 * gets its listener only inside initView, so sharing is wired only after a successful reply.
 */
package com.quanotix.activitya;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.NewsDetail;
import com.quanotix.manager.L;
import com.quanotix.manager.ShareManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener{
	private WebView mWebview;
	private WebSettings settings;
	private String id;
	private Dialog loadDialog;
	private LinearLayout ll;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		loadDialog = UIManager.getLoadingDialog(this, R.string.dialog_loading_web);
		loadDialog.setCancelable(true);
		loadDialog.show();
		// The title comes from the optional "name" extra; when it is absent a fixed string
		// resource is shown instead.
		String name = getIntent().getStringExtra("name");
		if(name != null){
			TitleManager.showTitle(this, null, name, true, 0, R.string.tv_back, R.string.news_detail_share);
		}else {
			TitleManager.showTitle(this, null, R.string.news_detail_tile, true, 0, R.string.tv_back, R.string.news_detail_share);
		}
		
		Response.Listener<JSONObject> response = new Response.Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				L.d(response.toString());
				try {
					// Only an error code of -1 counts as success; getInt throws JSONException if
					// the key is missing, and that is caught and printed below.
					if(response.getInt("error")==-1){
						NewsDetail detail = JSON.parseObject(response.toString(), NewsDetail.class);
						// The reply's "time" field is a nested object whose inner "time" long is
						// used as epoch milliseconds and is formatted later in initView.
						detail.setMillTime(response.getJSONObject("time").getLong("time"));
						// The read count is taken from the caller's "read_times" extra, not from
						// the server reply.
						detail.setRead_count(getIntent().getStringExtra("read_times"));
						initView(detail);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Response.ErrorListener err = new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				loadDialog.dismiss();
				Toast.makeText(NewsDetailActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		};
		
		id = getIntent().getStringExtra("id");
		Map<String,String> params = DataHandler.getNewParameters("129");
		// Concatenating with an empty string turns a missing extra into the literal text "null"
		// rather than a null value.
		params.put("id", id+"");
		L.d("id  isi "+id);
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl2(params), null, response, err);
		// The request is queued on requen from BaseActivity; the callbacks above run once the
		// reply or error arrives.
		requen.add(request);
	}
	
	@SuppressLint("SetJavaScriptEnabled") void initView(NewsDetail detail){
		TextView title = (TextView)findViewById(R.id.news_title);
		title.setText(detail.getTitle());
		TextView time = (TextView)findViewById(R.id.news_time);
		// The date uses the device's default time zone, so the same millisecond value can show a
		// different day on devices in different zones.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		time.setText(dateFormat.format(new Date(detail.getMillTime())));
		TextView clicknum = (TextView)findViewById(R.id.news_clicknum);
		clicknum.setText("阅读次数:"+detail.getRead_count());
		
		mWebview = (WebView)findViewById(R.id.news_content);
		// The author line and two HTML line breaks are placed before the article body; using
		// DataHandler.DOMAIN as the base URL lets relative image and link paths in the content
		// resolve against that domain.
		String author = detail.getAuthor()+"<br><br>";
		mWebview.loadDataWithBaseURL(DataHandler.DOMAIN , author+ detail.getContent(),"text/html","utf-8",null);
		
		settings = mWebview.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        
        
        settings.setJavaScriptEnabled(true);
        //是否能打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //优先使用缓存
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // This client's onPageFinished is what dismisses the loading dialog after a successful
        // load.
        mWebview.setWebViewClient(new MyWebViewClient());
        
        ll = (LinearLayout)findViewById(R.id.top_right_ll);
        ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_right_ll:
			// For example, an id of "42" gives DataHandler.DOMAIN followed by
			// "/front/wealthinfomation/newDetails?id=42", and that link is both appended to the
			// share text and passed as the share target.
			String url = DataHandler.DOMAIN+"/front/wealthinfomation/newDetails?id="+id;
			ShareManager shareManager = new ShareManager(new UMImage(this, R.drawable.app_logo_dd),getString(R.string.app_name), getString(R.string.share_msg)+url, url);
			shareManager.share( this);
			
			UMSocialService mController = UMServiceFactory.getUMSocialService(getString(R.string.app_name), RequestType.SOCIAL);
			mController.registerListener(ShareManager. getOnSensorListener(this));		
			break;
		}
	}
	
	private class MyWebViewClient extends WebViewClient{  
		  
        @Override  
        public void onPageStarted(WebView view, String url, Bitmap favicon) {  
            super.onPageStarted(view, url, favicon);  
        }  
        @Override  
        public void onPageFinished(WebView view, String url) {  
        	loadDialog.dismiss();
            super.onPageFinished(view, url);  
        }  
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
        	// Every other URL is loaded inside this same WebView; URLs containing "tel:" are not
        	// loaded, and returning true in every case keeps the system from handling the link
        	// itself.
        	if (url.indexOf("tel:") < 0) {  
                view.loadUrl(url);  
            }  
            return true;  
        }  
    }  
	
}
