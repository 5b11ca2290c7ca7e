/*
 * Runs the login screen: it fills the account field from a locally stored recent-user list, sends
 * the entered name and password with push-channel ids through Volley, and on success saves the
 * user and picks the next screen. The success listener compares the entered name with the first
 * stored user; a different or first-time account has its previous app user info and lock pattern
 * cleared before setUserInfo runs. setUserInfo rewrites the recent-user list, stores the server
 * reply with the password, and routes to the gesture-password screen, a prompt dialog, or
 * MainActivity3, depending on whether a pattern is saved. A successful registration result fills
 * both fields and logs in straight away.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity implements OnClickListener{
	/** 账号输入框**/
	public static EditText login_username_et = null;
	/** 密码输入框**/
	public static EditText login_pwd_et = null;
	/** 找回密码按钮**/
	private TextView find_password_tv = null;
	/** 登录按钮**/
	private Button login_login_bt = null;
	
	/**
	 * Loading dialog assigned anew by each loginRequest call and dismissed by both listeners, so
	 * they rely on loginRequest having set it first.
	 */
	private Dialog dg = null;
	private String TAG = "LoginActivity";
	/**
	 * Static copy of the plain password entered at the last successful login, set in the success
	 * listener.
	 */
	public static String strPwd;
	/**
	 * Push ids read in onCreate, empty when nothing is stored, and sent with every login request.
	 */
	private String channelId="";
	private String userId="";
	/**存放本地用户列表*/
	private List<User> userList;
	/**本地用户*/
	private String mUsername;
	/**
	 * Stays "0" unless a registration result came back, then "1"; passed as the "isOpen" extra to
	 * UnlockGesturePasswordActivity.
	 */
	private String isOpen="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_login3_update);
		super.onCreate(savedInstanceState);
		findViewById(R.id.home_login).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		SharedPreferences pre_tuisong=getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
		channelId=pre_tuisong.getString("channelId", "");
		userId=pre_tuisong.getString("userId", "");
	}

	@Override
	protected void findViews() {
		find_password_tv = (TextView)findViewById(R.id.find_password_tv);
		find_password_tv.setOnClickListener(this);
		login_login_bt = (Button)findViewById(R.id.login_login_bt);
		login_login_bt.setOnClickListener(this);
		login_pwd_et = (EditText)findViewById(R.id.login_pwd_et);
        login_username_et = (EditText)findViewById(R.id.login_username_et);
        findViewById(R.id.tvRegister).setOnClickListener(this);
        
        clearBt();
	}
	
	/**
	 * Each clear icon empties only its own field.
	 */
	private void clearBt() {
		ImageView clear_bt = (ImageView) findViewById(R.id.login_clear_bt);
		clear_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				login_username_et.setText("");
			}
		});
		
		ImageView clear_bt2 = (ImageView) findViewById(R.id.login_clear_bt2);
		clear_bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				login_pwd_et.setText("");
			}
		});
	}
	
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void init() {
		// Appending "" turns a missing preference into the text "null", which the JSONArray
		// constructor rejects; the exception is caught and the list stays empty.
		userList=new LinkedList<User>();
		SharedPreferences pre1=getSharedPreferences("user_list", Context.MODE_PRIVATE);// 用户数据
		String user_list=pre1.getString("user_list", null);
		try {
			JSONArray jArr=new JSONArray(user_list+"");
			for(int i=0;i<jArr.length();i++){
				User user=JSON.parseObject(jArr.getString(i),User.class);
				userList.add(user);
			}
			// Index 0 is the last account that logged in, because setUserInfo always writes the
			// current name first.
			if(jArr.length()>0){
				login_username_et.setText(userList.get(0).getUsername());
				login_username_et.setSelection(login_username_et.length());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 成功响应监听
	 */
	private Listener<JSONObject> succeedRespon = new Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			dg.dismiss();
			// In this code an error value of -1 is the success case; anything else shows the
			// server message.
			int error = JSONManager.getError(jobj);
			if (error == -1) {
				String pwd = login_pwd_et.getText().toString();
				strPwd = pwd;

				// mUsername is only assigned here, and setUserInfo reads it later to decide the
				// routing for a returning account.
				if (userList.size() > 0) {
					mUsername = userList.get(0).getUsername();
					String loginname = login_username_et.getText().toString();
					
					if (loginname.equals(mUsername)) {
						setUserInfo(jobj);
					} else {
						BaseApplication.getInstance().clearUserInfo();
						BaseApplication.getInstance().getLockPatternUtils()
								.clearLock();
						setUserInfo(jobj);
					}

				} else {
					BaseApplication.getInstance().clearUserInfo();
					BaseApplication.getInstance().getLockPatternUtils()
							.clearLock();
					setUserInfo(jobj);

				}
			} else {
				Toast.makeText(LoginActivity.this, JSONManager.getMsg(jobj),
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 失败响应监听
	 */
    private ErrorListener error = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dg.dismiss();
			DataHandler.errorHandler(LoginActivity.this, error);
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode, so any RESULT_OK result is treated as "name"
		// and "pwd" extras to log in with.
		switch (resultCode) {
		case RESULT_OK:
			login_username_et.setText(data.getStringExtra("name"));
			login_pwd_et.setText(data.getStringExtra("pwd"));
			data.getStringExtra("isOpen");
			this.isOpen="1";
			loginRequest();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** http请求*/
	private void loginRequest() {
		String name = login_username_et.getText().toString();
		String pwd = login_pwd_et.getText().toString();
		// Empty account is checked before empty password, so only one toast shows at a time and no
		// request is sent.
		if (name.length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.login_err_input_acu), Toast.LENGTH_SHORT).show();
		} else if (pwd.length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.login_err_input_pwd), Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> parameters = DataHandler.getParameters("1");
			parameters.put("name", name);
			// The password goes through DataHandler.encrypt3DES before being added to the query
			// parameters.
			parameters.put("pwd", DataHandler.encrypt3DES(pwd));
			parameters.put("deviceType", "1");
			parameters.put("channelId", channelId);
			parameters.put("userId", userId);
			dg = UIManager.getLoadingDialog(LoginActivity.this, "登录中...");
			// Back can close the dialog, but the queued request is not cancelled here, so a
			// listener can still run afterwards.
			dg.setCancelable(true);
			dg.setCanceledOnTouchOutside(false);
			dg.show();
			JsonObjectRequest request = new JsonObjectRequest(DataHandler
					.getBuildUrl(parameters), null, succeedRespon,
					error);
			requen.add(request);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			/** 登录*/
			case R.id.login_login_bt:
				loginRequest();
				break;
			/** 找回密码*/
			case R.id.find_password_tv :
				UIManager.switcher(this, FindPwdActivity.class);
				break;
			
			case R.id.tvRegister :
				// Request code 1; the result is handled in onActivityResult, which triggers an
				// automatic login.
				startActivityForResult(new Intent(this, RegisterActivity.class), 1);
				break;
		default:
			break;
		}
	}

	private BaseApplication app;

	/**
	 * 设置用户信息集合
	 */
	public void setUserInfo(JSONObject jobj) {
		// Builds the new recent-user list: the current name first, then earlier entries with a
		// different name, capped at five. Example: stored A,B,C,D,E,F and login as C gives
		// C,A,B,D,E. The new entry holds only the username.
		ArrayList<String> pArr = new ArrayList<String>();
		Map<String, Object> userMap = new HashMap<String, Object>();
		String username = login_username_et.getText().toString();
		String pwd = login_pwd_et.getText().toString();
		userMap.put("username", username);
		SharedPreferences perList = getSharedPreferences("user_list", Context.MODE_PRIVATE);// 用户数据
		String user_list = perList.getString("user_list", null);
		pArr.add(JSON.toJSONString(userMap));
		if (user_list != null) {
			try {
				JSONArray jArr = new JSONArray(user_list);

				for (int i = 0; i < jArr.length(); i++) {
					try {
						User user = JSON
								.parseObject(jArr.getString(i), User.class);
						if (user.getUsername().equals(username)) {
							continue;
						} else {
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
		// ArrayList.toString joins the JSON strings with ", " inside brackets, giving text that
		// init can parse back as a JSONArray.
		editorList.putString("user_list", pArr.toString());
		editorList.commit();
		try {
			// The encrypted password is added to the reply before it is turned into the User and
			// saved under "user_info", so both copies carry it.
			jobj.put("pwd", DataHandler.encrypt3DES(pwd));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		app = (BaseApplication) getApplication();
		User user = JSON.parseObject(jobj.toString(), User.class);
		user.setPwd(DataHandler.encrypt3DES(pwd));
		app.setUser(user);
		SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);// 用户数据
		SharedPreferences.Editor editor1 = preferences.edit();
		editor1.putString("user_info", jobj.toString());
		editor1.commit();

		UserRefreshManager.getInstance().setVerify(true);
		/** 跳转到手势密码界面 **/
		if (userList.size() > 0) {
			if (username.equals(mUsername)) {
				if (!BaseApplication.getInstance().getLockPatternUtils()
						.savedPatternExists()) {
					Intent intent1 = new Intent();
					intent1.setClass(LoginActivity.this,
							UnlockGesturePasswordActivity.class);
					intent1.putExtra("isOpen", isOpen);
					startActivity(intent1);
					this.finish();
				} else {
					// This branch leaves the activity open; the dialog's buttons finish it.
					showPromptDialog();
				}
			} else {

				if (BaseApplication.getInstance().getLockPatternUtils()
						.savedPatternExists()) {
					// Every other tracked activity is finished so MainActivity3 starts without old
					// screens behind it; this one is skipped because it finishes itself just
					// after.
					for (Activity activity : app.activitys) {
						if (activity == this) {
							continue;
						}
						activity.finish();
					}
					UIManager.switcher(this, MainActivity3.class);

				} else {
					Intent intent1 = new Intent();
					intent1.setClass(LoginActivity.this,
							UnlockGesturePasswordActivity.class);
					intent1.putExtra("isOpen", isOpen);
					startActivity(intent1);
				}

				this.finish();
			}
		} else {

			if (BaseApplication.getInstance().getLockPatternUtils()
					.savedPatternExists()) {
				for (Activity activity : app.activitys) {
					if (activity == this) {
						continue;
					}
					activity.finish();
				}
				
				UIManager.switcher(this, MainActivity3.class);
			} else {
				Intent intent1 = new Intent();
				intent1.setClass(LoginActivity.this,
						UnlockGesturePasswordActivity.class);
				intent1.putExtra("isOpen", isOpen);
				startActivity(intent1);
			}

			this.finish();
		}
	}
	/**
	 * 用户登录，弹出是否启用原手势密码的窗口
	 */
	private void showPromptDialog() {
		final AlertDialog myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		// 为确认框设置内容, 此方法必须在show方法之后,否则讲无法生效
		myDialog.getWindow().setContentView(R.layout.nulogin_dialog);
		/** 设置对话框标题 **/
		TextView popupWindow_text = (TextView) myDialog.getWindow()
				.findViewById(R.id.popupWindow_text);
		popupWindow_text.setText("检测到之前已经有手势密码，是否启用原手势密码");
		/** 设置对话框左侧按钮文字 **/
		TextView login = (TextView) myDialog.getWindow()
				.findViewById(R.id.login);
		login.setText("确 认");
		// Confirm keeps the existing pattern, closes the other tracked activities and opens
		// MainActivity3.
		login.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				myDialog.dismiss();
				for (Activity activity : app.activitys) {
					if (activity == LoginActivity.this) {
						continue;
					}
					activity.finish();
				}
				
				UIManager.switcher(LoginActivity.this, MainActivity3.class);
				
				LoginActivity.this.finish();
			}

		});
		/** 设置对话框右侧按钮文字 **/
		TextView cancel = (TextView) myDialog.getWindow().findViewById(
				R.id.cancel);
		cancel.setText("重置手势");
		// Reset clears the saved pattern before opening the gesture screen, so a new one is set
		// there.
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				myDialog.dismiss();
				BaseApplication.getInstance().getLockPatternUtils().clearLock();
				UIManager.switcher(LoginActivity.this,
						UnlockGesturePasswordActivity.class);
				LoginActivity.this.finish();
			}

		});
		// Not cancelable, so the user must press one of the two buttons to leave the screen.
		myDialog.setCancelable(false);
	}
	
}
