/*
 * Loads the user's available amounts, validates a typed amount and submits either a recharge or a
 * withdrawal, chosen by the "isRecharge" intent extra. initView reads the mode and queues a
 * balance request on the inherited requen queue; succeedRespon stores the limit in maxMoney and
 * fills both labels. Each of the two submit buttons sets type and calls doCommit, which runs
 * verify and only then builds the parameters for PaymentManager. Because verify compares against
 * maxMoney, the withdrawal limit only holds once the balance reply has arrived. Coming back with
 * request code 333 reloads the balances.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.PaymentManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.utils.T;
import com.quanotix.utils.VUtil;
import com.quanotix.view.ExpandableTextView2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看提现最大金额
 *
 */
public class Personal_RechargeActivity extends BaseActivity implements View.OnClickListener {
	private ExpandableTextView2 expTv1;
	private JSONArray contents;
	private String content;
	/**
	 * Sent as the "type" parameter; recharge_button sets it to "1" and recharge_button1 to "2"
	 * right before doCommit reads it.
	 */
	private String type = "1";
	private Button recharge_button, recharge_button1;
	private TextView restAmount, restAmount1;
	private LinearLayout recharge_ll;
	private double balanceHf;
	private String isHf;
	/**
	 * Limit checked by verify in withdrawal mode; it stays 0.0 until the balance reply arrives, so
	 * before then any positive withdrawal is refused.
	 */
	private double maxMoney;
	private EditText withdraw_amount;
	/**
	 * Taken from the launching intent, false when absent; it picks the request code, the prompt
	 * wording, which reply field fills maxMoney and whether the limit is checked.
	 */
	private boolean isRecharge;
	private String colses;
	private boolean isColses = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal__recharge);
		TitleManager.showTitle(this, null, R.string.recharge, true, 0, R.string.tv_back, 0);
		initView();
	}

	private void initView() {
		isRecharge = getIntent().getBooleanExtra("isRecharge", false);
		restAmount = (TextView) findViewById(R.id.restAmount);
		restAmount1 = (TextView) findViewById(R.id.restAmount1);
		withdraw_amount = (EditText) findViewById(R.id.withdraw_amount);
		recharge_button = (Button) findViewById(R.id.recharge_button);
		recharge_button.setOnClickListener(this);
		findViewById(R.id.bank_norm).setOnClickListener(this);
		findViewById(R.id.bank_state).setOnClickListener(this);
		recharge_ll = (LinearLayout) findViewById(R.id.recharge_ll);
		recharge_button1 = (Button) findViewById(R.id.recharge_button1);
		recharge_button1.setOnClickListener(this);
		String title = "";
		// The expandable block inside sample1 starts with an empty title and its text view hidden.
		TextView textView = ((TextView) findViewById(R.id.sample1).findViewById(R.id.expandable_title));
		textView.setText(title);
		((ExpandableTextView2) findViewById(R.id.sample1).findViewById(R.id.expand_text_view)).setVisibility(View.GONE);
		expTv1 = ((ExpandableTextView2) findViewById(R.id.sample1).findViewById(R.id.expand_text_view));
		// Tapping expandable_x toggles the block through a click on its title, then sends a
		// request tagged typeId "6" whose reply and errors go to listeners that take no action.
		findViewById(R.id.expandable_x).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((TextView) findViewById(R.id.sample1).findViewById(R.id.expandable_title)).performClick();
				Map<String, String> mp = DataHandler.getNewParameters("215");
				mp.put("id", ((BaseApplication) fa.getApplication()).getUser_2().getId());
				mp.put("typeId", "6");
				JsonObjectRequest jo = new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, successHint, errHint);
				requen.add(jo);
			}
		});
		// First balance load, keyed by the current user's id; the reply goes to succeedRespon.
		Map<String, String> mp = DataHandler.getNewParameters("145");
		BaseApplication ba = (BaseApplication) getApplication();
		mp.put("user_id", ba.getUser_2().getId() + "");
		JsonObjectRequest jo = new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, succeedRespon, error);
		requen.add(jo);
	}

	private Response.ErrorListener errHint = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {

		}
	};
	private Response.Listener<JSONObject> successHint = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject jsonObject) {
		}
	};
	/**
	 * 资金记录返回
	 */
	private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject job) {
			// A getError result of -1 is the success case; any other value leaves the labels and
			// maxMoney as they were.
			int stute = JSONManager.getError(job);
			if (stute == -1) {
				isHf = job.optString("isHf");
				balanceHf = job.optDouble("balanceHf");
				maxMoney = job.optDouble("withdrawalAmount");
				// In recharge mode the shown amount is the whole balance, e.g. withdrawalAmount 80
				// and balance 120 shows 120; restAmount1 shows balanceHf either way.
				if (isRecharge) {
					maxMoney = job.optDouble("balance");
				}
				restAmount.setText(T.parseDouble(maxMoney));
				restAmount1.setText(T.parseDouble(balanceHf));
			}
		}
	};

	private Response.ErrorListener error = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(fa, error);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bank_norm:
				Intent it_bankNorm = new Intent();
				it_bankNorm.setClass(this, BankNormActivity.class);
				startActivity(it_bankNorm);
				break;
			case R.id.bank_state:
				Intent it_bankState = new Intent();
				it_bankState.setClass(this, BankStateActivity.class);
				startActivity(it_bankState);
				break;
			case R.id.recharge_button:
				type = "1";
				doCommit();
				break;

			case R.id.recharge_button1:
				type = "2";
				doCommit();
				break;
		}
	}

	/**
	 * 数据校验
	 */
	boolean verify() {
		// An empty field and text that Double.valueOf rejects (e.g. "abc") both give the same
		// prompt and return false, while "12.5" parses.
		if (VUtil.trView(withdraw_amount)) {
			ToastManager.showShort(this, "请输入" + (isRecharge ? "充值" : "提现") + "金额");
		} else {
			double money;
			try {
				money = Double.valueOf(VUtil.vtostr(withdraw_amount));
			} catch (NumberFormatException e) {
				ToastManager.showShort(this, "请输入" + (isRecharge ? "充值" : "提现") + "金额");
				return false;
			}
			// With maxMoney 100 in withdrawal mode, 100 passes and 100.01 is refused; recharge
			// mode never checks a limit.
			if (!isRecharge && money > maxMoney) {
				ToastManager.showShort(this, "可提金额不足");
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 提交请求
	 */
	private void doCommit() {
		if (verify()) {
			BaseApplication ac = (BaseApplication) this.getApplication();
			// The request code follows the mode, and the user id is sent under both "user_id" and
			// "userId".
			Map<String, String> mp = DataHandler.getNewParameters(isRecharge ? "165" : "144");
			mp.put("user_id", ac.getUser_2().getId() + "");
			mp.put("userId", ac.getUser_2().getId() + "");
			mp.put("type", type);

			// The amount goes out as the typed text, not the parsed double.
			mp.put("amount", VUtil.vtostr(withdraw_amount));
			PaymentManager.sendProcessToPay(this, requen, mp, "提现", false);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
		// On return with request code 333 the same balance request as initView is repeated, so the
		// labels and maxMoney are refreshed.
		if (requestCode == 333) {
			Map<String, String> mp = DataHandler.getNewParameters("145");
			BaseApplication ba = (BaseApplication) getApplication();
			mp.put("user_id", ba.getUser_2().getId() + "");
			JsonObjectRequest jo = new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, succeedRespon, error);
			requen.add(jo);
		}
	}
}
