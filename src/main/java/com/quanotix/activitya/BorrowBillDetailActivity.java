/*
 * Shows one loan bill and lets the user start paying it. initData sends a request built from
 * parameter code "88" with the user id and the intent's billId. successLisen fills the views from
 * the reply and keeps the loan figures in string fields. The pay button sends those figures on
 * through PaymentManager under code "89", and onClick passes them to the loan detail screen.
 * initView must run before initData, because initData sets the visibility of mButton, which
 * initView looks up.
 */
package com.quanotix.activitya;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ActivityUtils;
import com.quanotix.manager.L;
import com.quanotix.manager.PaymentManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.MSettings;
import com.quanotix.view.ExpandableTextView;
import com.quanotix.wyt.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BorrowBillDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private String billId = "";
	private TextView billTitle, info, user_name, repayment_time, user_amount,
			user_balance, tv_info, tv_pay_des, tv_bid_des;
	/**
	 * Reused: it first holds the "88" detail request parameters and is replaced by the "89"
	 * payment parameters when the pay button is pressed.
	 */
	private Map<String, String> BorrowDesMap;
	/**
	 * These are set only by a successful response, so they stay null until then and the loan
	 * detail screen receives nulls if opened earlier.
	 */
	private String bid_title, loan_amount, loan_principal_interest,
			current_period, apr, current_pay_amount, has_payed_periods,
			loan_periods;
	ExpandableTextView expTv1;
	private String status = "";
	private Button mButton;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borrow_bill_detail);
		TitleManager.showTitle(BorrowBillDetailActivity.this, null,
				R.string.borrow_bill_detail_title, true, 0,
				R.string.tv_back, 0);
		initView();
		initData();
	}

	void initView() {
		tv_pay_des = (TextView) findViewById(R.id.tv_pay_des);
		tv_pay_des.setOnClickListener(this);
		tv_info = (TextView) findViewById(R.id.tv_info);
		billTitle = (TextView) findViewById(R.id.billTitle);
		user_name = (TextView) findViewById(R.id.user_name);
		info = (TextView) findViewById(R.id.info);
		repayment_time = (TextView) findViewById(R.id.repayment_time);
		user_amount = (TextView) findViewById(R.id.user_amount);
		user_balance = (TextView) findViewById(R.id.user_balance);
		tv_bid_des = (TextView) findViewById(R.id.tv_bid_des);
		tv_bid_des.setOnClickListener(this);
		mButton = (Button) findViewById(R.id.btn_paybill);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// current_pay_amount is null until a successful bill response arrives, so a tap
				// before that sends nothing.
				if (current_pay_amount == null) {
					return;
				}
				BorrowDesMap = DataHandler.getNewParameters("89");
				BorrowDesMap.put("id", ((BaseApplication) getApplication())
						.getUser_2().getId());
				BorrowDesMap.put("billId",
						(getIntent().getExtras().getString("billId")));
				BorrowDesMap.put("payAmount", current_pay_amount);
				PaymentManager.sendProcessToPay(fa, requen, BorrowDesMap,
						"还款", false);

			}
		});
	}

	void initData() {
		BorrowDesMap = DataHandler.getNewParameters("88");

		BorrowDesMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		billId = getIntent().getExtras().getString("billId");
		status = getIntent().getExtras().getString("status");
		// The pay button shows only when status is "-2" or "-1" and the extra "chechPeriod" is
		// "0"; for example, status "-1" with chechPeriod "1" hides it.
		if ((status.equals(-2 + "") || status.equals(-1 + ""))
				&& "0".equals(getIntent().getExtras().getString(
						"chechPeriod"))) {
			mButton.setVisibility(View.VISIBLE);
		} else {
			mButton.setVisibility(View.GONE);
		}
		BorrowDesMap.put("billId", String.valueOf(billId));
		// Without a network connection only a toast appears and no request is queued, so the views
		// keep their layout defaults.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest reqs = new JsonObjectRequest(DataHandler
					.getBuildUrl(BorrowDesMap), null, successLisen, errListen);
			requen.add(reqs);
		}
	}

	// 请求处理成功
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			// The pattern always gives two decimals and no grouping, so 1234.5 becomes "1234.50".
			DecimalFormat df = new DecimalFormat("###0.00");
			try {
				// The server message is shown as a toast for every reply, whether it succeeds or
				// fails.
				ToastManager.show(BorrowBillDetailActivity.this, response
						.getString("msg"));
				// An error value of -1 means success, -2 brings up the expired-login dialog, and
				// any other value goes to errListen, which only logs it.
				if (response.getInt("error") == -1) {
					if (response.getString("msg").equals("还款成功")) {
						mButton.setVisibility(View.GONE);

					}
					JSONObject jsonObject = response
							.getJSONObject("billDetail");
					billTitle.setText(jsonObject.getString("bid_title"));
					user_name.setText("尊敬的 用户  "
							+ jsonObject.getString("user_name") + "您好！");
					info.setText("  感谢您使用" + response.getString("platformName")
							+ "借款服务,我平台客服专线："
							+ response.getString("hotline") + "竭诚为您服务");
					long re_time;
					String huankuan_time = "";
					// When repayment_time is null, huankuan_time stays empty, so both the due date
					// view and the due time line in the summary show nothing.
					if (!jsonObject.isNull("repayment_time")) {

						re_time = (jsonObject.getJSONObject("repayment_time")
								.getLong("time"));
						huankuan_time = ActivityUtils.getSimpleDate(re_time);
						repayment_time.setText(huankuan_time);
					}

					TextView name1 = (TextView) findViewById(R.id.sample1)
							.findViewById(R.id.expandable_title);
					name1.setText("账单明细");
					ExpandableTextView expTv1 = (ExpandableTextView) findViewById(R.id.sample1)
							.findViewById(R.id.expand_text_view);

					expTv1.setHtmlText(Html.fromHtml("" + "本期应还金额:"
							+ df
									.format(jsonObject
											.getDouble("current_pay_amount"))
							+ "元" + "<br>" + "还款到期时间：" + huankuan_time + ""
							+ "<br>" + "还款方式：" + jsonObject.getString("repayment_type")
							+ ""));

					user_amount
							.setText(df.format(jsonObject
									.getDouble("user_amount"))
									+ "元");
					user_balance.setText(df.format(jsonObject
							.getDouble("user_balance"))
							+ "元");
					long produce_time;
					// When produce_bill_time is absent, the same text is built with the production
					// date label left blank.
					if (!jsonObject.isNull("produce_bill_time")) {
						produce_time = (jsonObject.getJSONObject(
								"produce_bill_time").getLong("time"));
						tv_info.setText(Html.fromHtml(""

								+ "账单编号:"
								+ jsonObject.getString("bill_number")
								+ "<br>"
								+ "借款账单生产日期: "
								+ ActivityUtils.getSimpleDate(produce_time)
								+ "<br>" + response.getString("platformName")
								+ "<br>客服专线："
								+ response.getString("hotline") + ""));
					} else {
						tv_info
								.setText(Html.fromHtml("账单编号:"
										+ jsonObject
												.getString("bill_number")
										+ "<br>" + "借款账单生产日期: " + "<br>"
										+ response
												.getString("platformName")
										+ "<br>" + "客服专线："
										+ response.getString("hotline")));
					}
					bid_title = jsonObject.getString("bid_title");
					loan_amount = df
							.format(jsonObject.getDouble("loan_amount"));
					loan_principal_interest = df.format(jsonObject
							.getDouble("loan_principal_interest"));
					// current_period takes the total period count from "loan_periods", while the
					// loan_periods field below holds the remaining count.
					current_period = jsonObject.getString("loan_periods");
					apr = jsonObject.getString("apr");
					// Formatted with two decimals (300 becomes "300.00"); the pay button sends
					// this string as payAmount.
					current_pay_amount = df.format(jsonObject
							.getDouble("current_pay_amount"));
					has_payed_periods = jsonObject.getString("has_payed_periods");
					// Remaining periods equal total minus paid, so loan_periods 12 with
					// has_payed_periods 5 gives "7".
					loan_periods = (jsonObject.getInt("loan_periods") - jsonObject
							.getInt("has_payed_periods"))
							+ "";
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(BorrowBillDetailActivity.this,
							R.string.please_login_expired);
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(BorrowBillDetailActivity.this, response
							.getString("msg"));
				}

			} catch (Exception e) {

				// A missing key or a wrong type stops filling at that point, and views set before
				// it keep their new text.
				e.printStackTrace();

			}

		}
	};
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			L.d("activityHHH", "error: " + arg0.getMessage());

		}
	};

	@Override
	public void onClick(View v) {
		// The map entries are passed to the started activity through UIManager.switcher.
		Map<String, Object> map = new HashMap<String, Object>();
		switch (v.getId()) {
		// 查看借款详情
		case R.id.tv_bid_des:
			map.put("bid_title", bid_title);
			map.put("loan_amount", loan_amount);
			map.put("loan_principal_interest", loan_principal_interest);
			map.put("current_period", current_period);
			map.put("apr", apr);
			map.put("current_pay_amount", current_pay_amount);
			map.put("has_payed_periods", has_payed_periods);
			map.put("loan_periods", loan_periods);
			// Every value here is a string captured from the last successful response.
			UIManager.switcher(this, BorrowdesActivity.class, map);
			break;
		// 查看还款详情
		case R.id.tv_pay_des:
			map.put("billId", billId);
			UIManager.switcher(this, BorrowdeslistActivity.class, map);
			break;
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result of 100 for request 333 sets the "refresh_msg" flag and closes this screen;
		// other results are ignored.
		if(requestCode==333 && resultCode==100){
			MSettings.setBoolean("refresh_msg", true);
			finish();
		}
	}
}
