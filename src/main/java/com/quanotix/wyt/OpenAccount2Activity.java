/*
 * Collects a real name and an ID number and submits them along with a role choice. init asks the
 * server for saved details and writes them into the two fields; its handler also stores cellPhone1
 * and three protocol texts that onClick reads later. Touching an empty field raises that field's
 * hint label through the startPropertyAnim methods. Touching the other field or the background
 * lowers an empty field's label again by reversing the stored animators. The animaState and
 * animaRecover flags track which labels are up. On confirm, onClick checks the inputs and hands
 * the request to PaymentManager.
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

public class OpenAccount2Activity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * et1 is sent as realName and et2 as idNo; every field below whose name ends in 1 or 2 belongs
	 * to the matching input.
	 */
	private EditText name_new2_et1, name_new2_et2;
	/**
	 * Underline bars: the touched field's bar turns to the highlight colour and the other bar
	 * turns grey.
	 */
	private View name_new2_view1, name_new2_view2;
	/**
	 * Radio1 submits type "1" and Radio2 type "2"; if neither is checked, the form is not sent.
	 */
	private RadioButton name_new2_Radio1, name_new2_Radio2;
	/**
	 * Clear buttons; the TextWatchers show a button only while its field has text.
	 */
	private ImageView name_new2_clear1, name_new2_clear2;
	/**
	 * Hint labels; the TextWatchers blank a label once its field has text, and the animators move
	 * it.
	 */
	private TextView name_new2_text1, name_new2_text2;
	private CheckBox checkBox;
	private TextView login_new_ok;
	
	/**
	 * Animators for the first label, all assigned together by startPropertyAnim; they stay null
	 * until that first runs, which is why callers test animY before reversing all four.
	 */
	private ObjectAnimator animY;
	private ObjectAnimator animX;
	private ObjectAnimator animatorY;
	private ObjectAnimator animatorX;
	
	/**
	 * The same four animators for the second label, assigned by startPropertyAnim2.
	 */
	private ObjectAnimator animY2;
	private ObjectAnimator animX2;
	private ObjectAnimator animatorY2;
	private ObjectAnimator animatorX2;
	/**
	 * Whether the field has been touched at least once.
	 */
	private boolean animaState1 = false;
	/**
	 * Same flag for the second field; only its touch listener sets it, and nothing sets it back to
	 * false.
	 */
	private boolean animaState2 = false;
	/**
	 * Whether the hint label is currently raised and may be moved back.
	 */
	private boolean animaRecover1 = false;
	/**
	 * Same flag for the second field; it is cleared whenever that label is animated back down.
	 */
	private boolean animaRecover2 = false;
	
	/**
	 * Overwritten with "1" or "2" on every submit that gets past the field checks.
	 */
	private String type = "1";
	/**
	 * Taken from the lookup response and sent as both cellPhone1 and UsrId; still null if the user
	 * submits before the response is handled.
	 */
	private String cellPhone1;
	// protocol texts delivered by the server
	private String optString1;
	private String optString2;
	private String optString3;
	private String stringPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_account2);
		TitleManager.showTitle(this, null, "\u8eab\u4efd\u8ba4\u8bc1", true, 0, R.string.tv_back, 0);
		// initView must come first, because the response handler created in init writes into the
		// EditText fields that initView looks up.
		initView();
		init();
	}


	
	@Override
	protected void init() {
		// Lookup request with code "163", whose response fills the form; the user id is sent under
		// both userId and user_id.
		Map<String, String> param = DataHandler.getParameters("163");
		
		param.put("userId", BaseApplication.getInstance().getUser_2().getId());
		param.put("user_id", BaseApplication.getInstance().getUser_2().getId());
		// The no-argument Handler binds to the thread running onCreate, the main thread, so
		// handleMessage may update views; msg.obj is parsed as JSON text.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// A parse failure, a null msg.obj included, is caught and printed, so fields set
				// before the failure keep their new values and the rest stay unchanged.
				try {
					MyJson jo = new MyJson(msg.obj.toString());
					name_new2_et1.setText(jo.optString("realName"));
					name_new2_et2.setText(jo.optString("idNo"));
					cellPhone1=jo.optString("cellPhone1");
					EditText[] edts = new EditText[] { name_new2_et1,
							name_new2_et2 };
					for (EditText edt : edts) {
						if (edt.isEnabled()) {
							
							break;
						}
					}
					optString1 = jo.optString("content1");
					optString2 = jo.optString("content2");
					optString3 = jo.optString("content3");
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		};
		DataHandler.sendPostRequest(requen, param, fa, handler, true, true);
		
	}

	private void initView() {
		name_new2_Radio1 = (RadioButton) findViewById(R.id.name_new2_Radio1);
		name_new2_Radio2 = (RadioButton) findViewById(R.id.name_new2_Radio2);
		// tapping the background moves empty field labels back
		LinearLayout name_new2_background = (LinearLayout) findViewById(R.id.name_new2_background);
		name_new2_background.setOnClickListener(this);
		findViewById(R.id.login_new_ok).setOnClickListener(this);
		findViewById(R.id.login_new_pass).setOnClickListener(this);
		checkBox =(CheckBox) findViewById(R.id.login_new_checkbox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					findViewById(R.id.login_new_ok).setBackgroundColor(Color.parseColor("#235383"));
				} else {
					findViewById(R.id.login_new_ok).setBackgroundColor(Color.parseColor("#235383"));
				}
			}
		});
		// All four protocol links go to onClick, which opens Protocol2Activity with a title and
		// one of the stored texts.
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
		
		// Highlights this field and raises its label when the field is empty, then lowers the
		// other field's label if that field is empty and its label is up.
		name_new2_et1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// onTouch fires for every event of a gesture; raised becomes true once the label
				// is up, so the down event starts the animation and the later move and up events
				// skip it.
				boolean raised = animaRecover1 && animY != null;
				animaState1 = true;
				// Stays true while the label is up and becomes true for an empty field, marking
				// the label as raised; a field with text leaves it false, because its label is
				// blank and is never raised.
				animaRecover1 = raised || name_new2_et1.getText().toString().isEmpty();

				name_new2_view1.setBackgroundColor(Color.parseColor("#235383"));
				name_new2_view2.setBackgroundColor(Color.parseColor("#E9E9E9"));
				
				String text = name_new2_et1.getText().toString();
				if ((text.isEmpty() || text.equals("")) && !raised) {
					name_new2_view1.setBackgroundColor(Color
							.parseColor("#235383"));
					name_new2_text1
							.setTextColor(Color.parseColor("#235383"));
					startPropertyAnim(name_new2_text1);
				}
				// The other label is lowered only if that field was touched before, is empty and
				// has its label up; clearing animaRecover2 makes the next touch on field 2 raise
				// its label again.
				if (animaState2) {
					String text2 = name_new2_et2.getText().toString();
					if (text2.isEmpty() || text2.equals("")) {
						if (animaRecover2) {
							name_new2_view2.setBackgroundColor(Color
									.parseColor("#E9E9E9"));
							name_new2_text2.setTextColor(Color
									.parseColor("#999999"));
							animaRecover2 = false;
							// startPropertyAnim2 assigns all four animators together, so testing
							// one of them covers the rest.
							if (animY2 != null) {
								animY2.reverse();
								animX2.reverse();
								animatorY2.reverse();
								animatorX2.reverse();
							}
						}
					}
				}
				// Returning false lets the EditText handle the touch as usual, so it still takes
				// focus and places the cursor.
				return false;
			}
		});
		// The first field's listener with the roles swapped: highlight field 2 and raise its
		// label, then lower field 1's label if it is empty and up.
		name_new2_et2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean raised = animaRecover2 && animY2 != null;
				animaState2 = true;
				animaRecover2 = raised || name_new2_et2.getText().toString().isEmpty();
				name_new2_view2.setBackgroundColor(Color.parseColor("#235383"));
				name_new2_view1.setBackgroundColor(Color.parseColor("#E9E9E9"));
				
				String text = name_new2_et2.getText().toString();
				if ((text.isEmpty() || text.equals("")) && !raised) {
					name_new2_view2.setBackgroundColor(Color
							.parseColor("#235383"));
					name_new2_text2
							.setTextColor(Color.parseColor("#235383"));
					startPropertyAnim2(name_new2_text2);


				}
				if (animaState1) {
					String text2 = name_new2_et1.getText().toString();
					if (text2.isEmpty() || text2.equals("")) {
						if (animaRecover1) {
							name_new2_view1.setBackgroundColor(Color
									.parseColor("#E9E9E9"));
							name_new2_text1.setTextColor(Color
									.parseColor("#999999"));
							animaRecover1 = false;
							if (animY != null) {
								animY.reverse();
								animX.reverse();
								animatorY.reverse();
								animatorX.reverse();
							}
						}
					}

				}
				return false;
			}
		});

		name_new2_et1.addTextChangedListener(new TextWatcher() {
			/**
			 * Shows the hint text while the field is empty and the clear button while it has text.
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = name_new2_et1.getText().toString();
				// Clearing the field, whether from the clear button or a blank lookup value, comes
				// through here too and restores the hint text.
				if (text.isEmpty() || text.equals("")) {
					name_new2_text1.setText("\u8bf7\u8f93\u5165\u771f\u5b9e\u59d3\u540d");
					name_new2_clear1.setVisibility(View.GONE);

				} else {
					name_new2_text1.setText("");
					name_new2_clear1.setVisibility(View.VISIBLE);
					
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

		// Same behaviour for the ID field, with its own hint text.
		name_new2_et2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = name_new2_et2.getText().toString();
				if (text.isEmpty() || text.equals("")) {
					name_new2_text2.setText("\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7\u7801");
					name_new2_clear2.setVisibility(View.GONE);

				} else {
					name_new2_text2.setText("");
					name_new2_clear2.setVisibility(View.VISIBLE);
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.name_new2_clear1:
			// setText("") fires the TextWatcher, which restores the hint and hides this button;
			// the label's position does not change here.
			name_new2_et1.setText("");
			break;
		case R.id.name_new2_clear2:
			name_new2_et2.setText("");
			break;
		case R.id.name_new2_background:
			// Both checks run, so one tap can lower both labels; a field that holds text keeps its
			// label state.
			if (animaState1) {
				String text = name_new2_et1.getText().toString();
				if (text.isEmpty() || text.equals("")) {
					if (animaRecover1) {
						name_new2_view1.setBackgroundColor(Color
								.parseColor("#E9E9E9"));
						name_new2_text1.setTextColor(Color
								.parseColor("#999999"));
						animaRecover1 = false;
						if (animY != null) {
							animY.reverse();
							animX.reverse();
							animatorY.reverse();
							animatorX.reverse();
						}
					}
				}

			}
			if (animaState2) {
				String text = name_new2_et2.getText().toString();
				if (text.isEmpty() || text.equals("")) {
					if (animaRecover2) {
						name_new2_view2.setBackgroundColor(Color
								.parseColor("#E9E9E9"));
						name_new2_text2.setTextColor(Color
								.parseColor("#999999"));
						animaRecover2 = false;
						if (animY2 != null) {
							animY2.reverse();
							animX2.reverse();
							animatorY2.reverse();
							animatorX2.reverse();
						}
					}
				}
			}
			break;
		case R.id.login_new_ok:
			String name = name_new2_et1.getText().toString();
			String id = name_new2_et2.getText().toString();
			// Checks run in order: name, then ID, then role, then agreement. The first failure shows
			// a message and leaves the switch, so no request is sent.
			if (VUtil.trView(name_new2_et1)) {
				ToastManager.showShort(this, "\u8bf7\u8f93\u5165\u771f\u5b9e\u59d3\u540d");
				name_new2_et1.requestFocus();
				break;
			} else if (VUtil.trView(name_new2_et2)) {
				ToastManager.showShort(this, "\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7");
				name_new2_et2.requestFocus();
				break;
			} else if (name_new2_Radio1.isChecked()) {
				// The radio buttons are tested in order, so if both were checked Radio1 wins and
				// type becomes "1".
				type = "1";
			} else if (name_new2_Radio2.isChecked()) {
				type = "2";
			} else {
				Toast.makeText(this, "\u8bf7\u52fe\u9009\u81ea\u5df1\u4e3a\u51fa\u501f\u4eba/\u501f\u6b3e\u4eba",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (!checkBox.isChecked()) {
				Toast.makeText(this, "\u8bf7\u9605\u8bfb\u5e76\u540c\u610f\u534f\u8bae", Toast.LENGTH_SHORT).show();
				break;
			}
			// Submit request with code "162"; concatenating "" turns whatever getId returns into a
			// String, and a null id would become "null".
			Map<String, String> param = DataHandler.getParameters("162");
			param.put("userId", BaseApplication.getInstance().getUser_2().getId()+"");
			try {
				param.put("type", type);
				param.put("realName", name);
				param.put("idNo", id);
				param.put("cellPhone1",cellPhone1);
				param.put("UsrId",cellPhone1);
				param.put("randomCode1", "1234");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached only after all four checks pass; the collected parameters go to
			// PaymentManager.sendProcessToPay.
			PaymentManager.sendProcessToPay(fa, requen, param, "\u5f00\u6237", true);
			break;
		// Every protocol case builds a new map with a title and one stored text and opens
		// Protocol2Activity; content is null if init's response has not arrived yet.
		case R.id.login_new_protocol1:
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("title", "\u534e\u5174\u94f6\u884c\u4e09\u65b9\u534f\u8bae");
			params.put("content", optString1);
			UIManager.switcher(OpenAccount2Activity.this, Protocol2Activity.class, params);
			break;
		case R.id.login_new_protocol2:
			Map<String, Object> params1 = new HashMap<String, Object>();
			params1.put("title", "\u534e\u5174\u94f6\u884c\u4e09\u65b9\u534f\u8bae");
			params1.put("content", optString1);
			UIManager.switcher(OpenAccount2Activity.this, Protocol2Activity.class, params1);
			break;
		case R.id.login_new_protocol3:
			Map<String, Object> params2 = new HashMap<String, Object>();
			params2.put("title", "\u7528\u6237\u6388\u6743\u534f\u8bae");
			params2.put("content", optString2);
			UIManager.switcher(OpenAccount2Activity.this, Protocol2Activity.class, params2);
			break;
		case R.id.login_new_protocol4:
			Map<String, Object> params3 = new HashMap<String, Object>();
			params3.put("title", "\u6388\u6743\u4e66");
			params3.put("content", optString3);
			UIManager.switcher(OpenAccount2Activity.this, Protocol2Activity.class, params3);
			break;
		// The loop skips this activity so that it is still alive to start MainActivity3; it
		// finishes itself only after that.
		case R.id.login_new_pass:
			BaseApplication app = (BaseApplication)this.getApplication();
			for (Activity activity : app.activitys) {
				if (activity != OpenAccount2Activity.this) {
					activity.finish();
				}
			}
			
			UIManager.switcher(OpenAccount2Activity.this, MainActivity3.class);
			OpenAccount2Activity.this.finish();
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request code 333 closes this screen, whatever the resultCode.
		if (requestCode == 333) {
			finish();
		}
	}
	/**
	 * Shrinks the hint label of the first field and moves it up and to the left.
	 */
	private void startPropertyAnim(View view) {
		// Each call replaces the stored animators; with evenly spaced keyframes the scale reaches
		// 0.6 halfway through its progress, and the offsets reach -80 px in Y and -55 px in X a
		// third of the way, then hold, so reversing returns the label to scale 1 at offset 0.
		animY = ObjectAnimator
				.ofFloat(view, "scaleY", new float[] { 1f, 0.6f, 0.6f });
		animY.setDuration(400);
		animY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@SuppressLint("NewApi")
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = ((Float) animation.getAnimatedValue())
						.floatValue();
			}
		});
		animY.start();

		animX = ObjectAnimator
				.ofFloat(view, "scaleX", new float[] { 1f, 0.6f, 0.6f });
		animX.setDuration(400);
		animX.start();

		animatorY = ObjectAnimator.ofFloat(view, "translationY", new float[] {
				0f, -80f, -80f, -80f });
		animatorY.setDuration(500);
		animatorY.start();

		animatorX = ObjectAnimator.ofFloat(view, "translationX", new float[] {
				0f, -55f, -55f, -55f });
		animatorX.setDuration(500);
		animatorX.start();

	}
	/**
	 * Shrinks the hint label of the second field and moves it up and to the left.
	 */
	private void startPropertyAnim2(View view) {
		// Uses the same keyframes as startPropertyAnim except the X offset, which is -65 px
		// instead of -55 px.
		animY2 = ObjectAnimator
				.ofFloat(view, "scaleY", new float[] { 1f, 0.6f, 0.6f });
		animY2.setDuration(400);
		animY2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@SuppressLint("NewApi")
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = ((Float) animation.getAnimatedValue())
						.floatValue();
			}
		});
		animY2.start();

		animX2 = ObjectAnimator
				.ofFloat(view, "scaleX", new float[] { 1f, 0.6f, 0.6f });
		animX2.setDuration(400);
		animX2.start();

		animatorY2 = ObjectAnimator.ofFloat(view, "translationY", new float[] {
				0f, -80f, -80f, -80f });
		animatorY2.setDuration(500);
		animatorY2.start();

		animatorX2 = ObjectAnimator.ofFloat(view, "translationX", new float[] {
				0f, -65f, -65f, -65f });
		animatorX2.setDuration(500);
		animatorX2.start();

	}
}
