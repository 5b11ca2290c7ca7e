/*
 * Loads the user's promotion image and registration share link from the server and lets the user
 * share that link. initView wires the title's right-hand share area and two links to the
 * promoted-members and promotion-income screens. It then queues a single JSON request when the
 * network is up. successLisen fills btn_user_head and registUrl from the reply, and onClick later
 * reads registUrl to build the share.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ShareManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.wyt.R;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

import org.json.JSONObject;

public class MyQrcodeActivity extends BaseActivity implements View.OnClickListener{
	// 分享按钮
	private LinearLayout ll;
	// 我的二维码或者头像
	private ImageView btn_user_head;
	private Map<String, String> MyQrMap;
	private String DOMAIN;//链接后台服务器地址
	private TextView mTvPromote;
	private TextView mTvIncome;
	private String promoteImg = "";
	/**
	 * Set only by a reply with error -1; until then it is null and the share carries no link.
	 */
	private String registUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_qrcode);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,R.string.qrcode_title,
				true, 0, R.string.tv_back,R.string.news_detail_share);
		initView();

	}

     void initView() {
		ll = (LinearLayout) findViewById(R.id.top_right_ll);
		ll.setOnClickListener(this);
		btn_user_head = (ImageView) findViewById(R.id.btn_user_head);

		mTvPromote = (TextView) findViewById(R.id.tv_promote_member);
		mTvPromote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIManager.switcher(MyQrcodeActivity.this,
						PromoteMemberActivity.class);
			}
		});

		mTvIncome = (TextView) findViewById(R.id.tv_promote_income);
		mTvIncome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIManager.switcher(MyQrcodeActivity.this,
						PromoteIncomeActivity.class);
			}
		});
		


		DOMAIN = DataHandler.DOMAIN;
		// The request carries the current user's id; with no network nothing is queued and the
		// screen keeps its blank image.
		MyQrMap = DataHandler.getNewParameters("28");
		MyQrMap.put(
				"id",
				((BaseApplication) getApplication()).getUser_2()
						.getId()
						);
		//  网络判断
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(MyQrMap), null, successLisen,
					errListen);
			requen.add(request);
		}

	}
	//解析返回的推广图片并显示。
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				// An error value of -1 means success, and -2 means the session has expired, so the
				// user is asked to log in again. Any other value logs a generic error and shows
				// the server's msg text.
				if (response.getInt("error") == -1) {

					promoteImg = response.getString("promoteImg");
					ImageManager.getInstance().displayImage(
							Utils.getImageUrl(promoteImg), btn_user_head,
							ImageManager.getNewsHeadOptions());
					// optString yields an empty string rather than throwing when spreadLink is
					// absent.
					registUrl = response.optString("spreadLink");

				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(MyQrcodeActivity.this,R.string.please_login_expired);

				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(MyQrcodeActivity.this, response
							.getString("msg"));//服务器映射变量名msg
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_ll://分享按钮
			System.out.println(Utils.getImageUrl(promoteImg)+"------------------------");

			// The shared image is the app logo, not the promotion image loaded above.
			UMImage urlImage = new UMImage(this, R.drawable.app_logo_dd);
			ShareManager share = new ShareManager(urlImage,"APP下载或快速注册与登录",getString(R.string.share_msg),registUrl);
			share.share(MyQrcodeActivity.this);
			// Registers the ShareManager listener on the social service named after the app, after
			// the share has been started.
			UMServiceFactory.getUMSocialService(getString(R.string.app_name), RequestType.SOCIAL).registerListener(ShareManager.getOnSensorListener(MyQrcodeActivity.this));
			break;

		default:
			break;
		}

	}

	

}
