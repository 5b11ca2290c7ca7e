package com.quanotix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.Map;

/**
 * 找回交易密码最后一步：身份已验证，设置新的交易密码(opt 104，不带原密码)
 */
public class Findtpd4Fragment extends BaseFragment2 implements View.OnClickListener {

	private RequestQueue requen;
	private EditText pw;
	private EditText pwRe;

	/** cellPhone 为前一步验证过的手机号，可为 null */
	public static Findtpd4Fragment getNewInstance(String cellPhone) {
		Findtpd4Fragment ff = new Findtpd4Fragment();
		Bundle arg = new Bundle();
		arg.putString("cellPhone", cellPhone);
		ff.setArguments(arg);
		return ff;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requen = Volley.newRequestQueue(parent);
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
		String newPw = pw.getText().toString();
		if (!newPw.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$")) {
			ToastManager.showShort(parent, getResources().getString(R.string.tv_remaind));
			pw.requestFocus();
			return;
		}
		if (!newPw.equals(pwRe.getText().toString())) {
			ToastManager.showShort(parent, "两次输入的密码不一致");
			pwRe.requestFocus();
			return;
		}
		Map<String, String> mp = DataHandler.getNewParameters("104");
		mp.put("newdealpwd", DataHandler.encrypt3DES(newPw));
		String cellPhone = getArguments() == null ? null : getArguments().getString("cellPhone");
		if (cellPhone != null) {
			mp.put("cellPhone", cellPhone);
		}
		mp.put("id", ComAsk.getUser(parent).getId() + "");
		DataHandler.sendTrueRequest(requen, mp, parent, handler, true);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				ToastManager.showShort(parent, "交易密码设置成功");
				parent.finish();
			}
		}
	};
}
