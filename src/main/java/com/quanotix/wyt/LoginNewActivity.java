/*
 * Runs a login screen that takes a username or phone number and a password, animates a floating
 * label above each field, and sends a login request. On success it saves the recent usernames and
 * the returned user record, then opens gesture-password setup, a prompt about an existing gesture,
 * or MainActivity3. The touch listeners, the background click and the "password" broadcast share
 * the animaState and animaRecover flags, which record which labels are raised so that later taps
 * reverse only animators that have run. While the screen exists, a background HandlerThread
 * watches the image stores, and a fresh screenshot-like image brings up a risk warning dialog.
 * initView must run before initData, because initData fills views that initView looks up.
 */
package com.quanotix.wyt;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore.Images;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.activitya.FindPwdActivity;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.activitya.UnlockGesturePasswordActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginNewActivity extends BaseActivity implements OnClickListener {

	private String TAG = "LoginNewActivity";

	private TextView login_new_text1;
	private TextView login_new_text2;
	private EditText login_new_edittext1;
	private EditText login_new_edittext2;
	private ImageView login_new_img1;
	private ImageView login_new_img2;
	private ImageView login_new_clear;
	private ImageView login_new_clear2;
	private RadioButton login_new_sel1;
	private RadioButton login_new_sel2;
	private View login_new_view1;
	private View login_new_view2;

	/**
	 * Animators from the latest startPropertyAnim run on the username label. They stay null until
	 * that first run, and the reverse() calls elsewhere play them back to scale 1 and offset 0.
	 */
	private ObjectAnimator animX;
	private ObjectAnimator animY;
	/**
	 * Animators for the password label, replaced on each startPropertyAnim2 run, so reversals act
	 * on the most recent set.
	 */
	private ObjectAnimator animX2;
	private ObjectAnimator animY2;
	private ObjectAnimator animatorX;
	private ObjectAnimator animatorY;
	private ObjectAnimator animatorX2;
	private ObjectAnimator animatorY2;

	private Dialog dg;

	/**
	 * Read from the "pre_tuisong" preferences in onCreate and sent with every login request. Each
	 * is an empty string when nothing was stored.
	 */
	private String channelId = "";
	private String userId = "";

	/**
	 * Sent as the "isOpen" extra to UnlockGesturePasswordActivity. Nothing in this class assigns
	 * it again, so it is always "0".
	 */
	private String isOpen = "0";

	private BaseApplication app;

	/**
	 * Hint shown in the username label while that field is empty. The two radio buttons switch it
	 * to "用户名" or "手机号".
	 */
	private String name = "用户名/手机号";
	/**
	 * Becomes true once the username field is touched or prefilled. After that, picking a login
	 * type rewrites the label even when the field holds text.
	 */
	private boolean state = false;

	/**
	 * True once the matching field has been touched, or prefilled for field 1. Only then do the
	 * other handlers check whether the label needs lowering.
	 */
	private boolean animaState1 = false;
	private boolean animaState2 = false;

	/**
	 * True while the matching label is raised by its animators. Each reversal clears it, so a
	 * raised label is lowered only once.
	 */
	private boolean animaRecover1 = false;
	private boolean animaRecover2 = false;

	/**
	 * Saved recent users loaded by initData. setUserInfo always writes the just-logged-in name
	 * first, so index 0 is the last account that signed in.
	 */
	private List<User> userList;

	/**
	 * Username of the first saved entry, captured in the success listener before setUserInfo
	 * rewrites the stored list. It decides which route setUserInfo takes.
	 */
	private String mUsername;

	/**
	 * Lowercase fragments; an image path containing any of them counts as a screenshot.
	 */
	private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
			"screencapture", "screen_capture", "screen-capture", "screen capture",
			"screencap", "screen_cap", "screen-cap", "screen cap"};
	/**
	 * Only the file path and the time taken are read from the newest image row.
	 */
	private static final String[] MEDIA_PROJECTIONS = {Images.ImageColumns.DATA, Images.ImageColumns.DATE_TAKEN};
	/**
	 * Both observers deliver onChange on mHandler, whose looper belongs to mHandlerThread, so the
	 * media query runs off the UI thread.
	 */
	private ContentObserver mInternalObserver;
	private ContentObserver mExternalObserver;
	private HandlerThread mHandlerThread;
	private Handler mHandler;

	/**
	 * Risk warning dialog currently shown, kept so onActivityResult can dismiss it. The prompt
	 * dialog in showPromptDialog uses its own local variable of the same name.
	 */
	private AlertDialog myDialog;
	/**
	 * True from the moment a risk warning is shown, while the observers are unregistered, until it
	 * is dismissed. It stops a burst of media notifications from stacking several dialogs.
	 */
	private boolean close = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);

		TitleManager.showTitle(this, null, "登录", true, 0, R.string.tv_back, 0);

		// Push identifiers stored under "pre_tuisong"; empty strings here are sent as empty
		// parameters.
		SharedPreferences pre_tuisong = getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
		channelId = pre_tuisong.getString("channelId", "");
		userId = pre_tuisong.getString("userId", "");

		registerBoradcastReceiver();
		initView();
		initData();

		// The thread must be started before getLooper, which waits for the looper to be ready.
		mHandlerThread = new HandlerThread("Screenshot_Observer");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());
		mInternalObserver = new MediaContentObserver(Images.Media.INTERNAL_CONTENT_URI, mHandler);
		mExternalObserver = new MediaContentObserver(Images.Media.EXTERNAL_CONTENT_URI, mHandler);
		// Registering both stores covers images saved to either internal or external storage.
		fa.getContentResolver().registerContentObserver(Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
		fa.getContentResolver().registerContentObserver(Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The observers and the receiver are removed before the thread quits, so no callback is
		// left pointing at a dead looper.
		fa.getContentResolver().unregisterContentObserver(mInternalObserver);
		fa.getContentResolver().unregisterContentObserver(mExternalObserver);
		unregisterReceiver(mBroadcastReceiver);
		mHandlerThread.quit();
	}

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("password");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * On a "password" broadcast, empties the password field (the text watcher then restores the
	 * "登录密码" hint) and lowers that label if it is raised.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context contexts, Intent intent) {
			if (intent.getAction().equals("password")) {
				((EditText) findViewById(R.id.login_new_edittext2)).setText("");
				if (animaRecover2) {
					login_new_view2.setBackgroundColor(Color.parseColor("#E9E9E9"));
					login_new_text2.setTextColor(Color.parseColor("#999999"));
					animaRecover2 = false;
					animY2.reverse();
					animX2.reverse();
					animatorY2.reverse();
					animatorX2.reverse();
				}
			}
		}
	};

	/**
	 * Looks up the views and wires the floating-label behaviour, the clear buttons, the
	 * password-visibility toggle and the click targets handled by onClick.
	 */
	protected void initView() {
		// 视图
		login_new_view1 = findViewById(R.id.login_new_view1);
		login_new_view2 = findViewById(R.id.login_new_view2);

		// 单选
		login_new_sel1 = (RadioButton) findViewById(R.id.login_new_sel1);
		login_new_sel2 = (RadioButton) findViewById(R.id.login_new_sel2);
		login_new_sel1.setOnClickListener(this);
		login_new_sel2.setOnClickListener(this);
		login_new_sel1.setBackgroundColor(Color.parseColor("#FFFFFF"));
		login_new_sel2.setBackgroundColor(Color.parseColor("#E9E9E9"));

		// 图片
		login_new_img1 = (ImageView) findViewById(R.id.login_new_img1);
		login_new_img2 = (ImageView) findViewById(R.id.login_new_img2);

		// 输入框
		login_new_edittext1 = (EditText) findViewById(R.id.login_new_edittext1);
		login_new_edittext2 = (EditText) findViewById(R.id.login_new_edittext2);

		// 输入框文字
		login_new_text1 = (TextView) findViewById(R.id.login_new_text1);
		login_new_text2 = (TextView) findViewById(R.id.login_new_text2);

		login_new_clear = (ImageView) findViewById(R.id.login_new_clear);
		login_new_clear2 = (ImageView) findViewById(R.id.login_new_clear2);

		// 触摸效果
		login_new_edittext1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Computed before the flags are overwritten: true when the label was already
				// raised by a previous touch, so it is not animated again. Example: first tap on
				// an empty field gives raised=false and the animation starts. A second tap gives
				// raised=true and nothing restarts.
				boolean raised = animaRecover1 && animY != null;
				state = true; // 可以设置输入框里的字
				animaState1 = true;
				// If the field already has text and the label is not raised, this becomes false
				// and no animation runs.
				animaRecover1 = raised || login_new_edittext1.getText().toString().isEmpty();

				login_new_view1.setBackgroundColor(Color.parseColor("#235383"));
				login_new_view2.setBackgroundColor(Color.parseColor("#E9E9E9"));

				String input = login_new_edittext1.getText().toString();

				if ((input.isEmpty() || input.equals("")) && !raised) {
					login_new_view1.setBackgroundColor(Color.parseColor("#235383"));
					login_new_text1.setTextColor(Color.parseColor("#235383"));
					startPropertyAnim(login_new_text1);
				}

				// Moving focus here lowers the password label when that field is empty, so only
				// the touched field keeps an empty raised label.
				if (animaState2) {
					String input1 = login_new_edittext2.getText().toString();
					if (input1.isEmpty() || input1.equals("")) {
						if (animaRecover2) {
							login_new_view2.setBackgroundColor(Color.parseColor("#E9E9E9"));
							login_new_text2.setTextColor(Color.parseColor("#999999"));
							animaRecover2 = false;
							animY2.reverse();
							animX2.reverse();
							animatorY2.reverse();
							animatorX2.reverse();
						}
					}
				}

				// Returning false lets the EditText still handle the touch for focus, cursor and
				// keyboard.
				return false;
			}
		});

		login_new_edittext2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same logic as the username field, using the password flags and the *2 animators.
				boolean raised = animaRecover2 && animY2 != null;
				animaState2 = true;
				animaRecover2 = raised || login_new_edittext2.getText().toString().isEmpty();

				login_new_view1.setBackgroundColor(Color.parseColor("#E9E9E9"));
				login_new_view2.setBackgroundColor(Color.parseColor("#235383"));

				String input = login_new_edittext2.getText().toString();

				if ((input.isEmpty() || input.equals("")) && !raised) {
					login_new_view2.setBackgroundColor(Color.parseColor("#235383"));
					login_new_text2.setTextColor(Color.parseColor("#235383"));
					startPropertyAnim2(login_new_text2);
				}

				// Lowers the username label if that field is empty and its label is raised.
				if (animaState1) {
					String input1 = login_new_edittext1.getText().toString();
					if (input1.isEmpty() || input1.equals("")) {
						if (animaRecover1) {
							login_new_view1.setBackgroundColor(Color.parseColor("#E9E9E9"));
							login_new_text1.setTextColor(Color.parseColor("#999999"));
							animaRecover1 = false;
							animY.reverse();
							animX.reverse();
							animatorY.reverse();
							animatorX.reverse();
						}
					}
				}

				return false;
			}
		});

		// The label shows the current hint only when the field is empty, and the clear button only
		// when it is not. Clearing the field restores whichever hint the radio buttons last set.
		login_new_edittext1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String input = login_new_edittext1.getText().toString();
				if (input.isEmpty() || input.equals("")) {
					login_new_text1.setText(name);
					login_new_clear.setVisibility(View.GONE);
				} else {
					login_new_text1.setText("");
					login_new_clear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Same rule for the password field, with the fixed "登录密码" hint.
		login_new_edittext2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String input = login_new_edittext2.getText().toString();
				if (input.isEmpty() || input.equals("")) {
					login_new_text2.setText("登录密码");
					login_new_clear2.setVisibility(View.GONE);
				} else {
					login_new_text2.setText("");
					login_new_clear2.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Tapping the background lowers each raised label whose field is empty. Labels over
		// non-empty fields stay up.
		findViewById(R.id.login_new_background).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (animaState1) {
					String input = login_new_edittext1.getText().toString();

					if (input.isEmpty() || input.equals("")) {
						if (animaRecover1) {
							login_new_view1.setBackgroundColor(Color.parseColor("#E9E9E9"));
							login_new_text1.setTextColor(Color.parseColor("#999999"));
							animaRecover1 = false;
							animY.reverse();
							animX.reverse();
							animatorY.reverse();
							animatorX.reverse();
						}
					}
				}

				if (animaState2) {
					String input = login_new_edittext2.getText().toString();

					if (input.isEmpty() || input.equals("")) {
						if (animaRecover2) {
							login_new_view2.setBackgroundColor(Color.parseColor("#E9E9E9"));
							login_new_text2.setTextColor(Color.parseColor("#999999"));
							animaRecover2 = false;
							animY2.reverse();
							animX2.reverse();
							animatorY2.reverse();
							animatorX2.reverse();
						}
					}
				}
			}
		});

		TextView login_register = (TextView) findViewById(R.id.login_register);
		login_register.setOnClickListener(this);
		TextView login_new_ok = (TextView) findViewById(R.id.login_new_ok);
		login_new_ok.setOnClickListener(this);
		TextView login_new_forget = (TextView) findViewById(R.id.login_new_forget);
		login_new_forget.setOnClickListener(this);

		// Setting an empty text goes through the watcher, which also hides the clear button.
		login_new_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				login_new_edittext1.setText("");
			}
		});
		login_new_clear2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				login_new_edittext2.setText("");
			}
		});

		// 查看密码
		CheckBox register_eye = (CheckBox) findViewById(R.id.login_new_eye);
		// Changing the input type can move the cursor, so the selection start is saved first and
		// restored afterwards.
		register_eye.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					int selectionStart = login_new_edittext2.getSelectionStart();
					login_new_edittext2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					login_new_edittext2.setSelection(selectionStart);
				} else {
					int selectionStart = login_new_edittext2.getSelectionStart();
					login_new_edittext2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					login_new_edittext2.setSelection(selectionStart);
				}
			}
		});
	}

	public void initData() {


		// Fills userList from the stored JSON array so later login handling can compare against
		// the last user.
		userList = new LinkedList<User>();

		SharedPreferences perList = getSharedPreferences("user_list", Context.MODE_PRIVATE);
		String user_list = perList.getString("user_list", null);

		try {
			// When nothing is stored, the concatenation yields "null". JSONArray rejects that with
			// a JSONException, which the catch absorbs, leaving userList empty and nothing
			// prefilled.
			JSONArray jArr = new JSONArray(user_list + "");

			for (int i = 0; i < jArr.length(); i++) {
				User user = JSON.parseObject(jArr.getString(i), User.class);
				userList.add(user);
			}

			// Prefills the newest saved username with the cursor at the end, and raises its label
			// so it does not cover the text.
			if (jArr.length() > 0) {
				login_new_edittext1.setText(userList.get(0).getUsername());
				login_new_edittext1.setSelection(login_new_edittext1.length());
				login_new_text1.setTextColor(Color.parseColor("#235383"));
				state = true; // 可以设置输入框里的字
				animaState1 = true;
				animaRecover1 = true;
				startPropertyAnim(login_new_text1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录请求
	 */
	private void loginRequest() {
		// Both fields must be non-empty; the username is checked first, so an empty username
		// toasts even when the password is also empty.
		String name = login_new_edittext1.getText().toString();
		String pwd = login_new_edittext2.getText().toString();
		if (name.length() == 0) {
			Toast.makeText(LoginNewActivity.this, getResources().getString(R.string.login_err_input_acu),
					Toast.LENGTH_SHORT).show();
		} else if (pwd.length() == 0) {
			Toast.makeText(LoginNewActivity.this, getResources().getString(R.string.login_err_input_pwd),
					Toast.LENGTH_SHORT).show();
		} else {
			// Credentials go into the URL parameters built from DataHandler's base map, with the
			// password passed through DataHandler.encrypt3DES first.
			Map<String, String> parameters = DataHandler.getParameters("1");
			parameters.put("name", name);
			parameters.put("pwd", DataHandler.encrypt3DES(pwd));
			parameters.put("deviceType", "1");
			parameters.put("channelId", channelId);
			parameters.put("userId", userId);
			// Back can cancel the loading dialog, but a touch outside cannot.
			dg = UIManager.getLoadingDialog(this, "登录中...");
			dg.setCancelable(true);
			dg.setCanceledOnTouchOutside(false);
			dg.show();
			String url = DataHandler.getBuildUrl(parameters);
			// A null request body makes this JsonObjectRequest a GET. It is queued on requen, and
			// the reply arrives in succeedRespon or error.
			JsonObjectRequest request = new JsonObjectRequest(url, null, succeedRespon, error);
			requen.add(request);
		}
	}

	/**
	 * 请求失败
	 */
	private Response.ErrorListener error = new Response.ErrorListener() {
		// Dismisses the loading dialog before DataHandler.errorHandler reports the failure.
		@Override
		public void onErrorResponse(VolleyError error) {
			dg.dismiss();
			DataHandler.errorHandler(LoginNewActivity.this, error);
		}
	};

	/**
	 * 请求成功
	 */
	private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			dg.dismiss();
			// An error code of -1 is the success case here; any other code shows the server's
			// message and keeps the user on this screen.
			if (JSONManager.getError(jobj) == -1) {
				String pwd = login_new_edittext2.getText().toString();

				// When no user was saved, or a different username logs in, the stored user info
				// and gesture lock are cleared first. This stops the new account from inheriting
				// the previous one's gesture pattern.
				if (userList.size() > 0) {
					mUsername = userList.get(0).getUsername();

					String userName = login_new_edittext1.getText().toString();
					if (userName.equals(mUsername)) {
						setUserInfo(jobj);
					} else {
						BaseApplication.getInstance().clearUserInfo();
						BaseApplication.getInstance().getLockPatternUtils().clearLock();
						setUserInfo(jobj);
					}
				} else {
					BaseApplication.getInstance().clearUserInfo();
					BaseApplication.getInstance().getLockPatternUtils().clearLock();
					setUserInfo(jobj);
				}

				// "LoginRefresh" is broadcast after setUserInfo, which may already have called
				// finish().
				Intent intent = new Intent();
				intent.setAction("LoginRefresh");
				sendBroadcast(intent);
			} else {
				Toast.makeText(LoginNewActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Saves the recent-user list, stores the login response with the encrypted password as the
	 * current user, and then routes to the next screen.
	 */
	public void setUserInfo(JSONObject jobj) {
		ArrayList<String> pArr = new ArrayList<String>();
		Map<String, Object> userMap = new HashMap<String, Object>();
		String username = login_new_edittext1.getText().toString();
		String pwd = login_new_edittext2.getText().toString();

		// The new entry holds only the username and goes first in the list.
		userMap.put("username", username);
		SharedPreferences perList = getSharedPreferences("user_list", Context.MODE_PRIVATE);
		String user_list = perList.getString("user_list", null);
		pArr.add(JSON.toJSONString(userMap));

		// Copies the older entries after it, skipping any with the same username and stopping at
		// five. Example: stored [a,b,c,d,e], logging in as c gives [c,a,b,d,e]; logging in as f
		// gives [f,a,b,c,d].
		if (user_list != null) {
			try {
				JSONArray jArr = new JSONArray(user_list);

				for (int i = 0; i < jArr.length(); i++) {
					try {
						User user = JSON.parseObject(jArr.getString(i), User.class);
						if (!user.getUsername().equals(username)) {
							pArr.add(jArr.getString(i));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (pArr.size() == 5) {
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		SharedPreferences.Editor editorList = perList.edit();
		// ArrayList.toString joins the JSON texts as "[x, y]", which is valid JSON array text that
		// initData can parse back.
		editorList.putString("user_list", pArr.toString());
		editorList.commit();

		try {
			// The encrypted password is added to the response JSON before it is parsed into a User
			// and saved under "user_info".
			jobj.put("pwd", DataHandler.encrypt3DES(pwd));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		app = (BaseApplication) getApplication();
		User user = JSON.parseObject(jobj.toString(), User.class);
		user.setPwd(DataHandler.encrypt3DES(pwd));
		app.setUser(user);

		SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor1 = preferences.edit();
		editor1.putString("user_info", jobj.toString());
		editor1.commit();

		UserRefreshManager.getInstance().setVerify(true);

		// If the same user as last time has no saved pattern, gesture setup opens; if one exists,
		// the prompt dialog decides, and this activity stays open until a choice is made.
		// Otherwise, an existing pattern finishes every other tracked activity and switches to
		// MainActivity3; a missing one opens gesture setup.
		if (userList.size() > 0) {
			if (username.equals(mUsername)) {
				if (!BaseApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
					Intent intent1 = new Intent();
					intent1.setClass(this, UnlockGesturePasswordActivity.class);
					intent1.putExtra("isOpen", isOpen);
					startActivity(intent1);
					finish();
				} else {
					// 提示是否启用原手势密码
					showPromptDialog();
				}
			} else {
				if (BaseApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
					for (Activity activity : app.activitys) {
						if (activity != LoginNewActivity.this) {
							activity.finish();
						}
					}
					UIManager.switcher(LoginNewActivity.this, MainActivity3.class);
				} else {
					Intent intent2 = new Intent();
					intent2.setClass(this, UnlockGesturePasswordActivity.class);
					intent2.putExtra("isOpen", isOpen);
					startActivity(intent2);
				}
				finish();
			}
		} else {
			if (BaseApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
				for (Activity activity : app.activitys) {
					if (activity != LoginNewActivity.this) {
						activity.finish();
					}
				}
				UIManager.switcher(LoginNewActivity.this, MainActivity3.class);
			} else {
				Intent intent3 = new Intent();
				intent3.setClass(this, UnlockGesturePasswordActivity.class);
				intent3.putExtra("isOpen", isOpen);
				startActivity(intent3);
			}
			finish();
		}
	}

	/**
	 * 是否启用原手势密码
	 */
	private void showPromptDialog() {
		// show() comes before setContentView, because AlertDialog installs its own layout on first
		// show and would replace content set earlier.
		final android.app.AlertDialog myDialog = new android.app.AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.nulogin_dialog);
		TextView popupWindow_text = (TextView) myDialog.getWindow().findViewById(R.id.popupWindow_text);
		popupWindow_text.setText("检测到之前已经有手势密码，是否启用原手势密码");
		TextView login = (TextView) myDialog.getWindow().findViewById(R.id.login);
		login.setText("确 认");
		// Keeps the existing gesture: finishes the other tracked activities and goes to
		// MainActivity3.
		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				for (Activity activity : app.activitys) {
					if (activity != LoginNewActivity.this) {
						activity.finish();
					}
				}
				UIManager.switcher(LoginNewActivity.this, MainActivity3.class);
				finish();
			}
		});
		TextView cancel = (TextView) myDialog.getWindow().findViewById(R.id.cancel);
		cancel.setText("重置手势");
		// Clears the saved gesture and sends the user to set a new one.
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				BaseApplication.getInstance().getLockPatternUtils().clearLock();
				UIManager.switcher(LoginNewActivity.this, UnlockGesturePasswordActivity.class);
				finish();
			}
		});
		// Not cancelable, so back cannot leave the user here without choosing one of the two
		// buttons.
		myDialog.setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Register and forgot-password both use request code 101, which onActivityResult checks to
		// dismiss a pending risk warning and resume watching.
		case R.id.login_register:
			intent = new Intent();
			intent.setClass(this, RegisterNewActivity.class);
			startActivityForResult(intent, 101);
			break;
		case R.id.login_new_ok:
			loginRequest();
			break;
		case R.id.login_new_forget:
			intent = new Intent();
			intent.setClass(this, FindPwdActivity.class);
			startActivityForResult(intent, 101);
			break;
		// Each radio button swaps the username icon and hint. The label text changes when state is
		// set or the field is empty.
		case R.id.login_new_sel1:
			login_new_sel1.setBackgroundColor(Color.parseColor("#FFFFFF"));
			login_new_sel2.setBackgroundColor(Color.parseColor("#E9E9E9"));
			login_new_img1.setImageDrawable(getResources().getDrawable(R.drawable.register_user2x));
			name = "用户名";
			if (state) {
				login_new_text1.setText(name);
			} else {
				String input = login_new_edittext1.getText().toString();
				if (input.isEmpty() || input.equals("")) {
					login_new_text1.setText(name);
				}
			}
			break;
		case R.id.login_new_sel2:
			login_new_sel1.setBackgroundColor(Color.parseColor("#E9E9E9"));
			login_new_sel2.setBackgroundColor(Color.parseColor("#FFFFFF"));
			login_new_img1.setImageDrawable(getResources().getDrawable(R.drawable.register_phone2x));
			name = "手机号";
			if (state) {
				login_new_text1.setText(name);
			} else {
				String input = login_new_edittext1.getText().toString();
				if (input.isEmpty() || input.equals("")) {
					login_new_text1.setText(name);
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// If a risk warning is still showing (close is true), it is dismissed and watching
		// resumes, just as tapping the warning would do.
		if (requestCode == 101) {
			if (close) {
				close = false;
				myDialog.dismiss();
				fa.getContentResolver().registerContentObserver(Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
				fa.getContentResolver().registerContentObserver(Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
			}
		}
	}

	/**
	 * 可上下移动的输入框
	 * 
	 * @param view
	 */
	private void startPropertyAnim(View view) {
		// Shrinks the label to 0.6 scale and moves it 80 px up and 55 px left. The repeated end
		// values spread the keyframes evenly, so the target is reached early and then held.
		// Example: three scale values over 400 ms reach 0.6 halfway through.
		animY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.6f, 0.6f);
		animY.setDuration(400);
		animY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@SuppressLint("NewApi")
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = (Float) animation.getAnimatedValue();
			}
		});
		animY.start();

		animX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.6f, 0.6f);
		animX.setDuration(400);
		animX.start();

		// Translation runs 500 ms, 100 ms longer than the scale animators.
		animatorY = ObjectAnimator.ofFloat(view, "translationY", 0f, -80f, -80f, -80f);
		animatorY.setDuration(500);
		animatorY.start();

		animatorX = ObjectAnimator.ofFloat(view, "translationX", 0f, -55f, -55f, -55f);
		animatorX.setDuration(500);
		animatorX.start();

	}

	/**
	 * 可上下移动的输入框
	 * 
	 * @param view
	 */
	private void startPropertyAnim2(View view) {
		// Same movement for the password label, shifted left only 35 px.
		animY2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.6f, 0.6f);
		animY2.setDuration(400);
		animY2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@SuppressLint("NewApi")
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = (Float) animation.getAnimatedValue();
			}
		});
		animY2.start();

		animX2 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.6f, 0.6f);
		animX2.setDuration(400);
		animX2.start();

		animatorY2 = ObjectAnimator.ofFloat(view, "translationY", 0f, -80f, -80f, -80f);
		animatorY2.setDuration(500);
		animatorY2.start();

		animatorX2 = ObjectAnimator.ofFloat(view, "translationX", 0f, -35f, -35f, -35f);
		animatorX2.setDuration(500);
		animatorX2.start();
	}

	/**
	 * Remembers which store it was registered for, so onChange queries the same URI on the
	 * observer thread.
	 */
	private class MediaContentObserver extends ContentObserver {

		private Uri mContentUri;

		public MediaContentObserver(Uri contentUri, Handler handler) {
			super(handler);
			mContentUri = contentUri;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			handleMediaContentChange(mContentUri);
		}
	}

	/**
	 * 处理媒体文件变化
	 * 
	 * @param contentUri
	 */
	private void handleMediaContentChange(Uri contentUri) {
		Cursor cursor = null;
		try {
			// Sorting by DATE_ADDED descending puts the newest image first, and only that row is
			// read.
			cursor = fa.getContentResolver().query(contentUri, MEDIA_PROJECTIONS, null, null, Images.ImageColumns.DATE_ADDED + " desc");
			if (cursor == null) {
				return;
			}
			if (!cursor.moveToFirst()) {
				return;
			}
			// 获取数据
			int dataIndex = cursor.getColumnIndex(Images.ImageColumns.DATA);
			// Any failure, including a missing column or a null path reaching checkScreenShot,
			// ends in the catch; the finally always closes the cursor.
			int dateTakenIndex = cursor.getColumnIndex(Images.ImageColumns.DATE_TAKEN);
			String data = cursor.getString(dataIndex);
			long dateTaken = cursor.getLong(dateTakenIndex);
			handleMediaRowData(data, dateTaken);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * 处理一行数据
	 * 
	 * @param data
	 * @param dateTaken
	 */
	private void handleMediaRowData(String data, long dateTaken) {
		if (checkScreenShot(data, dateTaken)) {
			// Dialog work must run on the UI thread. The close check sits inside the runnable
			// because several notifications can queue runnables before the first one runs.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (close) {
						return;
					}
					close = true;
					showRiskWarnDialog(fa);
					// Watching stops while the warning is showing; it resumes when the warning is
					// tapped or in onActivityResult.
					fa.getContentResolver().unregisterContentObserver(mInternalObserver);
					fa.getContentResolver().unregisterContentObserver(mExternalObserver);
				}
			});
		}
	}

	/**
	 * 判断指定的数据行是否符合截屏条件
	 * 
	 * @param data
	 *            ：图片路径
	 * @param dateTaken
	 *            ：文件时间
	 */
	private boolean checkScreenShot(String data, long dateTaken) {
		// Rows taken more than 10 seconds ago are ignored. Example: a dateTaken 12000 ms before
		// now returns false.
		if (System.currentTimeMillis() - dateTaken > 10 * 1000) {
			return false;
		}
		// Matching ignores case: a path containing "/Screenshots/Screenshot_1.png" matches
		// "screenshot".
		data = data.toLowerCase();
		for (String keyWork : KEYWORDS) {
			if (data.contains(keyWork)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 风险警告对话框
	 * 
	 * @param context
	 */
	private void showRiskWarnDialog(Context context) {

		// Stored in the field so onActivityResult can dismiss it; show() again precedes
		// setContentView.
		myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.risk_warning_dialog);

		TextView riskWarn_text = (TextView) myDialog.getWindow().findViewById(R.id.riskWarn_text);
		// Tapping the warning text is the only in-dialog way to close it. It resets close and
		// registers both observers again.
		riskWarn_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close = false;
				myDialog.dismiss();
				fa.getContentResolver().registerContentObserver(Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
				fa.getContentResolver().registerContentObserver(Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
			}
		});

		// Not cancelable, so back cannot dismiss the warning without also resuming screenshot
		// watching.
		myDialog.setCancelable(false);

	}

}
