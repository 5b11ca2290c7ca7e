/*
 * Shows the details of one creditor-rights transfer fetched from the server. init() reads the opt,
 * key and value extras, builds request parameters from DataHandler for that opt plus one key/value
 * pair, and queues the request. The response listener hands the JSON to initData, which either
 * toasts the server message or fills the text views from the parsed entity. The opt value also
 * decides whether an extra row is shown and which amount fills the principal field.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CreditorTransferDetailsEntity;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

public class CreditorTransferDetailsActivity extends BaseActivity {

	private final int opt49 = 49;
	private final int opt56 = 56;
	private int currentOPT = 0;

	private Response.Listener<JSONObject> initListener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			initData(jobj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first because init() and initData look up views in it.
		setContentView(R.layout.activity_creditor_transfer_details);
		super.onCreate(savedInstanceState);

		String title = getIntent().getExtras().getString("title");
		TitleManager.showTitle(this, null, title, true, 0, R.string.tv_back, 0);

	}

	@Override
	protected void init() {
		super.init();

		// The opt extra may be of any type whose toString is a decimal integer; a non-numeric
		// value makes parseInt throw.
		currentOPT = Integer.parseInt(getIntent().getExtras().get("opt")
				.toString());

		if (currentOPT == opt56) {
			findViewById(R.id.creditor_transfer_transfer_er_mc)
					.setVisibility(View.VISIBLE);
		}

		Object key = getIntent().getExtras().get("key");
		Object value = getIntent().getExtras().get("value");
		// Key and value are concatenated with an empty string, so a missing extra is sent as the
		// text null rather than failing.
		Map<String, String> p = DataHandler.getParameters("" + currentOPT);
		p.put("" + key, "" + value);
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null,
				initListener, DataHandler.getEor(this));
		requen.add(request);

	}

	private void initData(JSONObject jobj) {
		// Only an error code of -1 counts as success; any other code just shows the server
		// message.
		if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(this, JSONManager.getMsg(jobj),
					Toast.LENGTH_SHORT).show();
		} else {
			CreditorTransferDetailsEntity mData = JSON.parseObject(
					jobj.toString(),
					CreditorTransferDetailsEntity.class);

			((TextView) findViewById(R.id.creditor_transfer_transfer_er))
					.setText(mData.getTransferName());

			((TextView) findViewById(R.id.creditor_transfer_transferTitle))
					.setText(mData.getTransferTitle() + " - " + mData.getBid_no());

			TextView receiveCorpus = ((TextView) findViewById(R.id.creditor_transfer_receiveCorpus));
			// For opt 56 the field shows the debt amount, otherwise the receivable principal, both
			// wrapped as ￥…元.
			if (currentOPT == opt56) {
				receiveCorpus.setText("￥"
						+ StringManager.parseAmount(mData.getDebtAmount())
						+ "元");
			} else {
				receiveCorpus.setText("￥"
						+ StringManager
								.parseAmount(mData.getReceiveCorpus()) + "元");
			}

			((TextView) findViewById(R.id.creditor_status_transferBP))
					.setText("￥"
							+ StringManager.parseAmount(mData
									.getTransferBP()) + "元");

			((TextView) findViewById(R.id.creditor_status_transferDeadline))
					.setText(mData.getTransferDeadline().substring(0, 10));

			((TextView) findViewById(R.id.creditor_status_transferReason))
					.setText(mData.getTransferReason());
		}
	}

}
