/*
 * Fetches one bill's repayment details for the current user and shows them in fourteen generic
 * text fields. init() sends request 37 with the billId extra and the user's id, and the listener
 * passes the reply to initData. initData shows the login dialog on -2 and a toast on any other
 * code except -1. On -1 it parses the JSON into CurrentBillData and formats each field.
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
import com.quanotix.entity.CurrentBillData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONObject;

public class CurrentBillActivity extends BaseActivity {

	private String TAG = "CurrentBillActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_detail);
		super.onCreate(savedInstanceState);
		
		TitleManager.showTitle(this, null, R.string.financia_bill_detail_dueDate, true, 0, R.string.tv_back, 0);
		
	}
	
	@Override
	protected void init() {
		super.init();
		Map<String, String> paraMap = DataHandler.getNewParameters("37");
		paraMap.put("billId", getIntent().getExtras().getString("billId") + "");
		// getUser_2() must return a non-null user here, since its id is read directly.
		paraMap.put("user_id", ((BaseApplication) getApplication()).getUser_2().getId() + "");
		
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
		// Code -2 opens the login dialog; other codes except -1 show the message together with the
		// code in a long toast.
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
			// Amounts use two fixed decimals without grouping, so 1234.5 becomes 1234.50 and 0
			// becomes 0.00.
			DecimalFormat df = new DecimalFormat("###0.00");
			TextView text1 = (TextView) findViewById(R.id.common_text1);
			TextView text2 = (TextView) findViewById(R.id.common_text2);
			TextView text3 = (TextView) findViewById(R.id.common_text3);
			TextView text4 = (TextView) findViewById(R.id.common_text4);
			TextView text5 = (TextView) findViewById(R.id.common_text5);
			TextView text6 = (TextView) findViewById(R.id.common_text6);
			TextView text7 = (TextView) findViewById(R.id.common_text7);
			TextView text8 = (TextView) findViewById(R.id.common_text8);
			TextView text9 = (TextView) findViewById(R.id.common_text9);
			TextView text10 = (TextView) findViewById(R.id.common_text10);
			TextView text11 = (TextView) findViewById(R.id.common_text11);
			TextView text12 = (TextView) findViewById(R.id.common_text12);
			TextView text13 = (TextView) findViewById(R.id.common_text13);
			TextView text14 = (TextView) findViewById(R.id.common_text14);
			
			CurrentBillData mData = JSON.parseObject(jobj.toString(), CurrentBillData.class);
			
			// 回款利息 = 回款总额 - 回款本金
			double receiveAccrual = Double.parseDouble(mData.getRepayAmount())
					- Double.parseDouble(mData.getRepayCapital());

			// Each amount arrives as a string; parseDouble throws on a null, empty or non-numeric
			// value, so every one of these fields has to be present.
			double repayAmount = Double.parseDouble(mData.getRepayAmount());
			double repayCapital = Double.parseDouble(mData.getRepayCapital());
			double interestSum = Double.parseDouble(mData.getInterestSum());
			double receivedAmount = Double.parseDouble(mData.getReceivedAmount());
			double remainAmount = Double.parseDouble(mData.getRemainAmount());
			double overdueFine = Double.parseDouble(mData.getOverdueFine());
			
			// Any positive fine adds a note that the interest figure includes overdue interest; a
			// fine of 0 shows the plain total.
			if (overdueFine > 0) {
				text6.setText(df.format(interestSum) + " (含逾期利息)");
			} else {
				text6.setText(df.format(interestSum));
			}
			
			text1.setText(df.format(repayAmount));
			// Only the first ten characters of the expiry time are shown; a shorter string would
			// throw StringIndexOutOfBoundsException.
			text2.setText(mData.getExpiryDate().substring(0, 10));
			text3.setText(mData.getRepayWay());
			text4.setText(df.format(repayCapital));
			text5.setText(mData.getAnnualRate() + " %");
			text7.setText(df.format(receivedAmount));
			text8.setText(mData.getReceivedNum());
			text9.setText(mData.getRemainNum());
			text10.setText(df.format(remainAmount));
			String realReceiveTime = mData.getRealReceiveTime();
			// An empty receive time means the bill is still unpaid and is shown as 未还; otherwise
			// the first ten characters are kept.
			if (realReceiveTime.isEmpty() || realReceiveTime.equals("")) {
				realReceiveTime = "未还";
			} else {
				realReceiveTime = realReceiveTime.substring(0, 10);
			}
			text11.setText(realReceiveTime);
			// Non-positive overdue counts are shown as zero: -3 shows 0天, while 5 shows 5天.
			if (Integer.parseInt(mData.getOverdueDay()) <= 0) {
				text12.setText("0天");
			} else {
				text12.setText(mData.getOverdueDay() + "天");
			}
			text13.setText(df.format(overdueFine));
			// Invest time is cut to ten characters like the other timestamps.
			text14.setText(mData.getInvest_time().substring(0, 10));
		}
	} 
}
