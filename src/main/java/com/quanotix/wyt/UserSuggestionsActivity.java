/*
 * Lets a logged-in user submit a dispute with a title, content, one of two recipient tabs and up
 * to four uploaded pictures. Tapping one of the four picture slots records the active slot in
 * imgView, imgViewX and imgKEY, then opens an action sheet for camera or album. MediaManager
 * passes the chosen file to handler, which shows it and starts an upload; uploadComplete stores
 * the returned file name under the slot key. Submitting sends stored names as img, img1, … over
 * the Volley queue requen. Because the slot fields are shared, an upload reply always lands in
 * whichever slot was tapped last.
 */
package com.quanotix.wyt;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.L;
import com.quanotix.manager.MediaManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserSuggestionsActivity extends BaseActivity implements
		View.OnClickListener {
	private RadioButton main_tab_home, main_tab_invest;
	private ImageView img, img1, img2, img3, imgView, imgViewX;
	private ImageView imgX, imgX1, imgX2, imgX3;
	private Dialog dialog;
	private EditText title, content;
	/**
	 * Maps a slot key ("0" to "3") to the file name the server returned for that slot's upload.
	 */
	private HashMap<String, String> hashMap;
	/**
	 * Slot keys in the order their uploads finished, which decides the img parameter names at
	 * submit time.
	 */
	private ArrayList<String> arrayList;
	/**
	 * Key of the slot last tapped, read later by uploadComplete when the upload reply arrives.
	 */
	private String imgKEY;
	 private String DOMAIN = DataHandler.DOMAIN;
	 private String imghead;    //用于存储图片地址
	 private String imgURI;     //用于保存到哈希表的值
	 /**
	  * Set true by the first successful upload and not reset when a picture is removed, so submit
	  * then relies on arrayList being empty.
	  */
	 private boolean pushImg = false;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_suggestions);
		TitleManager.showTitle(this, "在线争议解决", false);
		initView();
	}

	private void initView() {
		main_tab_home = (RadioButton) findViewById(R.id.main_tab_home);
		main_tab_invest = (RadioButton) findViewById(R.id.main_tab_invest);
		img = (ImageView) findViewById(R.id.push_img);
		img1 = (ImageView) findViewById(R.id.push_img1);
		img2 = (ImageView) findViewById(R.id.push_img2);
		img3 = (ImageView) findViewById(R.id.push_img3);
		img.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		imgX = (ImageView) findViewById(R.id.push_x);
		imgX1 = (ImageView) findViewById(R.id.push_x1);
		imgX2 = (ImageView) findViewById(R.id.push_x2);
		imgX3 = (ImageView) findViewById(R.id.push_x3);
		imgX.setOnClickListener(this);
		imgX1.setOnClickListener(this);
		imgX2.setOnClickListener(this);
		imgX3.setOnClickListener(this);
		title = (EditText) findViewById(R.id.userSuggestion_title);
		content = (EditText) findViewById(R.id.userSuggestion_content);
		findViewById(R.id.bn_ok).setOnClickListener(this);
		hashMap = new HashMap<String, String>();
		arrayList = new ArrayList<String>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_ok:
			BaseApplication base = (BaseApplication) getApplication();
			User user = base.getUser_2();
			if (user.isLogged()) { // 判断用户是否已经登录
				// One of the two recipient radio buttons must be checked before the title and
				// content are validated.
				if (main_tab_home.isChecked() || main_tab_invest.isChecked()) {
					String titleText = title.getText().toString();
					String contentText = content.getText().toString();
					if (titleText.isEmpty()) {
						Toast.makeText(UserSuggestionsActivity.this, "请填写争议标的名称", Toast.LENGTH_SHORT).show();
						return;
					}
					if (contentText.isEmpty()) {
						Toast.makeText(UserSuggestionsActivity.this, "请填写具体争议内容", Toast.LENGTH_SHORT).show();
						return;
					}

					// Parameters start from DataHandler's base map for code "178"; the user id,
					// title and content are added to it.
					Map<String, String> paramMap = DataHandler
							.getNewParameters("178");
					paramMap.put("userId", ((BaseApplication) getApplication())
							.getUser_2().getId());
					paramMap.put("title", titleText);
					paramMap.put("content", contentText);
					if (pushImg) {   //是否存入图片
						int size = arrayList.size();
						if (size > 0) {
							// Names follow arrayList order, not slot position: with arrayList
							// ["2","0"], slot 2's file goes out as img and slot 0's as img1.
							for (int i = 0; i < size; i++) {
								String key = arrayList.get(i);
								String url = hashMap.get(key);
						
								if (i == 0) {
									paramMap.put("img", url);
								} else {
									paramMap.put("img"+i, url);
								}
							
								
							}
						
						}
						
					}
					// Without a network nothing is queued and the form keeps its contents, so the
					// user can press OK again.
					if (DataHandler.isNetworkConnected(this)) {
						JsonObjectRequest request = new JsonObjectRequest(
								DataHandler.getBuildUrl(paramMap), null,
								successLisen, errListen);
						requen.add(request);
					} else {
						ToastManager.show(this, "无法连接到网络");
					}

				} else {
					Toast.makeText(UserSuggestionsActivity.this, "请选择争议接收方",
							Toast.LENGTH_SHORT).show();
				}
			} else { // 用户未登录
				UIManager.getLoginDialog(this, R.string.please_login_expired);
			}
			break;

		// The four slot cases differ only in which ImageView pair and key they remember before
		// opening the same action sheet.
		case R.id.push_img:
			imgView = img;
			imgViewX = imgX;
			imgKEY = "0";
			View actionSheetView = View.inflate(UserSuggestionsActivity.this,
					R.layout.layout_actionsheet, null);
			dialog = UIManager.getActionSheet(UserSuggestionsActivity.this,
					actionSheetView);
			dialog.show();
			break;
		// Clearing a slot drops its key from both collections and restores the add icon, so that
		// file is no longer sent.
		case R.id.push_x:
			hashMap.remove("0");
			arrayList.remove("0");
			img.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_collection_add2));
			imgX.setVisibility(View.GONE);
			break;
		case R.id.push_img1:
			imgView = img1;
			imgViewX = imgX1;
			imgKEY = "1";
			actionSheetView = View.inflate(this, R.layout.layout_actionsheet,
					null);
			dialog = UIManager.getActionSheet(UserSuggestionsActivity.this,
					actionSheetView);
			dialog.show();
			break;
		case R.id.push_x1:
			hashMap.remove("1");
			arrayList.remove("1");
			img1.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_collection_add2));
			imgX1.setVisibility(View.GONE);
			break;
		case R.id.push_img2:
			imgView = img2;
			imgViewX = imgX2;
			imgKEY = "2";
			actionSheetView = View.inflate(UserSuggestionsActivity.this,
					R.layout.layout_actionsheet, null);
			dialog = UIManager.getActionSheet(UserSuggestionsActivity.this,
					actionSheetView);
			dialog.show();
			break;
		case R.id.push_x2:
			hashMap.remove("2");
			arrayList.remove("2");
			img2.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_collection_add2));
			imgX2.setVisibility(View.GONE);
			break;
		case R.id.push_img3:
			imgView = img3;
			imgViewX = imgX3;
			imgKEY = "3";
			actionSheetView = View.inflate(UserSuggestionsActivity.this,
					R.layout.layout_actionsheet, null);
			dialog = UIManager.getActionSheet(UserSuggestionsActivity.this,
					actionSheetView);
			dialog.show();
			break;
		case R.id.push_x3:
			hashMap.remove("3");
			arrayList.remove("3");
			img3.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_collection_add2));
			imgX3.setVisibility(View.GONE);
			break;
		// The action sheet's buttons also reach this method; dialog was created by a preceding
		// slot tap, and dismissing it here closes the sheet.
		case R.id.action_take:
			MediaManager.getPhotoFromCamera(this);
			dialog.dismiss();
			break;

		case R.id.action_pick:
			MediaManager.getPhotoFromAlbum(this);
			dialog.dismiss();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0: 拍照, 1: 相册
		if (requestCode == 0 || requestCode == 1) {
			// Results with other request codes get only the superclass handling.
			MediaManager.onActivityResult(this, handler, requestCode,
					resultCode, data);
		}
	}

	private final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only messages with what 3 carry a picture; msg.obj is the local file path, decoded
			// for the preview and then uploaded.
			if (msg.what == 3) {
				String image = (String) msg.obj;
				BaseApplication ba = (BaseApplication) getApplication();
				Bitmap bitmap = BitmapFactory.decodeFile(image);
				imgView.setImageBitmap(bitmap);
				imgViewX.setVisibility(View.VISIBLE);
				// The upload reply arrives at uploadComplete, not here, so the slot counts as
				// attached only after that reply.
				DataHandler.sendUploadheadRequest2(UserSuggestionsActivity.this, false,
						uploadComplete, image, "1", ba.getUser_2().getId() + "");// 图片上传
			}
		};
	};
	private Handler uploadComplete = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only what 200 stores the file name; any other result still shows msg.obj as a toast
			// but leaves the slot unrecorded.
			if (msg.what == 200) {
				pushImg = true;
				imgURI = msg.getData().getString("filename");
				imghead = DOMAIN + msg.getData().getString("filename");
				hashMap.put(imgKEY, imgURI);
				// Removing before adding keeps each key once and moves a re-uploaded slot to the
				// end, which renumbers the img parameters.
				arrayList.remove(imgKEY);
				arrayList.add(imgKEY);
				UserRefreshManager.getInstance().refresh(-1, "");
			}
			ToastManager.show(UserSuggestionsActivity.this, msg.obj.toString());
		};
	};

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject response) {
			try {
				// In this response an error value of -1 is the case that only shows the server
				// message; -2 asks the user to log in again.
				if (response.getInt("error") == -1) {
					ToastManager.show(UserSuggestionsActivity.this,
							response.getString("msg"));
				} else if (response.getInt("error") == -2) {
					UIManager
					.getLoginDialog(UserSuggestionsActivity.this,
							R.string.please_login_expired);
				} else {
					// Any other value is logged through errListen with a fixed message and then
					// shown as a toast.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(UserSuggestionsActivity.this,
							response.getString("msg"));
				}
			} catch (Exception e) {
				// A missing error or msg field ends up here and is only printed.
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};
	
}
