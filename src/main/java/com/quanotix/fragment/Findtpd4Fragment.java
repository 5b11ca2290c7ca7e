/*
 * Final step of a trade-password reset. It checks the two new-password fields with the shared
 * checkPassword rule, then sends an opt 104 request with the password encrypted by
 * DataHandler.encrypt3DES, the phone number from the arguments when present, and the user id. The
 * request goes through the queue created in SafeBaseFragment, and on a 200 reply pwSetHandler
 * reports success and closes the host activity.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.Map;

/**
 * 找回交易密码最后一步：身份已验证，设置新的交易密码(opt 104，不带原密码)
 */
public class Findtpd4Fragment extends SafeBaseFragment implements View.OnClickListener {

	private EditText pw;
	private EditText pwRe;

	/** cellPhone 为前一步验证过的手机号，可为 null */
	public static Findtpd4Fragment getNewInstance(String cellPhone) {
		// A null cellPhone is still put in the Bundle; getString then returns null, and onClick
		// leaves the field out.
		Findtpd4Fragment ff = new Findtpd4Fragment();
		Bundle arg = new Bundle();
		arg.putString("cellPhone", cellPhone);
		ff.setArguments(arg);
		return ff;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_find_tpd4, container, false);
		pw = (EditText) v.findViewById(R.id.find_tpd4_pw);
		pwRe = (EditText) v.findViewById(R.id.find_tpd4_pw_re);
		v.findViewById(R.id.find_tpd4_ok).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		String err = checkPassword(pw, pwRe);
		if (err != null) {
			ToastManager.showShort(parent, err);
			return;
		}
		Map<String, String> mp = DataHandler.getNewParameters("104");
		mp.put("newdealpwd", DataHandler.encrypt3DES(pw.getText().toString()));
		// Guards against a fragment built without getNewInstance, whose arguments are null.
		String cellPhone = getArguments() == null ? null : getArguments().getString("cellPhone");
		if (cellPhone != null) {
			mp.put("cellPhone", cellPhone);
		}
		mp.put("id", ComAsk.getUser(parent).getId() + "");
		DataHandler.sendTrueRequest(requen, mp, parent, pwSetHandler, true);
	}
}
