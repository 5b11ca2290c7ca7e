/*
 * Runs right after registration. It logs in silently with the name and password passed in the
 * Intent, stores the returned user, then lets the user choose a platform username or skip to
 * Name_AuthenticationActivity. onCreate reads the push ids before initLogin so they are included
 * in the login request, and succeedRespon hands the reply to setUserInfo, which fills
 * BaseApplication and the preference files. The input label animates upward on first touch and
 * drops back when the field is empty and the background is tapped; the four animators and
 * animaRecover are the state these listeners share.
 */
package com.quanotix.wyt;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UserRefreshManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 注册成功后设置用户名 */
@SuppressWarnings("deprecation")
public class SetNameActivity extends BaseActivity {

	private TextView register_succeed_warn;// 输入用户名后的提示
	private TextView register_succeed_text;// 提示语
	private ImageView register_succeed_clear;// 删除图标
	private EditText register_new2_succeed;// 注册成功后用户名输入框
	private View register_succeed_view;// 下划线
	private BaseApplication app;// 应用对象，保存登录用户
	private ObjectAnimator animY;// 属性动画，改变高
	private ObjectAnimator animX;// 属性动画，改变宽
	private ObjectAnimator animatorY;// 属性动画，改变Y轴位移
	private ObjectAnimator animatorX;// 属性动画，改变X轴位移
	private String name;// 用户名
	private String pwd;// 登录密码
	/**
	 * Both push ids default to an empty string when nothing was saved, and are sent as they are.
	 */
	private String channelId = "";// 推送需要的ChannelId值
	private String userId = "";// 推送需要的UserId值
	/**
	 * Set to true once a touch has raised the label, and reset by the background tap. The
	 * animators are reversed only while it is true, which relies on startPropertyAnim having
	 * already created them.
	 */
	private boolean animaRecover = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_name);
		TitleManager.showTitle(SetNameActivity.this, null, "设置用户名", true, 0,
				R.string.tv_back, 0);
		// Hides the header's left area, so the title bar offers no back action on this screen.
		findViewById(R.id.top_left_ll).setVisibility(View.GONE);
		SharedPreferences pre_tuisong = getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
		channelId = pre_tuisong.getString("channelId", "");
		userId = pre_tuisong.getString("userId", "");
		initLogin();
		initView();
	}

	private void initLogin() {
		name = getIntent().getStringExtra("name");
		pwd = getIntent().getStringExtra("pwd");
		Map<String, String> parameters = DataHandler.getParameters("1");
		parameters.put("name", name);
		// The password is passed through DataHandler.encrypt3DES before sending. The name is also
		// kept in a field so it can be used later as the Phone extra.
		parameters.put("pwd", DataHandler.encrypt3DES(pwd));
		parameters.put("deviceType", "1");
		parameters.put("channelId", channelId);
		parameters.put("userId", userId);
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(parameters), null, succeedRespon,
				DataHandler.getEor(SetNameActivity.this));
		requen.add(request);
	}

	private void initView() {
		register_succeed_warn = (TextView) findViewById(R.id.register_succeed_warn);
		register_succeed_text = (TextView) findViewById(R.id.register_succeed_text);
		register_succeed_clear = (ImageView) findViewById(R.id.register_succeed_clear);
		register_new2_succeed = (EditText) findViewById(R.id.register_new2_succeed);
		register_succeed_view = findViewById(R.id.register_succeed_view);
		LinearLayout register_succeed_background = (LinearLayout) findViewById(R.id.register_succeed_background);

		findViewById(R.id.register_succeed_ok).setOnClickListener(
				new View.OnClickListener() {// 确定
					@Override
					public void onClick(View v) {
						initData();
					}
				});
		findViewById(R.id.register_succeed_pass).setOnClickListener(
				new View.OnClickListener() {// 跳过
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(SetNameActivity.this,
								Name_AuthenticationActivity.class);
						intent.putExtra("Phone", name);
						startActivity(intent);
					}
				});
		register_succeed_clear.setOnClickListener(new View.OnClickListener() {// 删除
			@Override
			public void onClick(View v) {
				register_new2_succeed.setText("");
			}
		});
		register_new2_succeed.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The animation starts only when the label is not already raised. On the first
				// touch animaRecover is false, so the animators are created before anything can
				// reverse them.
				boolean raised = animaRecover && animY != null;
				animaRecover = true;
				register_succeed_view.setBackgroundColor(Color
						.parseColor("#235383"));
				register_succeed_text.setTextColor(Color.parseColor("#235383"));
				if (!raised) {
					startPropertyAnim(register_succeed_text);
				}
				// Returning false leaves the touch to the EditText, so focus and cursor handling
				// still work.
				return false;
			}
		});

		register_new2_succeed.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String name = register_new2_succeed.getText().toString();
				// A non-empty field shows the clear icon and blanks the hint; an empty field hides
				// the icon and restores the prompt text.
				if (!name.isEmpty() && !name.equals("")) {
					register_succeed_clear.setVisibility(View.VISIBLE);
					register_succeed_text.setText("");
				} else {
					register_succeed_clear.setVisibility(View.GONE);
					register_succeed_text.setText("请设置平台用户名");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		register_succeed_background
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String name = register_new2_succeed.getText()
								.toString();
						// The label is restored only when the field is empty and the label is
						// raised. Reversing all four animators plays the scale and offset back to
						// their starting values.
						if ((name.isEmpty() || name.equals(""))
								&& animaRecover) {
							register_succeed_view.setBackgroundColor(Color
									.parseColor("#E9E9E9"));
							register_succeed_text.setTextColor(Color
									.parseColor("#999999"));
							animaRecover = false;
							animY.reverse();
							animX.reverse();
							animatorY.reverse();
							animatorX.reverse();
						}
					}
				});
	}

	private void initData() {
		// This local name shadows the field: it holds the typed username, while the field still
		// holds the login name from the Intent.
		String name = register_new2_succeed.getText().toString();
		if (name.length() == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.tv_username_error), Toast.LENGTH_SHORT)
					.show();
		} else {
			Map<String, String> parameters = DataHandler.getParameters("222");
			parameters.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
			parameters.put("userName", name);
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(parameters), null, succeed,
					DataHandler.getEor(SetNameActivity.this));
			requen.add(request);
		}
	}

	private Response.Listener<JSONObject> succeed = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {

			if (JSONManager.getError(jobj) == -1) {
				Intent intent = new Intent();
				intent.setClass(SetNameActivity.this,
						Name_AuthenticationActivity.class);
				// The extra carries the field name, which is the login name from the Intent, not
				// the username just saved.
				intent.putExtra("Phone", name);
				startActivity(intent);
				finish();
			} else {
				// On failure the server message is shown in red under the input instead of in a
				// toast, and the screen stays open.
				register_succeed_warn.setText(JSONManager.getMsg(jobj));
				register_succeed_warn.setTextColor(Color.parseColor("#c20202"));
			}
		}
	};

	private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {// 成功登录
				setUserInfo(jobj);
			} else {
				Toast.makeText(SetNameActivity.this, JSONManager.getMsg(jobj),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/** 用户信息存储 **/
	protected void setUserInfo(JSONObject jobj) {
		// Builds a recent-login list with this name first, followed by older entries with other
		// usernames, capped at five. For example, stored [a,b,c,d,e,f] with name c gives
		// [c,a,b,d,e]: a, b, d and e are added, and the size check ends the loop at five.
		ArrayList<String> pArr = new ArrayList<String>();
		Map<String, Object> userMap = new HashMap<String, Object>();
		userMap.put("username", name);
		SharedPreferences perList = getSharedPreferences("user_list", Context.MODE_PRIVATE);
		String user_list = perList.getString("user_list", null);
		pArr.add(JSON.toJSONString(userMap));
		if (user_list != null) {
			try {
				JSONArray jArr = new JSONArray(user_list);
				for (int i = 0; i < jArr.length(); i++) {
					try {
						User user = JSON.parseObject(jArr.getString(i),User.class);
						String username = user.getUsername();
						// Skipping an entry that equals name keeps each username in the list at
						// most once, with the current one at the front.
						if (!username.equals(name)) {
							pArr.add(jArr.getString(i));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The size is checked after every entry, skipped ones included, so the loop
					// stops as soon as five items have been collected.
					if (pArr.size() == 5) {
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		SharedPreferences.Editor editorList = perList.edit();
		// The list's string form wraps the stored JSON texts in brackets, which the JSONArray
		// parse above reads back on the next login.
		editorList.putString("user_list", pArr.toString());
		editorList.commit();

		try {
			// The encrypted password is added to the reply before parsing, so both the User object
			// and the saved user_info copy carry it.
			jobj.put("pwd", DataHandler.encrypt3DES(pwd));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		app = (BaseApplication) getApplication();
		User user = JSON.parseObject(jobj.toString(), User.class);

		user.setPwd(DataHandler.encrypt3DES(pwd));
		app.setUser(user);

		SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor infoEditor = preferences.edit();
		infoEditor.putString("user_info", jobj.toString());
		infoEditor.commit();
		UserRefreshManager.getInstance().setVerify(true);
	}

	/** 属性动画 */
	private void startPropertyAnim(View view) {
		// Shrinks the label to 60% over 400 ms and moves it 65 px left and 80 px up over 500 ms.
		// The repeated last keyframes hold the end values, and the background tap reverses all
		// four animators.
		animY = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1.0f,
				0.6f, 0.6f });
		animY.setDuration(400);
		animY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@SuppressLint("NewApi")
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
			}
		});
		animY.start();
		animX = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1.0f,
				0.6f, 0.6f });
		animX.setDuration(400);
		animX.start();
		animatorY = ObjectAnimator.ofFloat(view, "translationY", new float[] {
				0f, -80f, -80f, -80f });
		animatorY.setDuration(500);
		animatorY.start();
		animatorX = ObjectAnimator.ofFloat(view, "translationX", new float[] {
				0f, -65f, -65f, -65f });
		animatorX.setDuration(500);
		animatorX.start();
	}

}
