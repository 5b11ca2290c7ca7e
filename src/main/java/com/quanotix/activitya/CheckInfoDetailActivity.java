/*
 * Shows the details of one audit item fetched from the server and lets the user replace its credit
 * image. initData builds a request from the intent extras "mark", "sign" and "auditItemId", and
 * successLisen fills the text views, the product icons and the current image. The replace path
 * runs from submit_bt to the action sheet, then through onActivityResult to handler, which stores
 * the chosen file path in image and starts the upload. uploadComplete then sends the uploaded
 * filename with "sign", and successLisen1 shows the local file and sets the result. Both server
 * replies share errListen, and ChecDeskMap is rebuilt for each request.
 */
package com.quanotix.activitya;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CheckInfo;
import com.quanotix.entity.StuffInApply;
import com.quanotix.manager.ActivityUtils;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.L;
import com.quanotix.manager.MediaManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckInfoDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView img;
	/**
	 * Local path of the picked photo, set by handler; successLisen1 decodes it for the preview
	 * once the submit succeeds.
	 */
	private String image;
	/**
	 * Read in onActivityResult for request 100: a stuff item whose id is a key in any map here is
	 * flagged as committed.
	 */
	private List<Map<Long, String>> commit;
	private LinkedList<CheckInfo> listCheckInfo;
	private String productNames;
	private String expireTime;
	private String status;
	private String period;
	private TextView mButton;
	private TextView tijiao_bt;
	private String suggestion = "";
	private String DOMAIN;
	private LinearLayout ll_image;

	private String mark;
	private String auditItemId;
	/**
	 * Parameter map for the current request; initData fills it for the detail query and
	 * uploadComplete replaces it with a new map for the submit, so it holds only the last
	 * request's parameters.
	 */
	private Map<String, String> ChecDeskMap;
	private Map<String, Object> mData;

	private String sign;
	private String auditItemName;
	private String creditScore;
	private String auditCycle;
	private String time;
	private String auditTime;
	private TextView submit_ok;

	private TextView tv_auditItemName;// 审核资料科目
	private TextView tv_status;// 有效期状态
	private TextView tv_period;// 有效期
	private TextView tv_creditScore;// 信用积分
	private TextView tv_expireTime;// 有效期到期时间
	private TextView tv_time;// 提交资料时间
	private TextView tv_auditTime;// 审核通过时间
	private TextView tv_auditCycle;// 审核周期
	private TextView tv_productNames;// 关联借款标类型
	private TextView tv_suggestion;// 审核意见

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_check_info_detail);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_check_info_desc, true, 0,
				R.string.tv_back, 0);
		initView();
		initData();
	}

	void initView() {
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		tv_auditItemName = (TextView) findViewById(R.id.auditItemName);
		tv_status = (TextView) findViewById(R.id.status);
		tv_period = (TextView) findViewById(R.id.period);
		tv_creditScore = (TextView) findViewById(R.id.creditScore);
		tv_expireTime = (TextView) findViewById(R.id.expireTime);
		tv_time = (TextView) findViewById(R.id.time);
		tv_auditTime = (TextView) findViewById(R.id.auditTime);
		tv_auditCycle = (TextView) findViewById(R.id.auditCycle);
		tv_productNames = (TextView) findViewById(R.id.productNames);
		tv_suggestion = (TextView) findViewById(R.id.suggestion);
		mButton = (TextView) findViewById(R.id.submit_bt);
		mButton.setOnClickListener(this);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		img = (ImageView) findViewById(R.id.push_img);
		submit_ok = (TextView) findViewById(R.id.submit_ok);
		submit_ok.setOnClickListener(this);
	}

	void initData() {
		DOMAIN = DataHandler.DOMAIN;
		listCheckInfo = new LinkedList<CheckInfo>();

		// All three values are read from getExtras(), so the starting intent must carry an extras
		// bundle.
		mark = getIntent().getExtras().getString("mark");
		sign = getIntent().getExtras().getString("sign");
		auditItemId = getIntent().getExtras().getString("auditItemId");

		ChecDeskMap = DataHandler.getNewParameters("95");
		ChecDeskMap.put("id",
				((BaseApplication) getApplication()).getUser_2().getId());
		ChecDeskMap.put("mark", new StringBuilder(String.valueOf(mark))
				.toString());
		ChecDeskMap.put("auditItemId",
				new StringBuilder(String.valueOf(auditItemId)).toString());
		// With no connection only a toast is shown and no request is queued, so every label keeps
		// its layout default.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(ChecDeskMap), null, successLisen,
					errListen);
			requen.add(request);
		}
	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				// Code -1 is success and -2 an expired login; any other code goes through
				// errListen and its msg is shown as a toast.
				if (response.getInt("error") == -1) {

					auditItemName = response.getString("auditItemName");
					String imageFileName = response.getString("imageFileName");
					creditScore = response.getString("creditScore");
					auditCycle = response.getString("auditCycle");
					if (!response.isNull("suggestion")) {
						suggestion = response.getString("suggestion");
					} else {
						suggestion = "";
					}

					// Only the first entry of items is read; an empty array throws here and leaves
					// every label unset.
					JSONArray jary = response.getJSONArray("items");
					period = jary.getJSONObject(0).getString("period");
					status = jary.getJSONObject(0).getString("status");
					// Without an expiry date the item counts as pending: the expiry label gets the
					// pending text and any suggestion read above is cleared.
					if (!jary.getJSONObject(0).isNull("expire_time")) {
						expireTime = ActivityUtils.getSimpleDate2(jary
								.getJSONObject(0).getJSONObject("expire_time")
								.getLong("time"));
					} else {
						expireTime = "待审核";
						suggestion = "";
					}

					if (!jary.getJSONObject(0).isNull("time")) {
						time = ActivityUtils.getSimpleDate2(jary
								.getJSONObject(0).getJSONObject("time")
								.getLong("time"));
					}
					if (!jary.getJSONObject(0).isNull("audit_time")) {
						auditTime = ActivityUtils.getSimpleDate2(jary
								.getJSONObject(0).getJSONObject("audit_time")
								.getLong("time"));
					} else {
						auditTime = "待审核";
					}

					tv_auditItemName.setText("审核材料科目:  " + auditItemName);
					// Status "2" hides ll_layout and "3" shows it; any other code leaves its
					// visibility unchanged. Each code is then replaced by a display label for
					// tv_status.
					if (status.equals("2")) {
						status = "有效";
						ll_layout.setVisibility(View.GONE);
					} else if (status.equals("3")) {
						status = "失效";
						ll_layout.setVisibility(View.VISIBLE);
					} else {
						status = "无效";
					}

					// Runs after the status mapping, so a pending strStatus hides ll_layout even
					// when status "3" has just shown it.
					if ("审核中".equals(jary.optJSONObject(0).optString(
							"strStatus"))) {
						ll_layout.setVisibility(View.GONE);
					}

					tv_status.setText("有效期状态:  " + status);
					tv_period.setText("有效期:  " + period + " 个 月");
					tv_creditScore.setText("信用积分:  " + creditScore + " 分");
					tv_expireTime.setText("有效到期时间:  " + expireTime);
					tv_time.setText("提交资料时间:  " + time);
					tv_auditTime.setText("审核通过时间:  " + auditTime);
					tv_auditCycle.setText("审核周期:  " + auditCycle + " 个 月");
					tv_productNames.setText("关联借款标类型:  ");
					tv_suggestion.setText("审核意见：  " + suggestion);

					JSONArray productNames = jary.getJSONObject(0)
							.getJSONArray("productNames");
					// Each entry is turned into an image URL by Utils.getImageUrl and shown in a
					// new 60-pixel ImageView appended to ll_image, with 20 pixels of right padding
					// as spacing between icons.
					for (int i = 0; i < productNames.length(); i++) {
						String image_domain = Utils.getImageUrl(productNames
								.get(i).toString());
						ImageView iv = new ImageView(
								CheckInfoDetailActivity.this);
						iv.setMaxHeight(60);
						iv.setMaxWidth(60);
						iv.setMinimumHeight(60);
						iv.setMinimumWidth(60);
						iv.setPadding(0, 0, 20, 0);
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						ll_image.addView(iv);
						ImageManager.getInstance().displayImage(image_domain,
								iv, ImageManager.getNewsHeadOptions());
					}

					// The name is appended to DOMAIN to form the URL; an empty name leaves img
					// showing its layout image.
					if (!imageFileName.isEmpty()) {
						// 信用图片
						ImageManager.getInstance().displayImage(
								DOMAIN + imageFileName, img,
								ImageManager.getNewsHeadOptions());
					}
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(CheckInfoDetailActivity.this,
							R.string.please_login_expired);
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(CheckInfoDetailActivity.this,
							response.getString("msg"));
				}
			} catch (Exception e) {
				// Any missing key or wrong type throws and stops the rest of the update, so labels
				// after the failing read keep their earlier text.
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Only logs; network failures and the failure branches of both success listeners end
			// here, so the user sees no message from this listener.
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	@Override
	protected void onActivityResult(int request, int result, Intent it) {
		super.onActivityResult(request, result, it);
		// Requests 0 and 1 are passed to MediaManager together with handler, so the picked photo's
		// path can come back as a message.
		if (request == 0 || request == 1) {
			MediaManager.onActivityResult(this, handler, request, result, it);
		}
		// Request 100 expects a "stuff" list such as the one ChooseReviewActivity returns; each
		// item is flagged committed when its id is a key in any commit map, then list is refilled
		// with the items.
		if (result == RESULT_OK && request == 100) {
			ArrayList<StuffInApply> stuff = it
					.getParcelableArrayListExtra("stuff");
			list.clear();
			for (StuffInApply tp : stuff) {
				for (int i = 0; i < commit.size(); i++) {
					if (commit.get(i).keySet().contains(tp.getId())) {
						tp.setCommit(true);
						// One matching map is enough, so the search stops at the first.
						break;
					}
				}
			}
			list.addAll(stuff);
			return;
		}
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 3 carries a path; it is kept in image for the later preview before the
			// upload, tagged with the user id, starts.
			if (msg.what != 3) {
				return;
			}
			image = (String) msg.obj;
			BaseApplication ba = ((BaseApplication) CheckInfoDetailActivity.this
					.getApplication());
			DataHandler.sendUploadRequest(CheckInfoDetailActivity.this, false,
					uploadComplete, image, "1",
					new StringBuilder(String.valueOf(ba.getUser_2().getId()))
							.toString());
		}
	};

	private Handler uploadComplete = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 200 signals a finished upload; its "filename" is the server-side name, held
			// in a local that shadows the image field with the local path.
			if (msg.what != 200) {
				return;
			}
			String image = msg.getData().getString("filename");
			// A fresh parameter map replaces the one from initData; the request sends userId, sign
			// and the uploaded filename as items.
			ChecDeskMap = DataHandler.getNewParameters("157");
			ChecDeskMap.put("userId",
					((BaseApplication) CheckInfoDetailActivity.this
							.getApplication()).getUser_2().getId());
			ChecDeskMap.put("sign", new StringBuilder(String.valueOf(sign))
					.toString());
			ChecDeskMap.put("items", image);
			System.out.println("image---------" + image);
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(ChecDeskMap), null, successLisen1,
					errListen);

			requen.add(request);
		}
	};

	private int resultCode = 0;

	private Response.Listener<JSONObject> successLisen1 = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				if (response.getInt("error") == -1) {
					// -1 equals Activity.RESULT_OK, so the caller sees success; on failure only
					// resultCode is reset.
					resultCode = -1;
					// a server image still loading would replace the new preview
					ImageManager.getInstance().cancelDisplayTask(img);
					// Shows the uploaded file from its local path instead of reloading it from the
					// server, and reveals submit_ok so the user can close the screen.
					Bitmap bitmap = BitmapFactory.decodeFile(image);
					img.setImageBitmap(bitmap);
					submit_ok.setVisibility(View.VISIBLE);
					setResult(resultCode);
					ToastManager.show(CheckInfoDetailActivity.this,
							response.getString("msg"));
				} else {
					resultCode = 0;
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private ArrayList<StuffInApply> list;
	private LinearLayout ll_layout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_bt:
			// The dialog is kept in a field because the action_take and action_pick cases dismiss
			// it, so they rely on this case having run first.
			View view = View.inflate(this, R.layout.layout_actionsheet, null);
			dialog = UIManager.getActionSheet(CheckInfoDetailActivity.this,
					view);
			dialog.show();
			break;
		case R.id.submit_ok:
			finish();
			break;
		case R.id.action_take:
			MediaManager.getPhotoFromCamera(this);
			dialog.dismiss();
			break;
		case R.id.action_pick:
			MediaManager.getPhotoFromAlbum(this);
			dialog.dismiss();
			break;
		case R.id.top_left_ll:
			finish();
		default:
			break;
		}

	}

	private Dialog dialog;
	Dialog mDialog;

}
