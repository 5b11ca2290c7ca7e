/*
 * Shows the borrower name and a "J"-prefixed bid number from the intent. The button sends request
 * 240 with the user id, the bid id, the name and a required reason. The page closes only when
 * UIManager.showResult returns -1 for the response.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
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
 * 把收款中账单的借款人加入黑名单，调用方传入 bid_id 和 name
 */
public class AddBlacklistActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_blacklist);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "加入黑名单", true, 0, R.string.tv_back, 0);
		((TextView) findViewById(R.id.blacklist_add_name)).setText(extra("name"));
		((TextView) findViewById(R.id.blacklist_add_bid)).setText("J" + extra("bid_id"));
		findViewById(R.id.blacklist_add_btn).setOnClickListener(this);
	}

	private String extra(String key) {
		// An extra of any type is turned into text, and a missing extra or bundle gives "".
		Object o = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
		return o == null ? "" : o.toString();
	}

	@Override
	public void onClick(View v) {
		String reason = ((EditText) findViewById(R.id.blacklist_add_reason)).getText().toString().trim();
		// An empty or whitespace-only reason stops before any request is sent.
		if (reason.length() == 0) {
			ToastManager.showShort(this, "请填写加入黑名单的原因");
			return;
		}
		Map<String, String> p = DataHandler.getNewParameters("240");
		p.put("id", BaseApplication.getInstance().getUser_2().getId());
		p.put("bidId", extra("bid_id"));
		p.put("name", extra("name"));
		p.put("reason", reason);
		requen.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Any other result leaves the page open, so the user can retry.
				if (UIManager.showResult(AddBlacklistActivity.this, response) == -1) {
					finish();
				}
			}
		}, DataHandler.getEor(this)));
	}
}
