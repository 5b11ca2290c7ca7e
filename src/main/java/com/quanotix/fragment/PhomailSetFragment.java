/*
 * Lets the user enter and submit a new safety email or mobile number. onCreateView reads the TYPE
 * argument: email gets an address keyboard and a 35-character limit, and any other type gets the
 * verification-code button and field. The save button and the code button share onClick. Saves go
 * through reqSavePhoneMail, which validates the input, builds the parameter map and posts it on
 * the queue created in onCreate. On success its listener finishes the host activity.
 */
package com.quanotix.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ActivityUtils;
import com.quanotix.manager.L;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机或邮箱设置
 * 
 */
public class PhomailSetFragment extends BaseFragment2 implements
		View.OnClickListener {
	/** 获取验证码 */
	private Button obtain;
	/** 电话或邮箱 */
	private EditText content;
	/**
	 * Set in onCreateView; only "email" and "phone" get their own checks and fields in
	 * reqSavePhoneMail.
	 */
	private String type;
	/**
	 * Assigned only in the non-email layout, so it is read only on the phone path.
	 */
	private EditText code;

	private RequestQueue requen;

	public static PhomailSetFragment getNewInstance(String type) {
		PhomailSetFragment pf = new PhomailSetFragment();
		Bundle bun = new Bundle();
		bun.putString("TYPE", type);
		pf.setArguments(bun);
		return pf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue lives from onCreate to onDestroy, so it outlasts any rebuild of the view in
		// between.
		requen = Volley.newRequestQueue(parent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		requen.stop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_set_phomail, container,
				false);

		type = getArguments().getString("TYPE");

		Button save = (Button) v.findViewById(R.id.bn_save);
		save.setOnClickListener(this);
		TextView tv = (TextView) v.findViewById(R.id.tv);

		content = (EditText) v.findViewById(R.id.phomail_edit);
		// Any type other than "email" falls to the phone layout, the only one that wires up obtain
		// and code.
		if ("email".equals(type)) {
			// 修改为输入类型邮箱
			content.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					35) });
			tv.setText(R.string.aqyx);
			save.setText(R.string.bcbjh);
			v.findViewById(R.id.is_gone).setVisibility(View.GONE);
		} else {
			obtain = (Button) v.findViewById(R.id.re_obtain);
			obtain.setOnClickListener(this);
			code = (EditText) v.findViewById(R.id.vali_code);

			tv.setText(R.string.aqsj);
			save.setText(R.string.bn_save);
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_save: // 向服务器提交
			reqSavePhoneMail();
			break;
		case R.id.re_obtain:
			// The number is checked before a code is requested; a bad number leaves the button
			// enabled and sends nothing.
			String phoneNo = content.getText().toString();
			if (!StringManager.isMobileNO(phoneNo)) {
				ToastManager.showShort(parent, "请填写正确的电话号码");
				break;
			}
			obtain.setText(R.string.re_obtain);
			// The button is disabled before the request and handed to ComAsk.getVerifyCode along
			// with the number and host activity.
			obtain.setEnabled(false);
			ComAsk.getVerifyCode(phoneNo, parent, obtain, false);
			break;
		}
	}

	/**
	 * 提交邮箱或手机
	 */
	private void reqSavePhoneMail() {
		// Each failed check shows a toast and returns before the request is sent.
		Map<String, String> mp = DataHandler.getNewParameters("7");
		String value = content.getText().toString();
		if ("email".equals(type)) {
			if (!StringManager.checkEmail(value)) {
				ToastManager.showShort(parent, "请填写正确的邮箱地址");
				return;
			}
			mp.put("OPT", "110");
			mp.put("emailaddress", value);
		} else if ("phone".equals(type)) {
			if (!StringManager.isMobileNO(value)) {
				ToastManager.showShort(parent, "请填写正确的手机号码");
				return;
			}
			mp.put("cellPhone", value);
			String codeText = code.getText().toString();
			// Codes shorter than four characters are rejected locally: "123" stops here, while
			// "1234" is sent as randomCode.
			if (codeText.length() < 4) {
				ToastManager.showShort(parent, getString(R.string.valicode_wrong));
				return;
			} else {
				mp.put("randomCode", codeText);
			}
		}
		Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				L.d("设置、修改 邮箱手机："+response.toString());

				
				try {
					// An error value of -1 means success; any other value only shows the server
					// message, and a reply without error or msg ends in the catch.
					if(response.getInt("error") == -1 ){
						if ("phone".equals(type)) {
							ToastManager.showShort(parent,
									response.getString("msg"));
							parent.finish(); // 手机设置成功之后直接关闭界面
						} else {
							ToastManager.showShort(parent,
									response.getString("msg"));
							ActivityUtils.closeVirtualKeyboard(parent);
							// On email success the activity closes only after the user presses the
							// button on this non-cancelable dialog.
							new AlertDialog.Builder(parent)
									.setTitle("设置成功")
									.setMessage(
											"安全邮箱设置成功，激活邮件已经发送至您输入的邮箱内，点击邮箱内的链接激活。")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													parent.finish();
												}
											}).setCancelable(false).show();
						}
					}else{
						ToastManager.showShort(parent,
								response.getString("msg"));
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		};
		// The user id is taken from the application's user and added only after every check above
		// has passed.
		BaseApplication ba = (BaseApplication) parent.getApplication();
		mp.put("id", new StringBuilder().append(ba.getUser_2().getId())
				.toString());
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), response,
				parent);

	}
}
