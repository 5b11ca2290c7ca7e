/*
 * Shows an identity-verification form that takes a real name and an ID number, with the hint label
 * above each field animating up and shrinking when the field is touched while empty. onCreate
 * builds the views, then init asks the server for three agreement texts and stores them for the
 * agreement links. Touch listeners, the background tap and the text watchers share the
 * animaState/animaRecover flags and the animator fields to decide when a label rises or drops
 * back. Submitting checks the form and hands the data to PaymentManager. The skip button and a
 * result with request code 333 both clear the other tracked activities and open MainActivity3.
 */
package com.quanotix.wyt;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.PaymentManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.MyJson;
import com.quanotix.utils.VUtil;

import java.util.HashMap;
import java.util.Map;

public class Name_AuthenticationActivity extends BaseActivity implements View.OnClickListener{
	private EditText name_new2_et1;
	private EditText name_new2_et2;
	private TextView name_new2_text1;
	private TextView name_new2_text2;
	private ImageView name_new2_clear1;
	private ImageView name_new2_clear2;
	/**
	 * Set once the matching field has been touched and never cleared again. They gate every
	 * attempt to reverse that field's label animation.
	 */
	private boolean animaState1 = false;
	private boolean animaState2 = false;
	private View name_new2_view1;
	private View name_new2_view2;
	/**
	 * Created only inside startPropertyAnim and replaced on each call. reverse() on them is
	 * reached only when animaRecover1 is true, and that flag becomes true only after these have
	 * been created.
	 */
	private ObjectAnimator animX;
	private ObjectAnimator animY;
	private ObjectAnimator animatorX;
	private ObjectAnimator animatorY;
	/**
	 * True while the field's label is raised and so can be dropped back. Example: the first touch
	 * on an empty name field sets it to true and raises the label. Touching the ID field while the
	 * name is still empty reverses that label and sets it back to false.
	 */
	private boolean animaRecover1 = false;
	private boolean animaRecover2 = false;
	private ObjectAnimator animX2;
	private ObjectAnimator animY2;
	private ObjectAnimator animatorX2;
	private ObjectAnimator animatorY2;
	private CheckBox checkBox;
	private TextView login_new_ok;
	private RadioButton name_new2_Radio1;
	private RadioButton name_new2_Radio2;
	private String stringPhone;
	/**
	 * Sent as "type" on submit, where it is set to "1" or "2" from the checked radio button before
	 * any request goes out.
	 */
	private String type="1";
	/**
	 * Agreement texts filled by the handler in init. They stay null until a response has been
	 * parsed, and a null is passed on as the page content.
	 */
	private String optString1;
	private String optString2;
	private String optString3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name__authentication);
		TitleManager.showTitle(this, null, "身份认证", true, 0, R.string.tv_back, 0);
		// getStringExtra gives null when the launching intent carries no "Phone" extra. This value
		// is later sent as both cellPhone1 and UsrId.
		this.stringPhone = this.getIntent().getStringExtra("Phone");
		initView();
		init();
	}

	@Override
	protected void init() {
		// The same user id is sent under both "userId" and "user_id". The request name "163" is
		// passed to DataHandler as it stands.
		Map<String, String> param = DataHandler.getParameters("163");			
		param.put("userId", BaseApplication.getInstance().getUser_2().getId());
		param.put("user_id", BaseApplication.getInstance().getUser_2().getId());
		// Created in onCreate, so the handler runs on the main thread. If msg.obj does not parse,
		// the stack trace is printed and the three fields keep their earlier values.
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try {
					MyJson jo = new MyJson(msg.obj.toString());
					optString1 = jo.optString("content1");
					optString2 = jo.optString("content2");
					optString3 = jo.optString("content3");
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		DataHandler.sendPostRequest(requen, param, fa,handler, true ,true);
	}

	private void initView() {
		name_new2_Radio1 = (RadioButton) findViewById(R.id.name_new2_Radio1);
		name_new2_Radio2 = (RadioButton) findViewById(R.id.name_new2_Radio2);
		
		LinearLayout name_new2_background=(LinearLayout) findViewById(R.id.name_new2_background);
		name_new2_background.setOnClickListener(this);
		findViewById(R.id.login_new_ok).setOnClickListener(this);
		findViewById(R.id.login_new_pass).setOnClickListener(this);
		
		checkBox = (CheckBox) findViewById(R.id.login_new_checkbox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					findViewById(R.id.login_new_ok).setBackgroundColor(Color.parseColor("#235383"));
				} else {
					findViewById(R.id.login_new_ok).setBackgroundColor(Color.parseColor("#235383"));
				}
			}
		});
		findViewById(R.id.login_new_protocol1).setOnClickListener(this);
		findViewById(R.id.login_new_protocol2).setOnClickListener(this);
		findViewById(R.id.login_new_protocol3).setOnClickListener(this);
		findViewById(R.id.login_new_protocol4).setOnClickListener(this);
		
		name_new2_text1 = (TextView) findViewById(R.id.name_new2_text1);
		name_new2_text2 = (TextView) findViewById(R.id.name_new2_text2);
		name_new2_clear1 = (ImageView) findViewById(R.id.name_new2_clear1);
		name_new2_clear2 = (ImageView) findViewById(R.id.name_new2_clear2);
		name_new2_clear1.setOnClickListener(this);
		name_new2_clear2.setOnClickListener(this);
		name_new2_et1 = (EditText) findViewById(R.id.name_new2_et1);
		name_new2_et2 = (EditText) findViewById(R.id.name_new2_et2);
		name_new2_view1 = findViewById(R.id.name_new2_view1);
		name_new2_view2 = findViewById(R.id.name_new2_view2);
		//真实姓名
		name_new2_et1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// raised is true only when the label was already lifted by an earlier touch. That
				// stops a second touch from restarting the rise animation from scale 1.
				boolean raised = animaRecover1 && animY != null;
				animaState1 = true;
				// The flag stays true if the label was raised, or becomes true for an empty field,
				// since the animation is about to start. For a field that already has text and no
				// raised label, it becomes false and no animation is run.
				animaRecover1 = raised || name_new2_et1.getText().toString().isEmpty();
				
				name_new2_view1.setBackgroundColor(Color.parseColor("#235383"));
				name_new2_view2.setBackgroundColor(Color.parseColor("#E9E9E9"));
				
				String value = name_new2_et1.getText().toString();
				// value.isEmpty() already covers equals(""). The label rises only for an empty
				// field that is not raised yet.
				if ((value.isEmpty()||value.equals(""))&&!raised) {
					name_new2_view1.setBackgroundColor(Color.parseColor("#235383"));
					name_new2_text1.setTextColor(Color.parseColor("#235383"));
					startPropertyAnim(name_new2_text1);
				}
				// Touching this field drops the other field's label back, but only if that field
				// was touched before, is empty and still raised. This mirrors the background tap.
				if (animaState2) {
					String value2 = name_new2_et2.getText().toString();
					if ((value2.isEmpty()||value2.equals(""))&&animaRecover2) {
						name_new2_view2.setBackgroundColor(Color.parseColor("#E9E9E9"));
						name_new2_text2.setTextColor(Color.parseColor("#999999"));
						animaRecover2 = false;
						animY2.reverse();
						animX2.reverse();
						animatorY2.reverse();
						animatorX2.reverse();
					}
				}
				// Returning false lets the EditText still handle the touch itself, for focus and
				// cursor placement.
				return false;
			}
		});
		//身份证号
		name_new2_et2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Mirror of the name field's listener, using the second set of flags and
				// animators.
				boolean raised = animaRecover2 && animY2 != null;
				animaState2 = true;
				animaRecover2 = raised || name_new2_et2.getText().toString().isEmpty();
				
				name_new2_view2.setBackgroundColor(Color.parseColor("#235383"));
				name_new2_view1.setBackgroundColor(Color.parseColor("#E9E9E9"));
				
				String value2 = name_new2_et2.getText().toString();
				if ((value2.isEmpty()||value2.equals(""))&&!raised) {
					name_new2_view2.setBackgroundColor(Color.parseColor("#235383"));
					name_new2_text2.setTextColor(Color.parseColor("#235383"));
					startPropertyAnim2(name_new2_text2);
				}
				if (animaState1) {
					String value = name_new2_et1.getText().toString();
					if ((value.isEmpty()||value.equals(""))&&animaRecover1) {
						name_new2_view1.setBackgroundColor(Color.parseColor("#E9E9E9"));
						name_new2_text1.setTextColor(Color.parseColor("#999999"));
						animaRecover1 = false;
						animY.reverse();
						animX.reverse();
						animatorY.reverse();
						animatorX.reverse();
					}
				}
				return false;
			}
		});
		// Shows the hint text and hides the clear icon while the field is empty, and blanks the
		// hint and shows the icon once text exists. The clear buttons' setText("") also comes
		// through here and restores the hint.
		name_new2_et1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				String value = name_new2_et1.getText().toString();
				if (value.isEmpty()||value.equals("")) {
					name_new2_text1.setText("请输入真实姓名");
					name_new2_clear1.setVisibility(View.GONE);
				}else {
					name_new2_text1.setText("");
					name_new2_clear1.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		name_new2_et2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				String value2 = name_new2_et2.getText().toString();
				if (value2.isEmpty()||value2.equals("")) {
					name_new2_text2.setText("请输入身份证号码");
					name_new2_clear2.setVisibility(View.GONE);
				}else {
					name_new2_text2.setText("");
					name_new2_clear2.setVisibility(View.VISIBLE);
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_new_ok:
			String name = name_new2_et1.getText().toString();				
			String id = name_new2_et2.getText().toString();				
			// Checks run in order (name, ID, role, agreement); the first failure shows a toast and
			// leaves the switch, so no request is sent.
			if (VUtil.trView(name_new2_et1)) {
				ToastManager.showShort(this, "请输入真实姓名");
				name_new2_et1.requestFocus();
				break;
			}
			if (VUtil.trView(name_new2_et2)) {
				ToastManager.showShort(this, "请输入身份证号");
				name_new2_et2.requestFocus();
				break;
			}
			// With neither role selected, a toast is shown and the switch is left, so type keeps
			// its old value.
			if (name_new2_Radio1.isChecked()) {
				type="1";
			} else if (name_new2_Radio2.isChecked()) {
				type="2";
			} else {
				Toast.makeText(this, "请勾选自己为出借人/借款人", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!checkBox.isChecked()) {
				Toast.makeText(this, "请阅读并同意协议", Toast.LENGTH_SHORT).show();
				break;
			}
			Map<String, String> param = DataHandler.getParameters("162");			
			// The +"" turns the id into a String before it goes into the String map.
			param.put("userId", BaseApplication.getInstance().getUser_2().getId()+"");
			try {
				param.put("type", type);
				param.put("realName", name);
				param.put("idNo", id);
				param.put("cellPhone1", stringPhone);
				param.put("UsrId", stringPhone);	
				param.put("randomCode1", "1234");
			} catch (Exception e) {
				e.printStackTrace();
			}	
			// The built parameters and the "开户" label go to PaymentManager, which sends the
			// request. This screen takes no further step after the call.
			PaymentManager.sendProcessToPay(fa,requen, param,"开户", true );
			break;
		case R.id.name_new2_background:
			// A tap on the background lowers each raised label whose field is still empty. Fields
			// that hold text keep their state.
			if (animaState1) {
				String value = name_new2_et1.getText().toString();
				if ((value.isEmpty()||value.equals(""))&&animaRecover1) {
					name_new2_view1.setBackgroundColor(Color.parseColor("#E9E9E9"));
					name_new2_text1.setTextColor(Color.parseColor("#999999"));
					animaRecover1 = false;
					animY.reverse();
					animX.reverse();
					animatorY.reverse();
					animatorX.reverse();
				}
			}
			if (animaState2) {
				String value2 = name_new2_et2.getText().toString();
				if ((value2.isEmpty()||value2.equals(""))&&animaRecover2) {
					name_new2_view2.setBackgroundColor(Color.parseColor("#E9E9E9"));
					name_new2_text2.setTextColor(Color.parseColor("#999999"));
					animaRecover2 = false;
					animY2.reverse();
					animX2.reverse();
					animatorY2.reverse();
					animatorX2.reverse();
				}
			}
			break;
		case R.id.name_new2_clear1:
			// setText("") fires the text watcher, which restores the hint and hides this clear
			// icon.
			name_new2_et1.setText("");
			break;
		case R.id.name_new2_clear2:
			name_new2_et2.setText("");
			break;
		case R.id.login_new_protocol1:
			Map<String, Object> params1 = new HashMap<String, Object>();
			params1.put("title","华兴银行三方协议");
			// Both of the first two links open Protocol2Activity with optString1 under the same
			// title. The content is null if the init response has not been parsed yet.
			params1.put("content",optString1);
			UIManager.switcher(this, Protocol2Activity.class, params1);
			break;
		case R.id.login_new_protocol2:
			Map<String, Object> params2 = new HashMap<String, Object>();
			params2.put("title","华兴银行三方协议");
			params2.put("content",optString1);
			UIManager.switcher(this, Protocol2Activity.class, params2);
			break;
		case R.id.login_new_protocol3:
			Map<String, Object> params3 = new HashMap<String, Object>();
			params3.put("title","用户授权协议");
			params3.put("content",optString2);
			UIManager.switcher(this, Protocol2Activity.class, params3);
			break;
		case R.id.login_new_protocol4:
			Map<String, Object> params4 = new HashMap<String, Object>();
			params4.put("title","授权书");
			params4.put("content",optString3);
			UIManager.switcher(this, Protocol2Activity.class, params4);
			break;
		case R.id.login_new_pass:
			BaseApplication app = (BaseApplication) getApplication();
            // Finishes every tracked activity except this one, then opens MainActivity3 and
            // finishes this screen as well. MainActivity3 is opened before this screen finishes.
            for (Activity activity : app.activitys) {
                if (activity!=this) {
                	activity.finish();
				}
			}
            UIManager.switcher(this, MainActivity3.class);
            this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Runs the same cleanup and navigation as the skip button whenever request code 333
		// returns. resultCode and data are not checked.
		case 333:
			BaseApplication app = (BaseApplication) getApplication();
            for (Activity activity : app.activitys) {
                if (activity!=this) {
                	activity.finish();
				}
			}
            UIManager.switcher(this, MainActivity3.class);
            this.finish();
			break;

		default:
			break;
		}
	};
	
	/**
	 * Raises the name label in four parallel animations, each with repeated end keyframes. Scale
	 * goes from 1 to 0.6 over 400 ms and reaches 0.6 at the midpoint of the animated fraction,
	 * then holds. Translation moves 80 px up and 55 px left over 500 ms and reaches its end at one
	 * third of the fraction. reverse() plays these same keyframes backwards, so the label holds
	 * briefly and then returns to scale 1 at offset 0.
	 */
	private void startPropertyAnim(View v) {
		// 使用ObjectAnimator动画实现方法
		animY = ObjectAnimator.ofFloat((Object)v, "scaleY", new float[] {1f,0.6f,0.6f});
		animY.setDuration(400L);// 动画时长
		animY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			@SuppressLint("NewApi")
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
			}
		});
		animY.start();

		animX = ObjectAnimator.ofFloat((Object)v, "scaleX", new float[] {1f,0.6f,0.6f});
		animX.setDuration(400L);
		animX.start();

		// 使用ObjectAnimator动画实现方法
		animatorY = ObjectAnimator.ofFloat((Object)v, "translationY", new float[] {0f,-80f,-80f,-80f});
		animatorY.setDuration(500L);// 动画时长
		animatorY.start();
		animatorX = ObjectAnimator.ofFloat((Object)v, "translationX", new float[] {0f,-55f,-55f,-55f});
		animatorX.setDuration(500L);// 动画时长
		animatorX.start();
	}
	
	/**
	 * Same four animations for the ID label, stored in the second set of fields so that each label
	 * can be reversed on its own.
	 */
	private void startPropertyAnim2(View v) {
		// 使用ObjectAnimator动画实现方法
		animY2 = ObjectAnimator.ofFloat((Object)v, "scaleY", new float[] {1f,0.6f,0.6f});
		animY2.setDuration(400L);// 动画时长
		animY2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			@SuppressLint("NewApi")
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
			}
		});
		animY2.start();

		animX2 = ObjectAnimator.ofFloat((Object)v, "scaleX", new float[] {1f,0.6f,0.6f});
		animX2.setDuration(400L);
		animX2.start();

		// 使用ObjectAnimator动画实现方法
		animatorY2 = ObjectAnimator.ofFloat((Object)v, "translationY", new float[] {0f,-80f,-80f,-80f});
		animatorY2.setDuration(500L);// 动画时长
		animatorY2.start();
		// The leftward offset here is 65 px, against 55 px for the name label. The vertical rise
		// of 80 px is the same.
		animatorX2 = ObjectAnimator.ofFloat((Object)v, "translationX", new float[] {0f,-65f,-65f,-65f});
		animatorX2.setDuration(500L);// 动画时长
		animatorX2.start();
	}

}
