/*
 * Shows the HTML body of one push message in a WebView, with two checkbox toggles and two sharing
 * buttons. start passes the message id and title as extras. initView reads them and configures the
 * WebView, then initData applies the text-size toggle and requests the message. successLisen
 * checks the reply, rewrites inline colours for night mode when checkBox2 is ticked, and loads the
 * result with the service domain as base; errListen only logs failures. A click on either checkbox
 * reruns initData, so each toggle fetches the message again.
 */
package com.quanotix.activitya;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.ShareManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class PushMessageDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra keys shared by start and initView.
	 */
	public static final String MESSAGE_ID = "message_id";
	public static final String MESSAGE_TITLE = "message_title";
	private WebView mWebview;
	private WebSettings settings;
	private Map<String, String> paraMap;
	private CheckBox checkBox1 , checkBox2;

	private String hp_id, hp_title;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_push_message_details);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "推送消息", true, 0,
				R.string.tv_back, 0);
		initView();
		initData();
	}

	void initView() {
		Intent intent = getIntent();
		hp_id = intent.getStringExtra(MESSAGE_ID);
		hp_title = intent.getStringExtra(MESSAGE_TITLE);
		mWebview = (WebView) findViewById(R.id.mWebview);
		settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// A cached copy is used whenever one exists, even if it has expired; otherwise the page
		// comes from the network.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); 
		mWebview.setWebViewClient(new MyWebViewClient());

		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox1.setOnClickListener(this);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		checkBox2.setOnClickListener(this);

		LinearLayout message_linearLayout=(LinearLayout)findViewById(R.id.message_linearLayout);
		// An alpha of 120 out of 255 makes this bar's background about half transparent.
		message_linearLayout.getBackground().setAlpha(120);
		LinearLayout wechat_linearlayout=(LinearLayout) findViewById(R.id.wechat_linearlayout);
		wechat_linearlayout.setOnClickListener(this);
		LinearLayout wechatfriends_linearlayout=(LinearLayout) findViewById(R.id.wechatfriends_linearlayout);
		wechatfriends_linearlayout.setOnClickListener(this);
	}



	void initData() {
		
		// checkBox1 picks the text size, NORMAL when checked and SMALLER otherwise, and its own
		// styling is swapped to match.
		if(checkBox1.isChecked()){
        	settings.setTextSize(WebSettings.TextSize.NORMAL);
        	checkBox1.setBackgroundDrawable(getResources().getDrawable(R.drawable.night_background));
			checkBox1.setTextColor(Color.WHITE);
        }else{
        	settings.setTextSize(WebSettings.TextSize.SMALLER);
        	checkBox1.setBackgroundDrawable(getResources().getDrawable(R.drawable.night_background_day));
			checkBox1.setTextColor(0xFF0099FF);
        }
		paraMap = DataHandler.getNewParameters("168");
		// Joining with an empty string turns a missing id into the text "null" instead of
		// throwing.
		paraMap.put("id", ""+hp_id);
		// With no connection only a toast is shown, and the WebView keeps what it already
		// displays.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(paraMap), null, successLisen,
					errListen);
			requen.add(request);
		}

	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onResponse(JSONObject response) {
			try {
				// An error value of -1 marks success; anything else goes to errListen, which only
				// logs it.
				if (response.getInt("error") == -1) {
					String content = response.getString("content");
					String string;
					// checkBox2 is read when the reply arrives, so toggling it fetches again and
					// repaints with the matching colours.
					if (checkBox2.isChecked()) {
						mWebview.setBackgroundColor(Color.DKGRAY);
						checkBox2.setBackgroundDrawable(getResources().getDrawable(R.drawable.night_background));
						checkBox2.setTextColor(Color.WHITE);
						// Content that already has inline span styles gets the light grey
						// prepended to each style attribute, with black replaced. In these
						// patterns <\/span> is a regex that matches </span>, and the backslash
						// escape in the replacement also yields </span>.
						if (content.contains("\r\n\t<span style")) {
							string = content.replaceAll("\r\n\t<span style=\"", "\r\n\t<span style=\"color:#C7C7C7;")
									.replaceAll("<\\/span><span style=\"", "<\\/span><span style=\"color:#C7C7C7;")
									.replaceAll("\r\n\t<strong><span style=\"", "\r\n\t<strong><span style=\"color:#C7C7C7;")
									.replaceAll("<\\/span><\\/a><span style=\"", "<\\/span><\\/a><span style=\"color:#C7C7C7;")
									.replaceAll("color:#000000", "color:#C7C7C7");
						} else {
							// Without inline styles, grey spans are inserted around heading and
							// paragraph line breaks. The specific heading and paragraph patterns
							// run before the generic line-break one, so their order matters.
							string = content.replaceAll("\r\n\t<h1>\r\n\t\t", "\r\n\t<h1>\r\n\t\t<span style=\"color:#C7C7C7;\">")
									.replaceAll("\r\n\t<\\/p>\r\n", "\r\n\t<\\/p>\r\n<span style=\"color:#C7C7C7;\">")
									.replaceAll("\r\n\t<\\/h1>\r\n\t", "<\\/span> \r\n\t<\\/h1>\r\n\t")
									.replaceAll("\r\n\t", "\r\n\t<span style=\"color:#C7C7C7;\">")
									.replaceAll("\r\n<\\/p>\r\n", "<\\/span>\r\n<\\/p>\r\n")
									.replaceAll("color:#000000", "color:#C7C7C7");
						}

					} else {
						mWebview.setBackgroundColor(Color.WHITE);
						string = content;
						checkBox2.setBackgroundDrawable(getResources().getDrawable(R.drawable.night_background_day));
						checkBox2.setTextColor(0xFF0099FF);
					}
					// Emptiness is judged on the unmodified content; an empty body is logged and
					// the user is told there is no content.
					if (content.length() > 0) {
						// The domain as base URL lets relative references in the HTML resolve
						// against the service, and replaceImgSrc receives the same domain.
						mWebview.loadDataWithBaseURL(DataHandler.DOMAIN,
								replaceImgSrc(string, DataHandler.DOMAIN),
								"text/html", "utf-8", null);
					} else {
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(PushMessageDetailsActivity.this, "暂无内容");
					}
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));

				}
			} catch (Exception e) {
				// Any exception, such as a missing JSON key, is only printed, and the WebView is
				// left as it was.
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
	/**
	 * Launches the details screen for the given message id and title; the list screen calls it on
	 * a row tap.
	 */
	public static void start(Context context, String id, String title) {
		Intent intent = new Intent(context, PushMessageDetailsActivity.class);
		intent.putExtra(MESSAGE_ID, id);
		intent.putExtra(MESSAGE_TITLE, title);
		context.startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat_linearlayout:
			wechatShare(true);
			break;
		case R.id.wechatfriends_linearlayout:
			wechatShare(false);
			break;
		case R.id.checkBox1:
			initData();
			break;
		case R.id.checkBox2:
			initData();
			break;

		default:
			break;
		}
	}
	/**
	 * tag is true for the chat button and false for the friends button and is passed unchanged to
	 * ShareManager. The shared link is a fixed page address with the message id appended, shown
	 * with the app logo, the title and a stock share text.
	 */
	private void wechatShare(boolean tag) {
		String promoteImg="http://www.p2p-site.example/front/extensionservice/messageDetail?id=" ;
		String shareUrl = promoteImg + hp_id;
		ShareManager shareManager = new ShareManager(new UMImage(this,R.drawable.app_logo_dd), hp_title, getString(R.string.share_msg), shareUrl);
		shareManager.wechatShare(this,tag);
	}
	
	// tel: 链接不在 WebView 内加载
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A URL containing tel: anywhere is ignored, and any other URL loads in this same
			// WebView; returning true in both cases stops the default handling.
			if(url.indexOf("tel:")<0){
                view.loadUrl(url);
            }
            return true;
		}
	}
}
