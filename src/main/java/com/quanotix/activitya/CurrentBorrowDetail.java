/*
 * Shows the summary of one borrowing for the current user. init() sends request 38 with the billId
 * extra and the user's id under the key id, and the listener forwards the reply to initData.
 * initData shows the login dialog on -2 and a toast with message and code on any other code except
 * -1. On -1 it fills eight text fields from CurrentBorrowDetailData.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CurrentBorrowDetailData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

public class CurrentBorrowDetail extends BaseActivity {
	private String TAG = "CurrentBorrowDetail";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_detail2);
		super.onCreate(savedInstanceState);
		
		TitleManager.showTitle(this, null, R.string.financia_bill_detail_cur_bill_detail, true, 0, R.string.tv_back, 0);
		
	}
	
	@Override
	protected void init() {
		super.init();
		Map<String, String> paraMap = DataHandler.getNewParameters("38");
		paraMap.put("billId", getIntent().getExtras().getString("billId") + "");
		// Unlike the bill screen, the user id is sent under id rather than user_id.
		paraMap.put("id", ((BaseApplication) getApplication()).getUser_2().getId() + "");
		
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null,initListen, DataHandler.getEor(this));
		requen.add(request);
	}
	
	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			initData(jobj);
		}
	}; 
	
	private void initData(JSONObject jobj){
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this,
					R.string.please_login_expired);
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(
					this,
					JSONManager.getMsg(jobj) + " id:"
							+ JSONManager.getError(jobj),
					Toast.LENGTH_LONG).show();
		} else {
			TextView text1 = (TextView) findViewById(R.id.common_text1);
			TextView text2 = (TextView) findViewById(R.id.common_text2);
			TextView text3 = (TextView) findViewById(R.id.common_text3);
			TextView text4 = (TextView) findViewById(R.id.common_text4);
			TextView text5 = (TextView) findViewById(R.id.common_text5);
			TextView text6 = (TextView) findViewById(R.id.common_text6);
			TextView text7 = (TextView) findViewById(R.id.common_text7);
			TextView text8 = (TextView) findViewById(R.id.common_text8);
			
			CurrentBorrowDetailData mData = JSON.parseObject(jobj.toString(), CurrentBorrowDetailData.class);
			// The bid number comes from the bidNo intent extra, not from the response, so the
			// caller must supply it; without it the title ends in - null.
			text1.setText(mData.getBorrowTitle() + " - " +  getIntent().getExtras().getString("bidNo"));
			// Values are shown exactly as the server sends them, without number formatting, except
			// that a percent sign is appended to the rate.
			text2.setText(mData.getBorrowAmount());
			text3.setText(mData.getInterestSum());
			text4.setText(mData.getBorrowNum());
			text5.setText(mData.getAnnualRate() + "%");
			text6.setText(mData.getRepaymentType());
			text7.setText(mData.getPaidPeriods());
			text8.setText(mData.getRemainPeriods());
		}
	} 
}
