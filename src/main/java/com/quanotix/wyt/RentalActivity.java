/*
 * Collects a loan request: amount, annual rate, period unit and length, repayment type and
 * agreement consent, and sends it to the server. On start it requests product settings for the
 * productId extra, and baseHandler parses the reply into release and sets the allowed rate range.
 * The unit spinner refills the period spinner from release, and the submit click reads the shared
 * release, rate bounds and periodUnit. Validation stops at the first failing field with a toast.
 * The submit response either prompts for login, disables the button after success, or passes the
 * error to the error listener.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.adapter.CusSpinAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.ReleaseBorrow;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class RentalActivity extends BaseActivity implements View.OnClickListener {

	private EditText fitment_amount;
	private TextView fitment_ok;
	private Spinner fitment_time1;
	private Spinner fitment_time2;
	private Spinner fitment_time3;
	private CheckBox fitment_ck;
	private CusSpinAdapter cus2;

	/**
	 * Both bounds stay 0f until baseHandler runs, so a submit before then rejects any positive
	 * rate.
	 */
	private float maxInterestRate, minInterestRate; // 建议年利率区间
	/**
	 * Set by the unit spinner: "-1" for years, "0" for months, "1" for days; it keeps its last
	 * value when the placeholder is chosen.
	 */
	private String periodUnit = "";
	private EditText rental_rate;
	private ArrayList<String> list2;
	private ReleaseBorrow release;
	private TextView rental_rateText;

	/**
	 * Created on the main thread, so handleMessage updates views there; it expects msg.obj to hold
	 * the JSON object of the product reply.
	 */
	private Handler baseHandler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject data = (JSONObject) msg.obj;
			release = JSON.parseObject(data.toString(), ReleaseBorrow.class);
			
			if(null == release){
				// This text is shown when parsing yields nothing. minInterestRate and
				// maxInterestRate are set to the same range that is shown.
				minInterestRate = 8.0f;
				maxInterestRate = 15.0f;
				rental_rateText.setText("利率:"+8.0+"%~"+15.0+"%");
			}else{
				minInterestRate = release.getMinInterestRate();
				maxInterestRate = release.getMaxInterestRate();
				// For example, bounds of 8.0 and 15.0 here make the submit check accept 15.0 and
				// reject 15.5.
				rental_rateText.setText("建议年化利率设置在:"+minInterestRate+"%~"+maxInterestRate+"%");
			}
		}
	};
	
	private Response.ErrorListener el = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(context, error);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rental);
		TitleManager.showTitle(this, null, R.string.tv_pub_borrow, true, 0,
				R.string.tv_back, 0);
		
		fitment_amount = (EditText) findViewById(R.id.rental_amount);
		rental_rate = (EditText) findViewById(R.id.rental_rate);
		rental_rateText = (TextView) findViewById(R.id.rental_rateText);
		fitment_time1 = (Spinner) findViewById(R.id.fitment_time1);
		fitment_time2 = (Spinner) findViewById(R.id.fitment_time2);
		fitment_time3 = (Spinner) findViewById(R.id.fitment_time3);
		fitment_ok = (TextView) findViewById(R.id.fitment_ok);
		fitment_ok.setOnClickListener(this);
		fitment_ck = (CheckBox) findViewById(R.id.fitment_ck);
		findViewById(R.id.fitment_protocol).setOnClickListener(this);
		
		initData();
		
		initView();
	}
	
	private void initData(){
		Map<String, String> params = DataHandler.getNewParameters("20");
		params.put("productId", getIntent().getStringExtra("productId"));
		// The reply reaches baseHandler, which sets release and the rate bounds used by both the
		// spinner and the submit check.
		DataHandler.sendTrueRequest(requen, params, this, baseHandler, false);
	}

	private void initView() {
		String[] list1 = { "请选择", "年", "月", "日" };
		CusSpinAdapter cus = new CusSpinAdapter(this, new ArrayList<String>());
		cus.addAll(list1); // 添加数据
		fitment_time1.setAdapter(cus);

		list2 = new ArrayList<String>();
		list2.add("请选择");
		// cus2 is built on list2; the unit listener refills list2 and then calls
		// notifyDataSetChanged on cus2.
		cus2 = new CusSpinAdapter(this, list2);
		fitment_time2.setAdapter(cus2);

		String[] list3 = { "请选择", "等额本息", "等本等息"};
		CusSpinAdapter cus3 = new CusSpinAdapter(this, new ArrayList<String>());
		cus3.addAll(list3); // 添加数据
		fitment_time3.setAdapter(cus3);

		fitment_time1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int itemPosition, long id) {
				int position = fitment_time1.getSelectedItemPosition(); // 选择期限单位

				// Each unit change resets the period choices to the placeholder and adds only the
				// chosen unit's values; with release still null, only the placeholder is left.
				list2.clear();
				list2.add("请选择");

				if (position == 0) {
					// The placeholder disables the period spinner, and submit also rejects
					// position 0 in either spinner.
					fitment_time2.setEnabled(false);
				}
				
				if (position == 1) {  //选择年
					periodUnit = "-1";
					fitment_time2.setEnabled(true);
					if (release != null) list2.addAll(release.getPeriodYearArray());
				}

				if (position == 2) {  //选择月
					periodUnit = "0";
					fitment_time2.setEnabled(true);
					if (release != null) list2.addAll(release.getPeriodMonthArray());
				}
				
				if (position == 3) {  //选择日
					periodUnit = "1";
					fitment_time2.setEnabled(true);
					if (release != null) list2.addAll(release.getPeriodDayArray());
				}
				
				cus2.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fitment_protocol:
			Intent intent = new Intent();
			intent.setClass(fa,
					OperationGuideDataActivity.class);
			intent.putExtra("title", "平台协议"); // 传递标題过去
			intent.putExtra("imgURL",
					"https://www.lending-platform.example/wechat/aboutUs/getLawApp?id=-1025");
			startActivity(intent);
			break;
		case R.id.fitment_ok:

			String pri = fitment_amount.getText().toString();

			// An empty field, a single space or "0" counts as no amount.
			if (pri.isEmpty() || pri.equals(" ") || pri.equals("0")) {
				Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
				return;
			}

			int moer;
			try {
				// Only whole numbers parse; input such as "1.5" or a value beyond int range gets
				// the same prompt.
				moer = Integer.parseInt(pri + "");
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
				return;
			}

			// The accepted range is inclusive: 10000 and 100000 pass, while 9999 and 100001 are
			// rejected.
			if (!(moer < 10000 || moer > 100000)) {

			} else {
				Toast.makeText(this, "请输入:10000~100000 之间金额",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String rate = rental_rate.getText().toString();
			if (rate.isEmpty() || rate.equals(" ") || rate.equals("0")) {
				Toast.makeText(this, "请输入年化利率", Toast.LENGTH_SHORT).show();
				return;
			}

			double rod;
			try {
				// The rate may be a decimal, and it is checked against the inclusive bounds from
				// baseHandler.
				rod = Double.parseDouble(rate);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入年化利率", Toast.LENGTH_SHORT).show();
				return;
			}

			if ((rod < minInterestRate) || (rod > maxInterestRate)) {
				Toast.makeText(this, "请输入:"+minInterestRate+"%~"+maxInterestRate+"% 之间年化利率",
						Toast.LENGTH_SHORT).show();
				return;
			}

			int fb1 = fitment_time1.getSelectedItemPosition();
			int fb2 = fitment_time2.getSelectedItemPosition();
			if (fb1 == 0 || fb2 == 0) {// 判断是否选择期限
				Toast.makeText(this, "请选择借款期限", Toast.LENGTH_SHORT).show();
				return;
			}

			String string1 = (String) fitment_time1.getSelectedItem();
			String string2 = (String) fitment_time2.getSelectedItem();
			int ft3 = fitment_time3.getSelectedItemPosition();

			if (ft3 == 0) {
				Toast.makeText(this, "请选择还款方式", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Spinner position maps to the server's repayment code: position 1 is sent as 1 and
			// position 2 as 6.
			if(ft3==2){
				ft3=6;
			}

			boolean checked = fitment_ck.isChecked();

			if (!checked) {
				Toast.makeText(this, "请阅读并同意【远帆借款协议】", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			Map<String, String> params = DataHandler.getNewParameters("201");
			params.put("id", ((BaseApplication) getApplication()).getUser_2()
					.getId());
			// Amount and rate are sent as the text the user typed, not as the parsed numbers;
			// period is the selected item's text.
			params.put("amount", pri + "");
			params.put("apr", rate + "");
			
			params.put("periodUnit", periodUnit);
			params.put("period", string2);
			
			params.put("repaymentType", ft3 + "");

			JsonObjectRequest jor =new JsonObjectRequest(
					DataHandler.getBuildUrl(params), 
					null, initListen, el);
			requen.add(jor);
			break;
		default:
			break;
		}
	}
	
	private Response.Listener<JSONObject> initListen=new Response.Listener<JSONObject>() {
		
		@Override
		public void onResponse(JSONObject jobj) {

			// An error value of -2 opens the login dialog, -1 shows the message and greys out the
			// button, and any other value goes through el and then shows the message.
			if(JSONManager.getError(jobj)==-2){
				 UIManager.getLoginDialog(RentalActivity.this,  R.string.please_login_expired);
			}else if(JSONManager.getError(jobj) == -1){
				ToastManager.show(RentalActivity.this, JSONManager.getMsg(jobj));
				// After a -1 reply the button stays disabled for the rest of this screen, so the
				// same form cannot be sent twice.
				fitment_ok.setEnabled(false);
				fitment_ok.setBackgroundColor(Color.GRAY);
			}else{
				el.onErrorResponse(new VolleyError("请求出现错误"));
				ToastManager.show(RentalActivity.this, JSONManager.getMsg(jobj));
			}
			
		}
	};
}
