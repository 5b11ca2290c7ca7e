/*
 * Loads one record for the title, opt, key and value passed in the launching intent and shows its
 * fields. onCreate sets the title, init builds and queues a JSON request, and initListener passes
 * the reply to initData, which either shows the server message or fills the text views.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.TransferBorrowerDetailsEntity;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

public class TransferBorrowerDetailsActivity extends BaseActivity {
	/**
	 * Runs once the request queued in init gets a reply, and hands the JSON object to initData.
	 */
	private Response.Listener<JSONObject> initListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			initData(jobj);
		}
	};
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.activity_transfer_borrwerbill_details);
		super.onCreate(arg0);
		// The launching intent must carry extras, including a "title" string, because getExtras()
		// is used without a null check.
		String title = getIntent().getExtras().getString("title");
		TitleManager.showTitle(this, null, title, true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();
		// These are read as plain Objects and turned into text with + "", so a missing extra
		// becomes the literal string "null" instead of an exception.
		Object opt = getIntent().getExtras().get("opt");
		Object key = getIntent().getExtras().get("key");
		Object value = getIntent().getExtras().get("value");
		// The parameter map is built from opt, then key and value are added to it as one more
		// parameter. getBuildUrl turns the map into the request URL.
		Map<String, String> p = DataHandler.getParameters(opt + "");
		p.put(key + "", value + "");
		// Passing null as the body and supplying no method makes JsonObjectRequest send a GET.
		// Failures go to the listener from DataHandler.getEor.
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, initListener, DataHandler.getEor(this));
		requen.add(request);
	}

	private void initData(JSONObject jobj) {
		// A getError value of -1 means success. Any other code shows the server message as a toast
		// and leaves the views unfilled.
		if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
		} else {

			// After parsing, the borrow id is shown with a "J" prefix, the expiry date is cut to
			// its first 10 characters, and most amounts get a unit suffix.
			TransferBorrowerDetailsEntity mData = JSON.parseObject(jobj.toString(), TransferBorrowerDetailsEntity.class);
			// A missing amount becomes "0" so that parseAmount and Double.valueOf below get a
			// number.
			if(mData.getCollectCapital()==null){
			mData.setCollectCapital("0");
			}
			if(mData.getInterestSum()==null){
				mData.setInterestSum("0");
				}
			// The surplus shown is interestSum minus receivedAmount as doubles. For example, "120"
			// and "30" give 120.0 − 30.0 = 90.0, displayed as "90.0元".
			if(mData.getReceivedAmount()==null){
				mData.setReceivedAmount("0");
				}
			((TextView) findViewById(R.id.transfer_borrower_details_borrowid)).setText("J" + mData.getBorrowid());
			((TextView) findViewById(R.id.transfer_borrower_details_borrowerName)).setText(mData.getBorrowerName());
			((TextView) findViewById(R.id.transfer_borrower_details_borrowType)).setText(mData.getBorrowType());
			((TextView) findViewById(R.id.transfer_borrower_details_borrowTitle)).setText(mData.getBorrowTitle());
			((TextView) findViewById(R.id.transfer_borrower_details_bidCapital)).setText(StringManager.parseAmount(mData.getBidCapital()) + "元");
			((TextView) findViewById(R.id.transfer_borrower_details_annualRate)).setText(StringManager.parseAmount(mData.getAnnualRate()) + "%");
			((TextView) findViewById(R.id.transfer_borrower_details_interestSum)).setText(StringManager.parseAmount(mData.getInterestSum()) + "元");
			((TextView) findViewById(R.id.transfer_borrower_details_receivedAmount)).setText(StringManager.parseAmount(mData
					.getReceivedAmount())
					+ "元");
			((TextView) findViewById(R.id.transfer_borrower_details_surplusAmount)).setText(Double.valueOf(mData.getInterestSum())
					- Double.valueOf(mData.getReceivedAmount()) + "元");
			((TextView) findViewById(R.id.transfer_borrower_details_expiryDate)).setText(mData.getExpiryDate().substring(0, 10));
			((TextView) findViewById(R.id.transfer_borrower_details_collectCapital)).setText(StringManager
					.parseAmount(mData.getCollectCapital())
					+ "元");
		}
	}
}
