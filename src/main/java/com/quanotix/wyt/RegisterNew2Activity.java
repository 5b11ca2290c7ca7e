/*
 * Runs the second registration step for the phone number passed in the PHONE extra. The user types
 * an image captcha, which must match Code.getInstance().getCode() before an SMS code request is
 * sent. A successful reply starts a 60-second countdown that keeps the request button disabled.
 * Submitting checks the password pattern, then a non-empty SMS code, then the agreement checkbox,
 * in that order. It then sends the mobile number, the 3DES-encrypted password, the SMS code and an
 * optional referrer; success opens CreateGesturePasswordActivity. The touch and text listeners
 * only restyle the underline views and show or hide the clear icon of each field.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.activitya.CreateGesturePasswordActivity;
import com.quanotix.activitya.ProtocolActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.Code;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册2
 *
 */

public class RegisterNew2Activity extends BaseActivity implements
		View.OnClickListener,View.OnTouchListener {
	
	private TextView register_new2_phone;//手机号
	private EditText register_new2_et1;//验证码
	private EditText register_new2_et2;//短信验证码
	private EditText register_new2_et3;//密码
	private EditText register_new2_et4;//推荐人（选填）
	private CheckBox checkBox;//同意协议
	private Code code;//图形验证码工具
	private ImageView register_new2_photocode;//图形验证码	
	/**
	 * Created in initView during onCreate, so it is non-null by onDestroy; cancelling it there
	 * stops ticks from touching the views after the screen is gone.
	 */
	private TimeCount timeCount;
	private TextView register_new2_getcode;//获取短信验证码
	
	/**
	 * Underlines under the four inputs: the touched field's underline turns dark blue and the
	 * others turn gray.
	 */
	private View register_new2_view1;
	private View register_new2_view2;
	private View register_new2_view3;
	private View register_new2_view4;
	
	/**
	 * Clear icons, each visible only while its field has text.
	 */
	private ImageView register_new2_clear1;
	private ImageView register_new2_clear2;
	private ImageView register_new2_clear3;
	private ImageView register_new2_clear4;
	
	/**
	 * Phone number from the PHONE extra; it is shown in register_new2_phone, and the request reads
	 * its number back from that view.
	 */
	private String stringExtra;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_new2);
		TitleManager.showTitle(this, null, "手机快速注册", true, 0,
				R.string.tv_back, 0);
		stringExtra = getIntent().getStringExtra("PHONE");
		initView();
	}

	@Override
	protected void onDestroy() {
		timeCount.cancel();
		super.onDestroy();
	}

	private void initView(){
		
		// 60000 ms in total with a tick every 1000 ms gives the 60-second countdown before another
		// SMS code can be requested.
		timeCount = new TimeCount(60000, 1000);
		register_new2_phone=(TextView) findViewById(R.id.register_new2_phone);
		register_new2_phone.setText(stringExtra);;//手机号
	
		register_new2_photocode=(ImageView) findViewById(R.id.register_new2_photocode);
		// The captcha image is drawn once when the screen opens; tapping it draws a new bitmap
		// through Yanzhengma_Image_OnClickLister.
		register_new2_photocode.setImageBitmap(Code.getInstance().createBitmap());//图形验证码
		register_new2_photocode.setOnClickListener(new Yanzhengma_Image_OnClickLister());

		
		register_new2_getcode=(TextView) findViewById(R.id.register_new2_getcode);//获取短信验证码
		register_new2_getcode.setOnClickListener(this);
			
		// Tapping the background resets all four underlines to gray.
		LinearLayout register_new2_background=(LinearLayout) findViewById(R.id.register_new2_background);
		register_new2_background.setOnClickListener(this);
		
		register_new2_view1 = findViewById(R.id.register_new2_view1);
		register_new2_view2 = findViewById(R.id.register_new2_view2);
		register_new2_view3 = findViewById(R.id.register_new2_view3);
		register_new2_view4 = findViewById(R.id.register_new2_view4);
		
		register_new2_et1=(EditText) findViewById(R.id.register_new2_et1);
		register_new2_et2=(EditText) findViewById(R.id.register_new2_et2);
		register_new2_et3=(EditText) findViewById(R.id.register_new2_et3);
		register_new2_et4=(EditText) findViewById(R.id.register_new2_et4);

		register_new2_et1.setOnTouchListener(this);
		register_new2_et2.setOnTouchListener(this);
		register_new2_et3.setOnTouchListener(this);
		register_new2_et4.setOnTouchListener(this);
		
		register_new2_clear1 = (ImageView) findViewById(R.id.register_new2_clear1);
		register_new2_clear2 = (ImageView) findViewById(R.id.register_new2_clear2);
		register_new2_clear3 = (ImageView) findViewById(R.id.register_new2_clear3);
		register_new2_clear4 = (ImageView) findViewById(R.id.register_new2_clear4);
		
		register_new2_clear1.setOnClickListener(this);
		register_new2_clear2.setOnClickListener(this);
		register_new2_clear3.setOnClickListener(this);
		register_new2_clear4.setOnClickListener(this);
		
		checkBox = (CheckBox) findViewById(R.id.register_new2_checkbox);
		// The confirm button stays clickable whatever its color; onClick checks the agreement
		// again before sending.
		findViewById(R.id.register_new2_ok).setOnClickListener(this);
		findViewById(R.id.register_new2_protocol).setOnClickListener(this);
		
		//勾选同意协议时确认按钮为蓝色，否则为灰色
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					findViewById(R.id.register_new2_ok).setBackgroundColor(Color.parseColor("#235383"));
				}else{
					findViewById(R.id.register_new2_ok).setBackgroundColor(Color.parseColor("#98AFC5"));
				}
				
			}
		});
		
		// initShow attaches the TextWatchers that toggle the clear icons.
		initShow();
		
		CheckBox register_new2_eye = (CheckBox) findViewById(R.id.register_new2_eye);
		
		//眼睛图框的状态改变时，切换密码的显示与隐藏
		register_new2_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					// The selection start is saved before the input type changes and restored
					// after it, so the cursor stays in place when the password switches between
					// visible and masked.
					int pos = register_new2_et3.getSelectionStart();
					register_new2_et3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					register_new2_et3.setSelection(pos);
				}else{					
					int pos = register_new2_et3.getSelectionStart();
					register_new2_et3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					register_new2_et3.setSelection(pos);
				}
				
			}
		});
		
	}
	
	/**
	 * Each watcher reads the whole field on every change, so an empty field hides its clear icon
	 * and any text shows it; only onTextChanged does any work.
	 */
	private void initShow(){
		
		register_new2_et1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String ed1 = register_new2_et1.getText().toString();
				if(ed1.isEmpty() || ed1.equals("")){
					register_new2_clear1.setVisibility(View.GONE);
				}else{
					register_new2_clear1.setVisibility(View.VISIBLE);
				}
								
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		register_new2_et2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String ed1 = register_new2_et2.getText().toString();
				if(ed1.isEmpty() || ed1.equals("")){
					register_new2_clear2.setVisibility(View.GONE);
				}else{
					register_new2_clear2.setVisibility(View.VISIBLE);
				}				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		register_new2_et3.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String ed1 = register_new2_et3.getText().toString();
				if(ed1.isEmpty() || ed1.equals("")){
					register_new2_clear3.setVisibility(View.GONE);
				}else{
					register_new2_clear3.setVisibility(View.VISIBLE);
				}				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		register_new2_et4.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String ed1 = register_new2_et4.getText().toString();
				if(ed1.isEmpty() || ed1.equals("")){
					register_new2_clear4.setVisibility(View.GONE);
				}else{
					register_new2_clear4.setVisibility(View.VISIBLE);
				}				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * Runs for every motion event on a field: it highlights that field's underline and grays the
	 * rest. It returns false so the touch is not consumed, and the EditText still takes focus and
	 * places the cursor.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (v.getId()) {
		case R.id.register_new2_et1:
			register_new2_view1.setBackgroundColor(Color.parseColor("#235383"));
			register_new2_view2.setBackgroundColor(Color.parseColor("#E9E9E9"));
			register_new2_view3.setBackgroundColor(Color.parseColor("#E9E9E9"));
			register_new2_view4.setBackgroundColor(Color.parseColor("#E9E9E9"));
			break;
		case R.id.register_new2_et2:
			register_new2_view1.setBackgroundColor(Color.parseColor("#E9E9E9"));
			register_new2_view2.setBackgroundColor(Color.parseColor("#235383"));
			register_new2_view3.setBackgroundColor(Color.parseColor("#E9E9E9"));
			register_new2_view4.setBackgroundColor(Color.parseColor("#E9E9E9"));
			break;
		case R.id.register_new2_et3:
			register_new2_view1.setBackgroundColor(Color.parseColor("#E9E9E9"));
			register_new2_view2.setBackgroundColor(Color.parseColor("#E9E9E9"));
			register_new2_view3.setBackgroundColor(Color.parseColor("#235383"));
			register_new2_view4.setBackgroundColor(Color.parseColor("#E9E9E9"));
			break;
		case R.id.register_new2_et4:
			register_new2_view1.setBackgroundColor(Color.parseColor("#E9E9E9"));
			register_new2_view2.setBackgroundColor(Color.parseColor("#E9E9E9"));
			register_new2_view3.setBackgroundColor(Color.parseColor("#E9E9E9"));
			register_new2_view4.setBackgroundColor(Color.parseColor("#235383"));
			break;
		default:
			break;
		}
		
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_new2_background:
			register_new2_view1.setBackgroundColor(Color.parseColor("#E9E9E9"));
			register_new2_view2.setBackgroundColor(Color.parseColor("#E9E9E9"));
			register_new2_view3.setBackgroundColor(Color.parseColor("#E9E9E9"));
			register_new2_view4.setBackgroundColor(Color.parseColor("#E9E9E9"));
			break;
		// Emptying a field fires its watcher, which then hides the clear icon.
		case R.id.register_new2_clear1:
			register_new2_et1.setText("");
			break;
		case R.id.register_new2_clear2:
			register_new2_et2.setText("");
			break;
		case R.id.register_new2_clear3:
			register_new2_et3.setText("");
			break;
		case R.id.register_new2_clear4:
			register_new2_et4.setText("");
			break;
		case R.id.register_new2_getcode: {
			//1.得到图形验证码
			String register_code=register_new2_et1.getText().toString();
			//2与生成的验证码进行校验
			if((register_code).equalsIgnoreCase(Code.getInstance().getCode())){
				//获取注册短信验证码
				String cellPhone = register_new2_phone.getText().toString();
				// The captcha matched, ignoring case. The request uses the phone number shown on
				// screen, and its reply goes to phoneLisen.
				Map<String, String> parameters = DataHandler
						.getParameters("173");
				parameters.put("cellPhone", cellPhone);
				JsonObjectRequest jr = new JsonObjectRequest(
						DataHandler.getBuildUrl(parameters), null, phoneLisen,
						DataHandler.getEor(this));
				requen.add(jr);
				
			}else{
				// A wrong captcha only shows the tv_code message; the image is not redrawn here.
				Toast.makeText(RegisterNew2Activity.this,
						this.getResources().getString(R.string.tv_code), Toast.LENGTH_SHORT).show();
			}
			
			break;
		}

		case R.id.register_new2_protocol:
			//路由到查看协议界面
			Map<String, Object> p = new HashMap<String, Object>();
			p.put("title", getString(R.string.tv_protocol));
			p.put("opt", "8");
			// Opens ProtocolActivity with the protocol title and opt "8".
			UIManager.switcher(this, ProtocolActivity.class, p);
			break;
		case R.id.register_new2_ok:
			//密码规则：6-16位，只含数字和字母，且必须同时包含数字和字母
			String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
			String phone = register_new2_phone.getText().toString();
			String register_pwd2=register_new2_et3.getText().toString();
			// For example, abc123 matches; 123456 fails the lookahead that rejects digits only;
			// abcdef fails the one that rejects letters only; abc12 fails the length of 6 to 16.
			boolean matches = register_pwd2.matches(regex);
			if(!matches){
				Toast.makeText(RegisterNew2Activity.this,
						this.getResources().getString(R.string.tv_remaind), Toast.LENGTH_SHORT).show();
				break;
			}
			
			String register_notecode=register_new2_et2.getText().toString();
			// Only emptiness is checked here; the code itself goes to the server for checking.
			if(TextUtils.isEmpty(register_notecode)){
				Toast.makeText(RegisterNew2Activity.this,
						this.getResources().getString(R.string.tv_notecode_error), Toast.LENGTH_SHORT).show();
				break;
			}
			
			//判断协议
			boolean isProtocol = checkBox.isChecked();

			// Checked last, so a bad password or an empty SMS code is reported before a missing
			// agreement.
			if (!isProtocol) {
				Toast.makeText(RegisterNew2Activity.this, "请阅读并同意【示例平台用户注册协议】", Toast.LENGTH_SHORT)
						.show();
				break;
			}				
			
			Map<String, String> parameters = DataHandler
					.getParameters("2");
			parameters.put("mobile", phone);
			// Only the encrypted password goes into the request parameters.
			parameters.put("pwd", DataHandler.encrypt3DES(register_pwd2));
			parameters.put("mobileCode", register_notecode);
			
			// referrerName is added only when the optional field has text.
			if(register_new2_et4.getText().length()>0){
				parameters.put("referrerName", register_new2_et4.getText().toString());
			}
			JsonObjectRequest jr = new JsonObjectRequest(
					DataHandler.getBuildUrl(parameters), null, reqLisen,
					DataHandler.getEor(this));
			requen.add(jr);
			
			break;
			
		default:
			break;
		}
	}

	// 注册监听
	private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			// In both listeners, a JSONManager.getError result of -1 counts as success; any other
			// value shows the server message.
			int error = JSONManager.getError(response);
			if (error == -1) {
				Intent intent = new Intent();
				intent.setClass(RegisterNew2Activity.this, CreateGesturePasswordActivity.class);
				// Phone and password are read from the fields when the response arrives, so they
				// carry whatever the fields hold at that moment.
				intent.putExtra("name", register_new2_phone.getText().toString());
				intent.putExtra("pwd", register_new2_et3.getText().toString());
				intent.putExtra("registerType", "2");
				intent.putExtra("isOpen", "0");
				startActivity(intent);
				
			} else {
				
				Toast.makeText(RegisterNew2Activity.this,
						JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			}
		}
	};

	private Response.Listener<JSONObject> phoneLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			// Unless DOMAIN equals this string, the server message is shown on every reply, so a
			// failure then shows it twice.
			if (!DataHandler.DOMAIN.equals("https://www.lender.example")) {
				Toast.makeText(RegisterNew2Activity.this,
						JSONManager.getMsg(response), Toast.LENGTH_SHORT)
						.show();
			}
			int error = JSONManager.getError(response);
			if (error == -1) {
				// The countdown starts only after a successful reply; until then the button stays
				// clickable.
				timeCount.start();
			} else {
				Toast.makeText(RegisterNew2Activity.this,
						JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Countdown for the SMS button: each tick disables the button and shows the whole seconds
	 * left, and finishing restores the label and re-enables it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {//计时完毕时触发
			register_new2_getcode.setText("获取验证码");
			register_new2_getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {  // 计时过程显示
			register_new2_getcode.setClickable(false);
			// Integer division truncates, so 59500 ms left shows as 59秒.
			register_new2_getcode.setText(millisUntilFinished / 1000 + "秒");
			
		}
	}
	
	/**
	 * Redraws the captcha image on tap; the SMS button compares the typed text against
	 * Code.getInstance().getCode() at the moment it is clicked.
	 */
	private class Yanzhengma_Image_OnClickLister implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			
			register_new2_photocode.setImageBitmap(Code.getInstance().createBitmap());
		}
		
	}

}
