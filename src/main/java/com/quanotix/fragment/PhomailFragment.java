/*
 * Shows the user's bound phone number or email with most characters starred, and lets the user act
 * on it from the same screen. onCreateView picks a branch from the TYPE argument and copies the
 * masked value, the account number and the activation flag into fields that onClick reads later. A
 * phone click with an account number sends a Volley request, and reqLisen opens a web page with
 * the returned htmlParam. An email click checks the typed address and asks ComAsk to send an
 * activation mail.
 */
package com.quanotix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.WebViewAllActivity;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机邮箱显示
 * 
 */
public class PhomailFragment extends BaseFragment2 implements
		View.OnClickListener {
	/**
	 * Values expected under the TYPE argument; onCreateView treats any value other than PHONE as
	 * email.
	 */
	public static final String EMAIL = "email";
	public static final String PHONE = "phone";
	/** 邮箱，手机 */
	private EditText set_email;
	/**
	 * Email address from the PhoMail argument, set only in the email branch, where null, empty or
	 * the text "null" all count as no address.
	 */
	private String phoMail;
	/** 是否激活 */
	private boolean activated;
	/**
	 * Created on the first phone submit rather than in onCreate, so onDestroy has to check it for
	 * null.
	 */
	private RequestQueue requen;
	// 记录是邮箱还是手机
	private String type;
	/**
	 * Filled only for the phone type; onClick sends the change request only when it holds a real
	 * value, meaning not null, not empty and not the text "null".
	 */
	private String ipsAcctNo;

	/**
	 * Builds a fragment carrying only TYPE; onCreateView also reads PhoMail, ipsAcctNo and status,
	 * which this overload leaves absent.
	 */
	public static PhomailFragment getNewInstance(String type) {
		PhomailFragment pf = new PhomailFragment();
		Bundle bun = new Bundle();
		bun.putString("TYPE", type);
		pf.setArguments(bun);
		return pf;
	}

	/**
	 * Lets a caller pass the full argument bundle with TYPE, PhoMail, ipsAcctNo and status; a null
	 * bundle is rejected here instead of failing later in onCreateView.
	 */
	public static PhomailFragment getNewInstance(Bundle bun) {
		PhomailFragment pf = new PhomailFragment();
		if (bun == null) {
			throw new IllegalArgumentException("Bundle 参数不能为空");
		}
		pf.setArguments(bun);
		return pf;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_phomail_dis, container,
				false);
		// Kept in a field because onClick compares it again to choose between the phone and email
		// paths.
		type = getArguments().getString("TYPE");
		TextView phmtext = (TextView) v.findViewById(R.id.email_phone);
		TextView phm = (TextView) v.findViewById(R.id.email_phone2);
		LinearLayout linearlayout = (LinearLayout) v
				.findViewById(R.id.anquanzhanghu_linearlayout);
		set_email = (EditText) v.findViewById(R.id.set_email);
		TextView state = (TextView) v.findViewById(R.id.state);
		TextView set_text = (TextView) v.findViewById(R.id.set_text);
		Bundle bun = getArguments();
		Button bn = (Button) v.findViewById(R.id.modify);

		if (type.equals(PHONE)) {
			phmtext.setText(R.string.aqsj);
			set_email.setHint("请输入手机");
			ipsAcctNo = bun.getString("ipsAcctNo");
		
			
			phm.setText(StringManager.getPhoStar(bun
					.getString("PhoMail")));
			if(ipsAcctNo==null||ipsAcctNo.isEmpty()||ipsAcctNo.equals("null")){
				
				bn.setText("修 改");
			}else{
			
				linearlayout.setVisibility(View.VISIBLE);
				set_text.setText("修改手机：");
				bn.setText("修 改");
				
			}
			
		} else {
			// 说明是邮箱
		
			v.findViewById(R.id.text_hint).setVisibility(View.VISIBLE);
			phmtext.setText(R.string.aqyx);
			set_email.setHint("请输入邮箱");
			phoMail = bun.getString("PhoMail");
			// A missing status key reads as false, so an email without it is shown as not
			// activated.
			activated = bun.getBoolean("status");
			// 显示星
			if(phoMail == null || phoMail.isEmpty()  ||  phoMail.equals("null")    || ! activated) {
				phm.setVisibility(View.GONE);
				linearlayout.setVisibility(View.VISIBLE);
			}else{
				phm.setText(StringManager.getEmailStar(bun
						.getString("PhoMail")));
			}
			state.setText(activated ? "已激活" : "未激活");
			// An activated email leaves the button disabled, so in practice onClick only runs for
			// the email type while the address is inactive.
			bn.setText(activated ? "已激活" : "保存并激活");
			bn.setEnabled(!activated);
		}
		bn.setOnClickListener(this);
		return v;
	}

	private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {

			Toast.makeText(getActivity(), JSONManager.getMsg(response),
					Toast.LENGTH_SHORT).show();
			// The toast above appears for every reply; only an error code of -1 goes on to read
			// htmlParam, and a reply without that key ends in the catch.
			if(JSONManager.getError(response) == -1){		
				try {
					String htmlParam = response.getString("htmlParam");
					Intent intent = new Intent(getActivity(),WebViewAllActivity.class);
					intent.putExtra("htmlParam", htmlParam);
					getActivity().startActivity(intent);
						} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
		}
	};

	@Override
	public void onClick(View v) {
		
		if (type.equals(PHONE)) {
			if(ipsAcctNo==null ||ipsAcctNo .isEmpty() ||ipsAcctNo .equals("null")){
			
			}else{
			
				if (requen == null) {
					requen = Volley.newRequestQueue(getActivity());
				}
				BaseApplication ba = (BaseApplication) getActivity().getApplicationContext();
				String newMobile = set_email.getText().toString();
				// Parameters start from the set DataHandler builds for this operation, then add
				// the user id and the typed mobile number; the number gets no format check here.
				Map<String, String> parameters = DataHandler.getParameters("174");
				parameters.put("user_id", new StringBuilder().append(ba.getUser_2().getId()).toString());
				parameters.put("newMobile", newMobile);
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(parameters),
						null, reqLisen, DataHandler.getEor(getActivity()));
				requen.add(request);
			}
		} else {
			// Same no-usable-address test as in onCreateView: the typed address is used and must
			// pass checkEmail before the activation mail is requested.
			if(phoMail == null || phoMail.isEmpty()  ||  phoMail.equals("null")    || ! activated) {
				String email = set_email.getText().toString();
				boolean valid = StringManager.checkEmail(email);
				if (valid) {
					if (EMAIL.equals(type) && !activated) {
						ComAsk.getSendActEmail(parent, email);
					}
				} else {
					Toast.makeText(getActivity(), "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
				}
			}else{
				if (EMAIL.equals(type) && !activated) {
					ComAsk.getSendActEmail(parent);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Stops pending requests only if a phone submit ever created the queue.
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}
}
