/*
 * First-time trade-password setup with SMS confirmation. onCreateView sends an opt 111 lookup for
 * the user's phone, and phoneLisen stores the number in phoneNum and shows it masked. Both buttons
 * share onClick, which first requires a valid new password and a loaded phone number. The code
 * button then asks ComAsk for an SMS code. The confirm button sends opt 104 with the encrypted
 * password, phone, entered code and user id, and the shared pwSetHandler handles the reply.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 首次设置交易密码：安全手机(opt 111)收短信验证码，提交新交易密码(opt 104，不带原密码)
 */
public class SetTransFragment extends SafeBaseFragment implements View.OnClickListener {

	private TextView phoneText;
	private EditText pw;
	private EditText pwRe;
	private EditText code;
	private Button getcode;
	private String phoneNum;

	public static SetTransFragment getNewInstance(String type) {
		SetTransFragment ff = new SetTransFragment();
		Bundle bun = new Bundle();
		bun.putString("type", type);
		ff.setArguments(bun);
		return ff;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_set_trans, container, false);
		phoneText = (TextView) v.findViewById(R.id.set_trans_phone);
		pw = (EditText) v.findViewById(R.id.set_trans_pw);
		pwRe = (EditText) v.findViewById(R.id.set_trans_pw_re);
		code = (EditText) v.findViewById(R.id.set_trans_code);
		getcode = (Button) v.findViewById(R.id.set_trans_getcode);
		getcode.setOnClickListener(this);
		v.findViewById(R.id.set_trans_ok).setOnClickListener(this);

		// This lookup uses getParameters and a plain JsonObjectRequest with a null body instead of
		// sendTrueRequest. Its reply therefore comes to a Response.Listener, and errors go to
		// DataHandler.getEor.
		Map<String, String> mp = DataHandler.getParameters("111");
		mp.put("id", ComAsk.getUser(parent).getId() + "");
		requen.add(new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, phoneLisen,
				DataHandler.getEor(parent)));
		return v;
	}

	private Response.Listener<JSONObject> phoneLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			// getError gives -1 on success; any other code leaves phoneNum null, which later
			// blocks both buttons.
			if (JSONManager.getError(response) == -1) {
				// optString yields an empty string when the key is missing, so phoneNum is not
				// null after a successful reply.
				phoneNum = response.optString("phoneNum");
				// Masks characters four to seven: 13812345678 shows as 138****5678. Numbers
				// shorter than seven characters are not displayed at all.
				if (phoneNum.length() >= 7 && phoneText != null) {
					phoneText.setText("已验证安全手机: " + phoneNum.substring(0, 3) + "****" + phoneNum.substring(7));
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		// The password rule is checked for both buttons, so requesting an SMS code also needs
		// valid, matching password fields.
		String err = checkPassword(pw, pwRe);
		if (err != null) {
			ToastManager.showShort(parent, err);
			return;
		}
		// Null covers a lookup that failed or has not returned; empty covers a reply without
		// phoneNum.
		if (phoneNum == null || phoneNum.length() == 0) {
			ToastManager.showShort(parent, "未获取到安全手机");
			return;
		}
		switch (v.getId()) {
		case R.id.set_trans_getcode:
			ComAsk.getVerifyCode(phoneNum, parent, getcode, false);
			break;
		case R.id.set_trans_ok:
			String randomCode = code.getText().toString().trim();
			if (randomCode.equals("")) {
				ToastManager.showShort(parent, "请输入短信验证码");
				code.requestFocus();
				return;
			}
			Map<String, String> mp = DataHandler.getNewParameters("104");
			mp.put("newdealpwd", DataHandler.encrypt3DES(pw.getText().toString()));
			mp.put("cellPhone", phoneNum);
			mp.put("randomCode", randomCode);
			mp.put("id", ComAsk.getUser(parent).getId() + "");
			DataHandler.sendTrueRequest(requen, mp, parent, pwSetHandler, true);
			break;
		}
	}
}
