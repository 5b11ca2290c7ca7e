/*
 * Registration form: the user enters a phone number, username, password twice, an optional
 * referrer name, an image captcha and an SMS code. Asking for the SMS code needs matching
 * passwords, the correct captcha and a valid phone number; on success request "173" is sent and
 * the 60-second TimeCount locks the button. Pressing register checks the fields in order and sends
 * request "2" with the password encrypted. When the server answers with error -1, the username and
 * plain password are written into the launching intent and returned with RESULT_OK. The phone
 * number and its validity are kept in fields that both click branches overwrite.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.Code;
import com.quanotix.wyt.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Form inputs looked up in findViews; most also have this activity as their click listener.
	 */
	private EditText register_code_et, register_phone_et, register_username_et,
			register_pwd_et, register_pwd_et1, register_recommend_et,
			register_notecode_et;
	private ImageView register_photocode;
	private Context ctx;
	private Activity act;
	private TextView register_getcode_bt, reader_tv;
	private CheckBox register_eye;
	/**
	 * One shared countdown; starting it again after a new SMS request restarts the 60-second lock.
	 */
	private TimeCount timeCount;
	/**
	 * Reset on every click of either the register or the get-code button, so they always hold the
	 * latest field text.
	 */
	private String register_phone;
	private InputMethodManager imm;
	private Code code;
	private boolean mobileNO;

	/**
	 * The layout is set before super.onCreate, and ctx and act are simply this activity.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register3);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_register, true, 0,
				R.string.tv_back, 0);
		this.ctx = this;
		this.act = this;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void findViews() {
		// 60000 ms total with a tick every 1000 ms, so the get-code button counts down for about
		// 60 seconds.
		timeCount = new TimeCount(60000, 1000);
		register_phone_et = (EditText) findViewById(R.id.register_phone_et);
		register_phone_et.setOnClickListener(this);
		register_username_et = (EditText) findViewById(R.id.register_username_et);
		register_username_et.setOnClickListener(this);
		register_pwd_et = (EditText) findViewById(R.id.register_pwd_et);
		register_pwd_et1 = (EditText) findViewById(R.id.register_pwd_et1);
		register_pwd_et.setOnClickListener(this);
		register_pwd_et1.setOnClickListener(this);
		register_recommend_et = (EditText) findViewById(R.id.register_recommend_et);
		register_recommend_et.setOnClickListener(this);
		register_code_et = (EditText) findViewById(R.id.register_code_et);
		register_code_et.setOnClickListener(this);
		register_photocode = (ImageView) findViewById(R.id.register_photocode);
		// A fresh captcha image is drawn as soon as the form opens; the typed code is later
		// compared with Code.getInstance().getCode().
		register_photocode.setImageBitmap(Code.getInstance().createBitmap());
		register_photocode
				.setOnClickListener(new Yanzhengma_Image_OnClickLister());
		register_notecode_et = (EditText) findViewById(R.id.register_notecode_et);
		register_notecode_et.setOnClickListener(this);
		register_getcode_bt = (TextView) findViewById(R.id.register_getcode_bt);
		register_getcode_bt.setOnClickListener(this);
		reader_tv = (TextView) findViewById(R.id.reader_tv);
		reader_tv.setOnClickListener(this);
		findViewById(R.id.register_register_bt).setOnClickListener(this);
		register_eye=(CheckBox) findViewById(R.id.register_eye);
		register_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Both password fields switch together, so they always show or hide their text as
				// a pair.
				if(isChecked){
					register_pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					register_pwd_et1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					register_pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					register_pwd_et1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch to the view's normal handling.
		return false;
	}

	/**
	 * Handles the registration reply; the server message is always shown as a toast, whether the
	 * call succeeded or not.
	 */
	private Response.Listener<JSONObject> reqLisen=new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			Toast.makeText(RegisterActivity.this, JSONManager.getMsg(response),
					Toast.LENGTH_SHORT).show();
			if (JSONManager.getError(response) == -1) {
				// The intent that started this activity is reused as the result, carrying the
				// login name and the unencrypted password back to the caller.
				Intent intent = getIntent();
				intent.putExtra("name", register_username_et.getText()
						.toString());
				intent.putExtra("pwd", register_pwd_et.getText().toString());
				intent.putExtra("isOpen ", "1");
				RegisterActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		}
	};
	/**
	 * On success the countdown starts and no toast is shown; on failure the button stays clickable
	 * and the server's message is shown.
	 */
	private Response.Listener<JSONObject> phoneLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			if (JSONManager.getError(response) == -1) {
				timeCount.start();
			} else {
				Toast.makeText(RegisterActivity.this,
						JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in this order, and the first failure shows a toast and sends nothing: valid
		// phone, non-empty username, password of at least 6 characters, matching confirmation,
		// non-empty SMS code.
		case R.id.register_register_bt:
			register_phone = register_phone_et.getText().toString();
			mobileNO = isMobileNO(register_phone);
			if (!mobileNO) {
				Toast.makeText(
						RegisterActivity.this,
						getResources().getString(R.string.tv_phone_error),
						Toast.LENGTH_SHORT).show();
				break;
			}
			String username = register_username_et.getText().toString();
			if (username.length() == 0) {
				Toast.makeText(
						RegisterActivity.this,
						getResources().getString(R.string.tv_username_error),
						Toast.LENGTH_SHORT).show();
				break;
			}
			String pwd = register_pwd_et.getText().toString();
			if (pwd.length() < 6) {
				Toast.makeText(RegisterActivity.this,
						getResources().getString(R.string.tv_remaind),
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (!pwd.equals(register_pwd_et1.getText().toString())) {
				Toast.makeText(
						RegisterActivity.this,
						"两次输入的密码不同", Toast.LENGTH_SHORT).show();
				break;
			}
			String register_notecode = register_notecode_et.getText().toString();
			if (TextUtils.isEmpty(register_notecode)) {
				Toast.makeText(
						RegisterActivity.this,
						getResources().getString(R.string.tv_notecode_error),
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Request "2"; the password is sent only in its 3DES-encrypted form.
			Map<String, String> parameters = DataHandler
					.getParameters("2");
			parameters.put("mobile", register_phone);
			parameters.put("name",username);
			parameters.put("pwd", DataHandler.encrypt3DES(pwd));
			parameters.put("mobileCode", register_notecode);
			// The referrer key is added only when the field has text, so an empty referrer is left
			// out of the request entirely.
			if (register_recommend_et.getText().length() > 0) {
				parameters.put("referrerName", register_recommend_et.getText()
						.toString());
			}
			
			// The request body is null, so Volley sends a GET and every parameter travels in the
			// URL built by getBuildUrl.
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(parameters), null, reqLisen,
					DataHandler.getEor(this));
			requen.add(request);
			break;
		case R.id.register_getcode_bt:
			// The captcha, phone and passwords are read first; the phone's validity is computed
			// here but only checked after the captcha matches.
			String register_code = register_code_et.getText().toString();

			register_phone = register_phone_et.getText().toString();
			mobileNO = isMobileNO(register_phone);
			String pwd1=register_pwd_et.getText().toString();
			String pwd2=register_pwd_et1.getText().toString();
			// The two password fields are compared here, before an SMS code is requested.
			if(!pwd1.equals(pwd2)){
				Toast.makeText(
						RegisterActivity.this,
						"两次输入的密码不同", Toast.LENGTH_SHORT).show();
				break;
			}
			// The captcha comparison ignores case, so typing "ab3d" matches a generated "AB3D".
			if (register_code.equalsIgnoreCase(Code.getInstance().getCode())) {
				if (mobileNO) {
					Map<String, String> parameters2 = DataHandler
							.getParameters("173");
					// Only the phone number is sent with request "173"; the SMS code must come
					// back from the server before registering.
					parameters2.put("cellPhone", register_phone);

					JsonObjectRequest request2 = new JsonObjectRequest(
							DataHandler.getBuildUrl(parameters2), null,
							phoneLisen, DataHandler.getEor(this));
					requen.add(request2);
				} else {
					Toast.makeText(
							RegisterActivity.this,
							getResources().getString(R.string.tv_phone_error),
							Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				Toast.makeText(RegisterActivity.this,
						getResources().getString(R.string.tv_code),
						Toast.LENGTH_SHORT).show();
				break;
			}

			break;

		case R.id.reader_tv:
			 // Opens the agreement page with option "8" and the agreement title as extras.
			 Map<String, Object> p = new HashMap<String, Object>();
			 p.put("title", getString(R.string.tv_protocol));
			 p.put("opt", "8");
			 UIManager.switcher(this, ProtocolActivity.class, p);
			break;
		}
	
	}

	/**
	 * Disables the get-code button while counting and restores it when the time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Called when the full 60 seconds have passed; the button text is reset and it can be
			// pressed again.
			register_getcode_bt.setText("获取验证码");
			register_getcode_bt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			register_getcode_bt.setClickable(false);
			// Integer division drops the fraction, e.g. 45500 ms remaining shows "45秒".
			register_getcode_bt.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * 内部类：点击刷新图片验证码
	 * 
	 */
	private class Yanzhengma_Image_OnClickLister implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each tap draws a new image from the shared Code instance, so the captcha check
			// compares against the latest one shown.
			register_photocode.setImageBitmap(Code.getInstance()
					.createBitmap());
		}
	}

	/**
	 * 手机号码验证
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][345789]\\d{9}";// "[1]"代表第1位为数字1，"[345789]"代表第二位可以为3、4、5、7、8、9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		// matches() needs the whole string to fit, so "13812345678" passes, while "12812345678"
		// (second digit 2) and any 10- or 12-digit number fail.
		return m.matches();
	}

}
