/*
 * Handles the first step of recovering a password: the user enters a phone number, asks for an SMS
 * code, and then submits the number and code as request "5". On error -1, the next step replaces
 * the content of sliding_view and is added to the back stack. The PW_TYPE argument set by
 * getNewInstance is read twice, to adjust the layout and to pick that next step. onCreate creates
 * the Volley queue and onDestroy stops it.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>功能：</b>用户找回密码Fragment<br>
 */
public class Findtpd1Fragment extends Fragment implements View.OnClickListener {
	/**
	 * The three values PW_TYPE can take, as compared in onCreateView and toNext.
	 */
	public static String findTransPW = "findTransPW";
	public static String transPW = "transition";
	public static String loginPW = "login";
	private FragmentActivity act;
	
	private RequestQueue requen;
	private EditText phone;
	private TextView info;
	private CheckBox indicate;
	
	
	/**
	 * The type goes into the arguments, so it survives the fragment being recreated.
	 */
	public static Findtpd1Fragment getNewInstance(String pwType) {
		Findtpd1Fragment ff = new Findtpd1Fragment();
		Bundle arg = new Bundle();
		arg.putString("PW_TYPE", pwType);
		ff.setArguments(arg);
		return ff;
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (FragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requen = Volley.newRequestQueue(act);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle sBundle) {
		View v = inflater.inflate(R.layout.fragment_find_tpd1, container, false);
		v.findViewById(R.id.find_tpd_reob).setOnClickListener(this);
		v.findViewById(R.id.find_tpd_next).setOnClickListener(this);
		valiText = (EditText) v.findViewById(R.id.find_tpd_valid);
		phone = (EditText) v.findViewById(R.id.phone);
		indicate = (CheckBox) v.findViewById(R.id.iv);
		info = (TextView) v.findViewById(R.id.tv);
		// Any type other than findTransPW hides the checkbox and swaps the hint text.
		String pw_type = getArguments().getString("PW_TYPE");
		if(!findTransPW.equals(pw_type)){
			v.findViewById(R.id.iv).setVisibility(View.GONE);
			((TextView) v.findViewById(R.id.tv)).setText(R.string.qsrsjsdddxyzm);
		}
		return v;
	}
	
	private EditText valiText;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_tpd_reob:
			String str = phone.getText().toString();
			// Only emptiness is checked; the number's format is not validated here.
			if(str.equals("")){
				ToastManager.showShort(act, "请填写手机号码！");
				phone.requestFocus();
			}else{
				//获取短信验证码
				ComAsk.getVerifyCode(str, act, (Button) v, false);
			}
			break;

		case R.id.find_tpd_next:
			 requestNext();
			
			break;
		}
	}
	private void requestNext(){
		String str = phone.getText().toString();
		// The phone is checked before the code. If the code is empty, the parameters are built but
		// no request is sent.
		if (str.equals("")) {
			ToastManager.showShort(act, "请填写手机号码！");
			phone.requestFocus();
		} else {
			Map<String, String> mp = DataHandler
					.getNewParameters("5");
			mp.put("cellPhone", str);
			str = valiText.getText().toString();
			if (str.equals("")) {
				ToastManager.showShort(act, "请填写短信验证码");
				valiText.requestFocus();
			} else {
				mp.put("randomCode", str);
				Response.Listener<JSONObject> resq = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Any code other than -1 shows the server's message and keeps the user
							// on this step.
							if (response.getInt("error") != -1) {
								ToastManager.showShort(act,
										response.getString("msg"));
							} else {
								toNext();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				};
				DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp),
						resq, act);
			}
		}
	}
	private void toNext(){
		String pwType = getArguments().getString("PW_TYPE");
		FragmentTransaction ft = act.getSupportFragmentManager()
				.beginTransaction();
		// findTransPW leads to Findtpd2Fragment, while transition and login both lead to
		// Findtpd4Fragment. An unknown type replaces nothing, but an empty transaction is still
		// committed to the back stack.
		if (findTransPW.equals(pwType)) {
			ft.replace(R.id.sliding_view,
					Findtpd2Fragment.getNewInstance(Findtpd2Fragment.findTransPW));
		}
		if (transPW.equals(pwType)) {
			ft.replace(R.id.sliding_view,
					Findtpd4Fragment.getNewInstance(null));
		}
		if (loginPW.equals(pwType)) {
			ft.replace(R.id.sliding_view,
					Findtpd4Fragment.getNewInstance(null));
		}
		ft.addToBackStack(null).commit();
	}

	@Override
	public void onDestroyView() {
		// valiText is rebuilt in onCreateView, so it is cleared here along with the view.
		valiText = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}
}
