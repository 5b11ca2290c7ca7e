/*
 * Form screen for opening a payment account from a real name, ID number and phone number. init
 * posts parameters built from "163" with the current user's id, and its Handler prefills the three
 * fields from the JSON reply. The confirm button runs requestCommit, which checks the fields in
 * order and only then lets gotoOpen send parameters built from "162" through PaymentManager.
 * onTouch swaps the system keyboard for KeyboardNormol on each field, and onActivityResult closes
 * the screen when request code 333 returns.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.PaymentManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.utils.MyJson;
import com.quanotix.utils.VUtil;
import com.quanotix.view.KeyboardNormol;
import com.quanotix.wyt.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class OpenAccountActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
	/**
	 * Same activity as this, kept as a FragmentActivity reference for the toast calls in
	 * requestCommit.
	 */
	private FragmentActivity act=OpenAccountActivity.this;
	private EditText edtRealname,edtIdNo,edtPhone;
	private Button bnOK;
	
	private InputMethodManager imm;
	private Context ctx;
	private Activity atv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_openpay);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.open_pay, true, 0, R.string.tv_back, 0);
		LinearLayout ll =(LinearLayout) findViewById(R.id.top_left_ll);
		ll.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// ctx and atv both point at this activity and are passed to every KeyboardNormol created
		// in onTouch.
		ctx    = this;
		atv    = this;
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}
	@Override
	public void findViews() {
		bnOK=(Button) findViewById(R.id.btnOpenPay);
		edtRealname=(EditText) findViewById(R.id.edtName);
		edtRealname.setOnTouchListener(this);
		edtIdNo=(EditText) findViewById(R.id.edtNo);
		edtIdNo.setOnTouchListener(this);
		edtPhone=(EditText) findViewById(R.id.edtPhone);
		edtPhone.setOnTouchListener(this);
		bnOK.setOnClickListener(this);
	}
	@Override
	protected void init() {
		Map<String, String> param=DataHandler.getParameters("163");
		// The same user id is sent under both "userId" and "user_id".
		param.put("userId", BaseApplication.getInstance().getUser_2().getId());
		param.put("user_id", BaseApplication.getInstance().getUser_2().getId());
		Handler h=new Handler(){
			public void handleMessage(Message msg) {
				try {
					// msg.obj is read through toString, so the Handler expects the reply body as
					// JSON text; any exception while parsing or filling is printed and leaves the
					// fields as already set.
					MyJson jo=new MyJson(msg.obj.toString());
					edtRealname.setText(jo.optString("realName"));
					edtIdNo.setText(jo.optString("idNo"));
					edtPhone.setText(jo.optString("cellPhone1"));
					for (EditText i : new EditText[] { edtRealname, edtIdNo, edtPhone }) {
						if(i.isEnabled()){
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		DataHandler.sendPostRequest(requen, param, fa, h, true,true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOpenPay:
			requestCommit();
			break;
		}
	}
	//请求开户的参数验证
	private void requestCommit()
	{
		// Checks run in order name, ID number, phone; only the first empty field gets a toast and
		// focus, and gotoOpen runs only when all three are filled.
		if (VUtil.trView(edtRealname)) {
			ToastManager.showShort(act, "请输入真实姓名");
			edtRealname.requestFocus();
		}else if (VUtil.trView(edtIdNo)) {
			ToastManager.showShort(act, "请输入身份证号");
			edtIdNo.requestFocus();
		}else if (VUtil.trView(edtPhone)) {
			ToastManager.showShort(act, "请输入手机号码");
			edtPhone.requestFocus();
		}else
		gotoOpen();
	}
	//提交开户请求
	private void gotoOpen()
	{
		Map<String, String> param=DataHandler.getParameters("162");
		param.put("userId", BaseApplication.getInstance().getUser_2().getId()+"");
		try {
			param.put("realName", VUtil.vtostr(edtRealname));
			param.put("idNo", VUtil.vtostr(edtIdNo));
			param.put("cellPhone1", VUtil.vtostr(edtPhone));
			// "UsrId" carries the phone number, the same value as "cellPhone1".
			param.put("UsrId", VUtil.vtostr(edtPhone));
			param.put("randomCode1", "1234");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// fa and requen come from BaseActivity; the request is sent even if reading a field threw
		// above, with whatever keys were added before the exception.
		PaymentManager.sendProcessToPay(fa, requen, param, "开户", true);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only request code 333 is handled, and it finishes this screen regardless of resultCode
		// or data.
		case 333:
			finish();
			break;
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.edtName:
			// The name and ID fields hide the KeyboardNormol keyboard; the phone field shows it
			// and suppresses the system keyboard both through hideSoftInputMethod and by hiding
			// any open input window.
			new KeyboardNormol(atv, ctx, edtRealname).hideKeyboard();
			break;
		case R.id.edtNo:
			new KeyboardNormol(atv, ctx, edtIdNo).hideKeyboard();
			break;
		case R.id.edtPhone:
			new KeyboardNormol(atv, ctx, edtPhone).showKeyboard();
			hideSoftInputMethod(edtPhone);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
	}
		// Returning false leaves the touch to the EditText, so focus and cursor placement still
		// happen.
		return false;
	}
	
	/**
	 * Stops the system keyboard from opening when the field gains focus, without disabling text
	 * input on newer APIs.
	 */
	public void hideSoftInputMethod(EditText ed) {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		int currentVersion = android.os.Build.VERSION.SDK_INT;
		String methodName = null;
		// API 16 and up use "setShowSoftInputOnFocus", API 14 and 15 "setSoftInputShownOnFocus";
		// below 14 no name is chosen, so the field falls back to TYPE_NULL. For example, SDK 15
		// picks "setSoftInputShownOnFocus".
		if (currentVersion >= 16) {
			methodName = "setShowSoftInputOnFocus";
		}
		else if (currentVersion >= 14) {
			methodName = "setSoftInputShownOnFocus";
		}
		if (methodName == null) {
			ed.setInputType(InputType.TYPE_NULL);
		}
		else {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			try {
				setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(ed, false);
			} catch (NoSuchMethodException e) {
				// If the method is not found at runtime the field also falls back to TYPE_NULL;
				// the other reflection failures are only printed.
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
