/*
 * Submits a creditor-rights transfer. onClick checks the price, period and trading password. It
 * then builds the parameter map from intent-extra ids and the encrypted password and sends it
 * through requen. The button is disabled while the request is in flight and re-enabled on both
 * response and error. A successful result sets DataHandler.update and closes the screen.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 债权转让：对一笔收款中的出借发起转让（底价、期限、原因，可定向给某用户），需交易密码。
 * 调用方传入 bid_id、id（出借记录）和 collectCapital（待收金额，含利息）。
 */
public class CreditorTransferActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_creditor_transfer);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "债权转让", true, 0, R.string.tv_back, 0);
		((TextView) findViewById(R.id.ct_bid)).setText("J" + extra("bid_id"));
		((TextView) findViewById(R.id.ct_capital)).setText("￥" + extra("collectCapital"));
		findViewById(R.id.ct_btn).setOnClickListener(this);
	}

	private String extra(String key) {
		Object o = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
		// A null bundle or a missing key yields an empty string, never null.
		return o == null ? "" : o.toString();
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		String price = text(R.id.ct_price);
		String period = text(R.id.ct_period);
		String pwd = text(R.id.ct_pwd);
		try {
			// The price must parse as a positive decimal and the period as a positive integer, so
			// "1.5" fails Integer.parseInt. Both failures throw so that they share one toast.
			if (Double.parseDouble(price) <= 0 || Integer.parseInt(period) <= 0) {
				throw new NumberFormatException();
			}
		} catch (NumberFormatException e) {
			ToastManager.showShort(this, "请输入正确的转让底价和转让期限");
			return;
		}
		if (pwd.length() == 0) {
			ToastManager.showShort(this, "请输入交易密码");
			return;
		}
		Map<String, String> p = DataHandler.getParameters("241");
		p.put("id", BaseApplication.getInstance().getUser_2().getId());
		p.put("investId", extra("id"));
		p.put("bidId", extra("bid_id"));
		p.put("transferPrice", price);
		p.put("transferPeriod", period);
		// The assignee and the reason are sent as typed, even when empty.
		p.put("assigneeName", text(R.id.ct_assignee));
		p.put("transferReason", text(R.id.ct_reason));
		p.put("dealPwd", DataHandler.encrypt3DES(pwd));
		// Disabled so the transfer cannot be submitted twice while a request is pending.
		v.setEnabled(false);
		requen.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Re-enabled before the result is checked, so the user can retry after a failure
				// message.
				findViewById(R.id.ct_btn).setEnabled(true);
				// Only a showResult value of -1 flags data for refresh and closes the screen. Any
				// other value leaves the form open.
				if (UIManager.showResult(CreditorTransferActivity.this, response) == -1) {
					DataHandler.update = true;
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				findViewById(R.id.ct_btn).setEnabled(true);
				DataHandler.getEor(CreditorTransferActivity.this).onErrorResponse(error);
			}
		}));
	}
}
