/*
 * Shows the logged-in user's custody account: number, holder name, status, total, available and
 * frozen balance. initView binds six text views and lets a long press on the account number copy
 * it. It then requests code "227" with the user id. succeedRespon fills the views, and errHint
 * hands Volley failures to DataHandler.errorHandler.
 */
package com.quanotix.wyt;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

public class User_E_MoneyActivity extends BaseActivity {
	private TextView e_money1, e_money2, e_money3, e_money4, e_money5, e_money6;
	private String acno;// 托管账号
	private String acname; // 托管账号户名
	private int status;// 账号状态 0 未激活 1 正常 3 销户 其他异常
	private String acctbal; // 总余额
	private String availablebal; // 可用余额
	private String frozbl; // 冻结金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user__e__money);
		TitleManager.showTitle(this, null, "华兴存管账户", true, 0,
				R.string.tv_back, 0);
		initView();
	}

	private void initView() {
		e_money1 = (TextView) findViewById(R.id.e_money1);
		e_money2 = (TextView) findViewById(R.id.e_money2);
		e_money3 = (TextView) findViewById(R.id.e_money3);
		e_money4 = (TextView) findViewById(R.id.e_money4);
		e_money5 = (TextView) findViewById(R.id.e_money5);
		e_money6 = (TextView) findViewById(R.id.e_money6);
		e_money1.setOnLongClickListener(new View.OnLongClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager cmb = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(e_money1.getText()); 
				// Returning false leaves the long press unconsumed, so other long-click handling
				// on the view still runs.
				return false;
			}
		});
		// 获取存管账户信息
		// The request is sent from initView, so each new instance of the screen fetches fresh
		// data.
		Map<String, String> mp = DataHandler.getNewParameters("227");

		BaseApplication ba = (BaseApplication) getApplication();

		mp.put("id", ba.getUser_2().getId() + "");
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(mp), null, succeedRespon, errHint);
		requen.add(request);
	}

	/** 数据请求失败处理 */
	private Response.ErrorListener errHint = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError e) {
			// On failure no view is updated, so the fields keep whatever the layout defines.
			DataHandler.errorHandler(User_E_MoneyActivity.this.fa, e);
		}
	};
	// 数据请求成功处理
	private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject job) {
			// In this response -1 means the account data is present; -2 means the login expired;
			// anything else shows the server's msg.
			int error = JSONManager.getError(job);
			if (error == -1) {
				acno = job.optString("acno");
				acname = job.optString("acname");
				status = job.optInt("status");
				acctbal = job.optString("acctbal");
				availablebal = job.optString("availablebal");
				frozbl = job.optString("frozbl");
				// Android's org.json optString returns the text "null" for a JSON null, so each
				// such field is blanked rather than showing that word; a missing key already
				// yields "".
				if (acno.equals("null")) {
					e_money1.setText("");
				} else {
					e_money1.setText(acno);
				}
				if (acname.equals("null")) {
					e_money2.setText("");
				} else {
					e_money2.setText(acname);
				}
				// Any status other than 0, 1 or 3 is shown as 异常: a status of 2 displays 异常.
				if (status == 0) {
					e_money3.setText("未激活");
				} else if (status == 1) {
					e_money3.setText("正常");
				} else if (status == 3) {
					e_money3.setText("销户");
				} else {
					e_money3.setText("异常");
				}
				if (acctbal.equals("null")) {
					e_money4.setText("");
				} else {
					e_money4.setText(acctbal);
				}
				if (availablebal.equals("null")) {
					e_money5.setText("");
				} else {
					e_money5.setText(availablebal);
				}
				if (frozbl.equals("null")) {
					e_money6.setText("");
				} else {
					e_money6.setText(frozbl);
				}
			} else if (error == -2) { // 用户未登录
				UIManager.getLoginDialog(User_E_MoneyActivity.this,
						R.string.please_login_expired);
			} else {
				ToastManager.show(User_E_MoneyActivity.this,
						job.optString("msg"));
			}

		}
	};
}
