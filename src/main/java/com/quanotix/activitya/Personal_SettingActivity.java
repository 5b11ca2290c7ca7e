/*
 * Settings screen for the current user. onCreate registers a receiver for the "assess" broadcast,
 * and initView binds the row click handlers. initData then fills in the name, avatar, risk grade
 * and level badge from the application's user. Rows either open other screens, show a login prompt
 * when no one is logged in, or send Volley requests whose listeners open a web page, share the app
 * link or log errors. When the risk appraisal screen returns with code 106, getLogin logs in again
 * so that succeedRespon can store the fresh user and rerun initData.
 */
package com.quanotix.activitya;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.WebViewAllActivity;
import com.quanotix.dialog.PromptDialog;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.ShareManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.view.CircleImageView;
import com.quanotix.view.ExpandableTextView2;
import com.quanotix.wyt.Account_InformationActivity;
import com.quanotix.wyt.AdministratorActivity;
import com.quanotix.wyt.HelpCenterActivity;
import com.quanotix.wyt.Information2Activity;
import com.quanotix.wyt.R;
import com.quanotix.wyt.SecurityCenter3Activity;
import com.quanotix.wyt.SetPasswordActivity;
import com.quanotix.wyt.VIPActivity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Personal_SettingActivity extends BaseActivity implements View.OnClickListener, UserRefreshManager.Refresh {
	private static final String PATH = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Screenshots"
			+ File.separator;
	private CircleImageView user_head;
	private ExpandableTextView2 expTv1;
	private TextView user_head_text, user_head_vip;
	private User user;
	private LinearLayout user_vip;
	private boolean isColses = true;
	private String colses, DOMAIN, appShareUrl, content;
	private Map<String, String> paramMap;
	private JSONArray contents;
	private ImageView user_head_lv;
	private TextView riskTex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal__setting);
		TitleManager.showTitle(this, null, "设 置", true, 0, R.string.tv_back, 0);
		registerBoradcastReceiver();
		initView();
		initData();

	}

	/**
	 * Sets the risk label to the assessed text directly, without reloading the user object.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {//评估结果广播接受者传递
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("assess")) {
				((TextView) findViewById(R.id.set_risk_text)).setText("已评估");
			}
		}
	};

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("assess"); // 只有持有相同的action的接受者才能接收此广播
		// Paired with unregisterReceiver in onDestroy; the two calls must stay balanced for the
		// receiver not to outlive the activity.
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	// 重新刷新用户信息
	private void getLogin() {
		// Push channel and user ids saved under "pre_tuisong"; missing keys fall back to empty
		// strings, so the request still carries both fields.
		SharedPreferences pre_tuisong = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
		String channelId = pre_tuisong.getString("channelId", "");
		String userId = pre_tuisong.getString("userId", "");
		User user = BaseApplication.getInstance().getUser_2();
		Map<String, String> parameters = DataHandler.getParameters("1");
		parameters.put("name", user.getUsername());
		parameters.put("pwd", user.getPwd());// 从内存拿
		parameters.put("deviceType", "1");
		parameters.put("channelId", channelId);
		parameters.put("userId", userId);
		// On a reply, succeedRespon replaces the cached user and redraws; a network failure goes
		// to the error listener, which hands it to DataHandler.errorHandler.
		ComAsk.getQueue().add(DataHandler.postRequest(parameters, succeedRespon, error));
	}

	@Override
	public void refresh(int error, String msg) {
		// Only -1, the value every listener here treats as success, triggers a redraw.
		if (error == -1) {
			initData();
		}
	}

	private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {// 登陆后重新设置用户信息
		@Override
		public void onResponse(JSONObject jobj) {
			L.i("登录===：" + jobj.toString());
			int err = JSONManager.getError(jobj);
			if (err == -1) {
				try {
					// Copies the in-memory password into the reply before parsing, so both the
					// parsed User and the JSON saved under user_info keep it for later re-logins
					// such as getLogin.
					jobj.put("pwd", BaseApplication.getInstance().getUser_2().getPwd());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				User user = JSON.parseObject(jobj.toString(), User.class);
				// 设置用户信息
				BaseApplication.getInstance().setUser(user);
				// 保存为本地xml文档
				SharedPreferences pre = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pre.edit();
				editor.putString("user_info", jobj.toString());
				// commit writes synchronously, so the stored copy is in place before initData
				// redraws from the new user.
				editor.commit();
				initData();
			}
		}
	};

	private Response.ErrorListener error = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(fa, error);

		}
	};
	/**
	 * Shared by the deposit and change-information rows. On -1 it opens WebViewAllActivity with
	 * the returned htmlParam, otherwise it toasts the server message; a missing htmlParam is only
	 * printed.
	 */
	private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>() {// 重充值
		@Override
		public void onResponse(JSONObject jobj) {
			int err = JSONManager.getError(jobj);
			if (err == -1) {
				try {
					String htmlParam = jobj.getString("htmlParam");
					Intent intent = new Intent(getActivity(), WebViewAllActivity.class);
					intent.putExtra("htmlParam", htmlParam);
					getActivity().startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();

				}
			} else {
				Toast.makeText(getActivity(), JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Reads the user from the application on every call, so it shows whatever succeedRespon or a
	 * logout last stored. When logged out, only the name and avatar are reset; the badge still
	 * comes from that user object.
	 */
	private void initData() {
		BaseApplication base = (BaseApplication) fa.getApplication();
		user = base.getUser_2();
		if (user.isLogged()) {
			user_head_text.setText(user.getUsername());
			ImageManager.getInstance().displayImage(PersonUtils.getImgPath(user.getHeadImg()), user_head, ImageManager.getNewsHeadOptions());
			String riskgrade = user.getRiskgrade();//更改显示风险级别
			// A null grade leaves the label unchanged; an empty string, a single space or the
			// literal "null" shows 未评估.
			if (riskgrade == null) {
			} else if (riskgrade.equals("") || riskgrade.equals(" ")||riskgrade.equals("null")) {
				riskTex.setText("未评估");
			} else {
				// Removes CR and LF first, then trims outer whitespace; for example "稳健型\r\n"
				// becomes "稳健型".
				riskgrade = riskgrade.replaceAll("\r|\n", "");
				riskTex.setText(riskgrade.trim());
			}

		} else {
			user_head_text.setText("");
			user_head.setImageResource(R.drawable.headportrait3x);
		}

		// Identity 1 uses jk_level and any other identity uses cj_level. Both map into bands of
		// 20: 19 or below (negatives included) is lv1, 20–39 lv2, 40–59 lv3, 60–79 lv4, 80–100
		// lv5. For example, 45 shows lv3. A value above 100 matches no band and keeps the previous
		// badge.
		if (user.getMasterIdentity() == 1)// 借款人
		{

			int jk_level = user.getJk_level();
			// lv1-----待定级
			if (jk_level <= 19) {
				user_head_lv.setImageDrawable(fa.getResources().getDrawable(R.drawable.lv1));
			}

			// lv2,初级
			if (jk_level >= 20 && jk_level <= 39) {
				user_head_lv.setImageDrawable(fa.getResources().getDrawable(R.drawable.lv2));
			}
			// lv3-----中级
			if (jk_level >= 40 && jk_level <= 59) {
				user_head_lv.setImageDrawable(fa.getResources().getDrawable(R.drawable.lv3));
			}
			// lv4-----高级
			if (jk_level >= 60 && jk_level <= 79) {
				user_head_lv.setImageDrawable(fa.getResources().getDrawable(R.drawable.lv4));
			}
			// lv5-----特级
			if (jk_level >= 80 && jk_level <= 100) {
				user_head_lv.setImageDrawable(fa.getResources().getDrawable(R.drawable.lv5));
			}
		} else {// 出借人
			// Same five bands as the borrower branch, applied to cj_level.
			int cj_level = user.getCj_level();
			// lv1-----待定级
			if (cj_level <= 19) {
				user_head_lv.setImageDrawable(fa.getResources().getDrawable(R.drawable.lv1));
			}

			// lv2,初级
			if (cj_level >= 20 && cj_level <= 39) {
				user_head_lv.setImageDrawable(fa.getResources().getDrawable(R.drawable.lv2));
			}
			// lv3-----中级
			if (cj_level >= 40 && cj_level <= 59) {
				user_head_lv.setImageDrawable(fa.getResources().getDrawable(R.drawable.lv3));
			}
			// lv4-----高级
			if (cj_level >= 60 && cj_level <= 79) {
				user_head_lv.setImageDrawable(fa.getResources().getDrawable(R.drawable.lv4));
			}
			// lv5-----特级
			if (cj_level >= 80 && cj_level <= 100) {
				user_head_lv.setImageDrawable(fa.getResources().getDrawable(R.drawable.lv5));
			}

		}

	}

	/**
	 * Must run before initData, which writes into the views found here.
	 */
	private void initView() {
		user_head = (CircleImageView) findViewById(R.id.user_head);
		user_head_text = (TextView) findViewById(R.id.user_head_text);
		user_head_vip = (TextView) findViewById(R.id.user_head_vip);
		user_vip = (LinearLayout) findViewById(R.id.user_vip);
		user_head_lv = (ImageView) findViewById(R.id.user_head_lv);
		user_head_lv.setOnClickListener(this);
		findViewById(R.id.user_center).setOnClickListener(this);//个人信息
		findViewById(R.id.set_deposit).setOnClickListener(this);//重新充值
		findViewById(R.id.set_safety).setOnClickListener(this);
		findViewById(R.id.set_about_us).setOnClickListener(this);
		findViewById(R.id.set_help).setOnClickListener(this);
		findViewById(R.id.set_password).setOnClickListener(this);
		findViewById(R.id.set_app).setOnClickListener(this);
		findViewById(R.id.set_Administrator).setOnClickListener(this);
		findViewById(R.id.set_push).setOnClickListener(this);
		findViewById(R.id.set_risk).setOnClickListener(this);
		findViewById(R.id.login_out).setOnClickListener(this);
		findViewById(R.id.set_change_information).setOnClickListener(this);
		riskTex = (TextView) findViewById(R.id.set_risk_text);
		BaseApplication base = (BaseApplication) fa.getApplication();
		User user_ = base.getUser_2();
		// Only getIsCorp() == 1 makes the change-information row visible; for any other value the
		// layout's own visibility stays.
		int type_ = user_.getIsCorp();
		if (type_ == 1) {//只有企业用户显示此选项

			findViewById(R.id.set_change_information).setVisibility(View.VISIBLE);
		}

		((TextView) findViewById(R.id.sample1).findViewById(R.id.expandable_title)).setText("");
		((ExpandableTextView2) findViewById(R.id.sample1).findViewById(R.id.expand_text_view)).setVisibility(View.GONE);
		// The expandable section is emptied and hidden, but its reference is still kept in expTv1.
		expTv1 = (ExpandableTextView2) findViewById(R.id.sample1).findViewById(R.id.expand_text_view);

		// Simulates a tap on the title, then sends a GET request with code 215, the user id and
		// typeId 4; successHint ignores the reply and errHint only logs failures.
		findViewById(R.id.expandable_x).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((TextView) findViewById(R.id.sample1).findViewById(R.id.expandable_title)).performClick();
				Map<String, String> param = DataHandler.getNewParameters("215");
				param.put("id", ((BaseApplication) fa.getApplication()).getUser_2().getId());
				param.put("typeId", "4");
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(param), null, successHint, errHint);
				requen.add(request);
			}

		});

	}

	private Response.ErrorListener errHint = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.i("activityHHH", "error: " + error.getMessage());
		}
	};
	private Response.Listener<JSONObject> successHint = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {

		}
	};

	@Override
	public void onClick(View v) {
		// The login flag is read once from the application user; set_push and login_out check the
		// user field loaded by initData instead.
		BaseApplication base = (BaseApplication) fa.getApplication();
		User user_ = base.getUser_2();
		boolean isLogged = user_.isLogged();
		switch (v.getId()) {
		case R.id.user_center:
			
			// Read before the login check; once logged in, only "1" opens account information, and
			// any other value shows the open-account dialog.
			String ipsNo = ((BaseApplication) fa.getApplication()).getUser_2().getIsIpsNo();
			if (isLogged == false) {
				PromptDialog.showLoginDialog(fa);
			} else {
				// 判断是否为合规数据
				if (ipsNo.equals("1")) {
					Intent account = new Intent();
					account.setClass(getActivity(), Account_InformationActivity.class);
					startActivity(account);
					break;
				} else {
					PromptDialog.showOpen2Dialog(getActivity());
					break;
				}
			}
			break;

		case R.id.user_head_lv:
			Intent vip = new Intent();
			vip.setClass(Personal_SettingActivity.this, VIPActivity.class);
			startActivity(vip);
			break;
		case R.id.set_safety:
			Intent safety = new Intent();
			safety.setClass(Personal_SettingActivity.this, SecurityCenter3Activity.class);
			startActivity(safety);
			break;
		case R.id.set_help:
			Intent help = new Intent();
			help.setClass(Personal_SettingActivity.this, HelpCenterActivity.class);
			startActivity(help);
			break;
		case R.id.set_deposit:

			// The deposit and change-information rows build the same GET request, differing only
			// in the code given to getParameters (231 or 232); both replies go to reqLisen.
			BaseApplication ba = (BaseApplication) getActivity().getApplicationContext();

			Map<String, String> parameters = DataHandler.getParameters("231");

			parameters.put("id", new StringBuilder(String.valueOf(ba.getUser_2().getId())).toString());

			JsonObjectRequest requst = new JsonObjectRequest(DataHandler.getBuildUrl(parameters), null, reqLisen, DataHandler.getEor(getActivity()));
			requen.add(requst);
			break;
		case R.id.set_password:
			if (isLogged) {
				Intent passWord = new Intent();
				passWord.setClass(Personal_SettingActivity.this, SetPasswordActivity.class);
				startActivity(passWord);
			} else {
				PromptDialog.showLoginDialog(Personal_SettingActivity.this);
			}

			break;

		case R.id.set_push:
			if (user.isLogged()) {
				Intent settingIntent = new Intent();
				settingIntent.setClass(this, SetingActivity.class);
				startActivity(settingIntent);
			} else {
				PromptDialog.showLoginDialog(Personal_SettingActivity.this);
			}
			break;
		case R.id.set_about_us:
			Intent about = new Intent();
			about.setClass(Personal_SettingActivity.this, Information2Activity.class);
			about.putExtra("IfmType", "7");
			startActivity(about);
			break;
		case R.id.set_risk:// 风险评测
			Intent risk = new Intent();
			risk.setClass(Personal_SettingActivity.this, Risk_AppraisalActivity.class);
			// Started for a result so that onActivityResult can match code 106, log in again and
			// refresh the risk grade.
			startActivityForResult(risk, 106);
			break;
		case R.id.set_app:
			recommend_downlond();
			break;
		case R.id.set_change_information:

			BaseApplication ba2 = (BaseApplication) getActivity().getApplicationContext();

			Map<String, String> parameters2 = DataHandler.getParameters("232");

			parameters2.put("id", new StringBuilder(String.valueOf(ba2.getUser_2().getId())).toString());

			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(parameters2), null, reqLisen, DataHandler.getEor(getActivity()));
			requen.add(request);
			break;
		case R.id.set_Administrator:
			Intent openAccount = new Intent();
			openAccount.setClass(Personal_SettingActivity.this, AdministratorActivity.class);
			startActivity(openAccount);
			break;
		case R.id.login_out:
			// Logout is offered only while the user field shows a login; otherwise the click does
			// nothing.
			if (user.isLogged()) {
				showPromptDialog();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on requestCode alone, so any return from the appraisal screen, with any
		// resultCode, triggers a re-login.
		if(requestCode == 106){//风险评测回调
			L.i("风险评估结果刷新==================");
			//重新获取用户信息
			getLogin();
			
		}
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * When offline it shows a toast and sends nothing; otherwise successLisen handles the reply
	 * and errListen logs network failures.
	 */
	public void recommend_downlond() {// 推荐下载
		DOMAIN = DataHandler.DOMAIN;
		paramMap = DataHandler.getNewParameters("171");
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			// 网络请求数据
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paramMap), null, successLisen, errListen);
			requen.add(request);
		}
	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jsonObject) {
			try {
				// -1 shares the app link returned by the server, -2 shows the expired-login
				// dialog, and any other value logs an error and toasts the server's msg.
				if (jsonObject.getInt("error") == -1) {// 请求成功
					appShareUrl = jsonObject.optString("appShareUrl");// App分享链接
					// 分享第三方代码
					ShareManager shareManager = new ShareManager(new UMImage(Personal_SettingActivity.this, R.drawable.app_logo_dd), "『沃要投』，期待您的到来！", getString(R.string.share_msg),
							appShareUrl);
					shareManager.share(Personal_SettingActivity.this);
					// The share listener is registered on the social service keyed by the app
					// name, after the share panel is opened.
					UMServiceFactory.getUMSocialService(getString(R.string.app_name), RequestType.SOCIAL).registerListener(ShareManager.getOnSensorListener(Personal_SettingActivity.this));
					// Returning here keeps the -1 case from reaching the failure branch below.
					return;
				}
				if (jsonObject.getInt("error") == -2) {
					UIManager.getLoginDialog(Personal_SettingActivity.this, R.string.please_login_expired);
				} else {// 请求失败
					// Routes a constructed VolleyError through errListen so that the failure is
					// logged the same way as network errors.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(Personal_SettingActivity.this, jsonObject.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("CenterHallFragment", "error: " + error.getMessage());
		}
	};

	private void showPromptDialog() {
		AlertDialog myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		// 注意：必须放在show之后，否则会报空指针异常
		myDialog.getWindow().setContentView(R.layout.nulogin_dialog);
		((TextView) myDialog.getWindow().findViewById(R.id.popupWindow_text)).setText("是否退出当前账户");
		TextView login = (TextView) myDialog.getWindow().findViewById(R.id.login);
		login.setText("确 定");
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming performs these steps in order: dismiss, clear stored user info,
				// notify UserRefreshManager listeners with -1, switch to MainActivity3, broadcast
				// "LoginRefresh", then finish this screen.
				myDialog.dismiss();

				BaseApplication app = BaseApplication.getInstance();
				app.clearUserInfo();

				UserRefreshManager.getInstance().refresh(-1, "已退出");

				UIManager.switcher(Personal_SettingActivity.this, MainActivity3.class);

				Intent intent = new Intent();
				intent.setAction("LoginRefresh");
				sendBroadcast(intent);
				finish();
			}
		});
		TextView cancel = (TextView) myDialog.getWindow().findViewById(R.id.cancel);
		cancel.setText("取 消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		// Back presses and outside taps do not close the dialog; only the two buttons dismiss it.
		myDialog.setCancelable(false);
	}

}
