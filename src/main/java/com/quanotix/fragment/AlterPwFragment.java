/*
 * Screen for changing either the login password or the trading password, chosen by the "type"
 * argument. On creation it asks the server for the user's phone number and shows it masked. The
 * "get code" button checks the entered passwords locally, then requests an SMS code to that
 * number. The OK button sends the old and new passwords, each encrypted with encrypt3DES, together
 * with the phone number and the SMS code. The touch handler picks which on-screen keyboard each
 * field uses, and all requests go through one Volley queue that is stopped with the view.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.view.KeyboardNormol;
import com.quanotix.wyt.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class AlterPwFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

	private Button getcode;
	private FragmentActivity act;
	private EditText old;
	private EditText neww;
	private EditText newpass2;
	private EditText code;
	private TextView phone_text;
	private Button bnOK;
	/**
	 * Filled only by phoneLisen, so it is null until that reply arrives; both the SMS-code request
	 * and the commit send whatever it holds at that moment.
	 */
	private String phoneNum;
	/**
	 * Set from the "type" argument on each commit and read again inside the commit's response
	 * listener.
	 */
	private boolean isLoginPwd;
	/**
	 * ctx and atv both hold the same activity; they are passed to KeyboardNormol in onTouch.
	 */
	private Context ctx;
	private Activity atv;
	private InputMethodManager imm;

	/**
	 * The "type" argument is required: requestCommit dereferences it, so a fragment built without
	 * this factory would throw on commit.
	 */
	public static AlterPwFragment getNewInstance(String type) {
		AlterPwFragment ff = new AlterPwFragment();
		Bundle bun = new Bundle();
		bun.putString("type", type);
		ff.setArguments(bun);
		return ff;
	}

	private RequestQueue requen;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ctx=getActivity();
		atv=getActivity();
		imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = inflater.inflate(R.layout.fragment_alter_pw, container, false);
		// The queue must exist before onInit, which adds the phone request to it.
		requen = Volley.newRequestQueue(act);
		// The reply is delivered later on the main thread, after this method has bound phone_text,
		// so calling onInit before the lookups below is fine.
		onInit();
		getcode = (Button) v.findViewById(R.id.getcode);
		bnOK = (Button) v.findViewById(R.id.bn_ok);
		old = (EditText) v.findViewById(R.id.old_pw);
		old.setOnTouchListener(this);
		neww = (EditText) v.findViewById(R.id.new_pw);
		neww.setOnTouchListener(this);
		newpass2 = (EditText) v.findViewById(R.id.new_pw_re);
		newpass2.setOnTouchListener(this);
		phone_text = (TextView) v.findViewById(R.id.phone_text);
		code = (EditText) v.findViewById(R.id.code);
		code.setOnTouchListener(this);

		CheckBox cb = (CheckBox) v.findViewById(R.id.check_show_pw);
		getcode.setOnClickListener(this);
		bnOK.setOnClickListener(this);

		// Switches all three password fields between visible and masked text; the SMS code field
		// keeps its own input type.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					old.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					neww.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					newpass2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					old.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					neww.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					newpass2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		return v;
	}

	private Response.Listener<JSONObject> phoneLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			// getError returning -1 means success, the same convention the commit listener checks
			// on "error".
			if (JSONManager.getError(response) == -1) {
				try {
					phoneNum = response.getString("phoneNum");
					// Assumes at least 7 characters; an 11-digit number such as 13812345678 is
					// shown as 138****5678.
					int length3 = phoneNum.length();
					String substring3 = phoneNum.substring(0, 3);
					String substring4 = phoneNum.substring(7, length3);
					phone_text.setText("已验证安全手机: " + substring3 + "****" + substring4);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * Request code "111" with the cached user's id builds the URL; failures go to DataHandler's
	 * shared error listener.
	 */
	public void onInit() {
		BaseApplication base = (BaseApplication) getActivity().getApplication();
		User user = base.getUser_2();
		Map<String, String> parameters = DataHandler.getParameters("111");
		parameters.put("id", user.getId());
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(parameters), null, phoneLisen,
				DataHandler.getEor(getActivity()));
		requen.add(request);
	}

	// 提交事件
	@Override
	public void onClick(View v) {
		// The OK button commits directly, while the code button first validates every password
		// field and stops at the first failure.
		switch (v.getId()) {
		case R.id.bn_ok:
			requestCommit();
		break;
		case R.id.getcode:
			if (old.getText().toString().equals("")) {
				ToastManager.show(act, "请输入当前密码");
				old.requestFocus();
				break;
			}
		String newwpassword = neww.getText().toString();
		// Two lookaheads reject all-digit and all-letter input, so 6 to 16 letters and digits with
		// at least one of each are required: "abc123" passes, while "123456" and "abcdef" fail.
		String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
		boolean matches = newwpassword.matches(regex);
		if (!matches) {
			ToastManager.show(act, getResources().getString(R.string.tv_remaind));
			neww.requestFocus();
			break;
		}
		if (!newwpassword.equals(newpass2.getText().toString())) {
			ToastManager.show(act, "两次输入的密码不一致");
			newpass2.requestFocus();
			break;
		}
			ComAsk.getVerifyCode(phoneNum, act, getcode, false);
			break;

		}
	}

	/**
	 * Validates the fields in order (old, new, confirmation, SMS code), filling the parameter map
	 * as it goes; the first empty or mismatched field shows a toast, takes focus, and no request
	 * is sent.
	 */
	private void requestCommit() {
		isLoginPwd = getArguments().getString("type").equals("login");
		// "login" selects request code 105 and the login key names; any other type selects 104 and
		// the trading-password keys.
		Map<String, String> mp = DataHandler.getNewParameters(isLoginPwd ? "105" : "104");
		String tar = old.getText().toString();
		if (tar.equals("")) {
			ToastManager.show(act, "请输入当前密码");
			old.requestFocus();
		} else {
			mp.put(isLoginPwd ? "oldloginpwd" : "currentdealpwd", DataHandler.encrypt3DES(tar));
			tar = neww.getText().toString();
			if (tar.equals("")) {
				ToastManager.show(act, getResources().getString(R.string.tv_remaind));
				neww.requestFocus();
			} else if (!tar.equals(newpass2.getText().toString())) {
				ToastManager.show(act, "两次输入的密码不一致");
				newpass2.requestFocus();
			} else {
				mp.put(isLoginPwd ? "newloginpwd" : "newdealpwd", DataHandler.encrypt3DES(tar));
				mp.put("cellPhone", phoneNum);
				tar = code.getText().toString();
				if (tar.equals("")) {
					ToastManager.show(act, "请输入短信验证码");
					code.requestFocus();
				} else {
					mp.put("randomCode", tar);
					mp.put("id", ComAsk.getUser(act).getId() + "");

					Response.Listener<JSONObject> resq = new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								ToastManager.showShort(act, response.getString("msg"));
								// An "error" of -1 means success; the server's "msg" is shown in
								// every case.
								if (response.getInt("error") == -1) {
									act.finish();
									if (isLoginPwd) {
										User user = BaseApplication.getInstance().getUser_2();
										// Only the login password is cached locally, stored in the
										// same encrypted form that was sent.
										user.setPwd(DataHandler.encrypt3DES(neww.getText().toString()));
										BaseApplication.getInstance().setUser(user);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					};
					DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), resq, act);
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stopping the queue keeps pending replies from reaching this fragment's views after they
		// are torn down.
		if (requen != null) {
			requen.stop();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.old_pw:
			new KeyboardNormol(atv, ctx, (EditText) v).hideKeyboard();
		break;
		case R.id.new_pw:
			new KeyboardNormol(atv, ctx, (EditText) v).hideKeyboard();
		break;
		case R.id.new_pw_re:
			new KeyboardNormol(atv, ctx, (EditText) v).hideKeyboard();
		break;
		case R.id.code:
			new KeyboardNormol(atv, ctx, (EditText) v).showKeyboard();
			this.hideSoftInputMethod((EditText) v);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		break;

		default:
		break;
		}
		// Returning false lets the touch go on to the field's normal handling, so it still takes
		// focus and places the cursor.
		return false;
	}
	/**
	 * Works on two levels: the window mode keeps the system keyboard hidden, and the per-field
	 * setting stops it from opening on focus.
	 */
	public void hideSoftInputMethod(EditText ed){
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 通过反射关闭获取焦点时弹出的系统软键盘
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        String methodName = null;
        // API 16 and up use setShowSoftInputOnFocus, API 14–15 use setSoftInputShownOnFocus; below
        // 14 no method name is set.
        if(currentVersion >= 16){
            methodName = "setShowSoftInputOnFocus";
        }else if(currentVersion >= 14){
            //4.0
            methodName = "setSoftInputShownOnFocus";
        }
        // With no usable method, TYPE_NULL input type is the fallback for keeping the system
        // keyboard away; the NoSuchMethodException branch falls back the same way.
        if(methodName == null){
            ed.setInputType(InputType.TYPE_NULL);
        }else{
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(ed, false);
            } catch (NoSuchMethodException e) {
                ed.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
