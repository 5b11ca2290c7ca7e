/*
 * Lets a logged-in user replace the platform mobile number using two server calls. Tapping the
 * code button validates the new number and requests a verification code; a successful reply starts
 * a 60-second TimeCount that disables the button and shows the seconds left. Tapping confirm sends
 * the user id, the new number and the code; on success the cached User and the screen both show
 * the new number. The listeners and the timer share the view fields set in initView, so initView
 * must run before any click or reply arrives.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;

import java.util.Map;

import org.json.JSONObject;

/** 修改平台手机 */
@SuppressWarnings("deprecation")
public class SetChangeIPhoneActivity extends BaseActivity implements View.OnClickListener
{
	/** 当前手机号 */
	private TextView setChangeIphone_text1;
	/** 新号码输入框 */
	private EditText setChangeIphone_edit1;
	/** 验证码输入框 */
	private EditText setChangeIphone_edit2;
	/** 获取验证码按钮 */
	private TextView setChangeIphone_code1;
	/** 确定按钮 */
	private TextView setChangeIphone_ok;
	/**
	 * Created in initView. onDestroy cancels it so no tick touches the views after the screen
	 * closes.
	 */
	private TimeCount timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_change_iphone);
		TitleManager.showTitle(SetChangeIPhoneActivity.this, null, "修改平台手机",
				true, 0, R.string.tv_back, 0);
		initView();
	}

	@Override
	protected void onDestroy()
	{
		timeCount.cancel();
		super.onDestroy();
	}

	private void initView()
	{
		timeCount = new TimeCount(60000, 1000);
		setChangeIphone_text1 = (TextView) findViewById(R.id.setChangeIphone_text1);
		setChangeIphone_edit1 = (EditText) findViewById(R.id.setChangeIphone_edit1);
		setChangeIphone_edit2 = (EditText) findViewById(R.id.setChangeIphone_edit2);
		setChangeIphone_code1 = (TextView) findViewById(R.id.setChangeIphone_code1);
		setChangeIphone_ok = (TextView) findViewById(R.id.setChangeIphone_ok);
		setChangeIphone_code1.setOnClickListener(this);
		setChangeIphone_ok.setOnClickListener(this);
		BaseApplication baseApplication = (BaseApplication) getApplication();
		User user = baseApplication.getUser_2();
		// Shows the number stored on the cached user; reqLisen overwrites this same value after a
		// successful change.
		setChangeIphone_text1.setText(user.getMobile());
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.setChangeIphone_code1:
				String phone = setChangeIphone_edit1.getText().toString();
				// The number is checked locally first, so a malformed entry never sends a request.
				if (!StringManager.isMobileNO(phone))
				{
					setChangeIphone_edit1.requestFocus();
					ToastManager.showShort(SetChangeIPhoneActivity.this,
							"请输入有效的11位手机号码");
				} else
				{
					BaseApplication base = (BaseApplication) getApplication();
					base.getUser_2().getId();
					Map<String, String> parameters = DataHandler
							.getParameters("4");
					parameters.put("cellPhone", phone);
					// Only a successful reply starts the timer, so the button stays enabled while
					// this request is in flight.
					JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(parameters), null, phoneLisen,DataHandler.getEor(SetChangeIPhoneActivity.this));
					requen.add(request);
				}
				break;
			case R.id.setChangeIphone_ok:
				String phone1 = setChangeIphone_edit1.getText().toString();
				String register_notecode = setChangeIphone_edit2.getText().toString();
				if (!StringManager.isMobileNO(phone1)) {
					setChangeIphone_edit1.requestFocus();
					ToastManager.showShort(SetChangeIPhoneActivity.this, "请输入有效的11位手机号码");
				} else if (TextUtils.isEmpty(register_notecode)) {
					Toast.makeText(SetChangeIPhoneActivity.this, getResources().getString(R.string.tv_notecode_error), Toast.LENGTH_SHORT).show();
				} else {
					BaseApplication baseApp = (BaseApplication) getApplication();
					// Confirm sends the user id, the new number and the typed code in one request.
					// The code is only checked for being non-empty before it is sent.
					Map<String, String> parameters = DataHandler.getParameters("174");
					parameters.put("user_id", baseApp.getUser_2().getId() + "");
					parameters.put("newMobile", phone1);
					parameters.put("randomCode", register_notecode);
					JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(parameters), null, reqLisen,DataHandler.getEor(SetChangeIPhoneActivity.this));
					requen.add(request);

				}
				break;
			default:
				break;
		}
	}

	private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>()
	{
		@Override
		public void onResponse(JSONObject response)
		{
			Toast.makeText(SetChangeIPhoneActivity.this,JSONManager.getMsg(response),Toast.LENGTH_SHORT).show();
			// The countdown is stopped and the code button is reset whatever the outcome, so after
			// a failed attempt the user can request a fresh code at once.
			timeCount.cancel();
			setChangeIphone_code1.setText("获取验证码");
			setChangeIphone_code1.setClickable(true);
			// An error value of -1 means success. The new number is read back from the input
			// field, so it reflects the field's content when the reply arrives, not when the
			// request was sent.
			if(JSONManager.getError(response) == -1){
				String phone = setChangeIphone_edit1.getText().toString();
				BaseApplication baseApp =(BaseApplication)getApplication();
				User user = baseApp.getUser_2();
				user.setMobile(phone);
				setChangeIphone_text1.setText(phone);
				setChangeIphone_edit1.setText("");
				setChangeIphone_edit2.setText("");
			}
		}
	};
	
	private Response.Listener<JSONObject> phoneLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			// The message toast is skipped when DOMAIN equals one fixed address. The failure
			// branch below still shows the message, so errors are shown for every domain.
			if(!DataHandler.DOMAIN.equals("https://www.lending-platform.example")){
				Toast.makeText(SetChangeIPhoneActivity.this,JSONManager.getMsg(response),Toast.LENGTH_SHORT).show();
			}
			if (JSONManager.getError(response) == -1)
			{
				timeCount.start();
			}else{
				Toast.makeText(SetChangeIPhoneActivity.this,JSONManager.getMsg(response),Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
	
	/**
	 * Drives the code button between requests. Each tick disables it and shows whole seconds left:
	 * for example, 42500 ms left gives 42500 / 1000 = 42, shown as "42秒". Finishing restores the
	 * label and makes the button clickable again.
	 */
	class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			setChangeIphone_code1.setText("获取验证码");
			setChangeIphone_code1.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			setChangeIphone_code1.setClickable(false);
			setChangeIphone_code1.setText(millisUntilFinished / 1000 + "秒");
		}
		
	}
	
}
