/*
 * Loads a product's rate range and period lists by productId with op 20. It then lets the user
 * enter an amount and a rate, pick a period unit, a period and a repayment way, and submits them
 * with op 201. The amount bounds come from the limitRange extra. The handler stores the op 20
 * answer in release, which fillPeriods and the rate check both read. Until it arrives, no period
 * is listed and submission is refused. UNITS, WAYS and PERIOD_KEYS are indexed by spinner
 * position, so they must match the order of their string arrays.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布借款：按产品（productId）取利率区间和可选期限（20），填写金额、利率、期限、还款方式后提交（201）。
 * 金额范围取自调用方的 limitRange（"最小-最大"）。
 */
public class PubBorrowActivity extends BaseActivity implements View.OnClickListener {

	/** 期限单位，顺序同 pub_borrow_units：年、月、日 */
	private static final String[] UNITS = { "-1", "0", "1" };
	/** 还款方式，顺序同 pub_borrow_ways：等额本息、等本等息 */
	private static final String[] WAYS = { "1", "6" };
	/**
	 * JSON keys in release for each unit's period list, in the same order as UNITS and
	 * pub_borrow_units.
	 */
	private static final String[] PERIOD_KEYS = { "periodYearArray", "periodMonthArray", "periodDayArray" };

	private JSONObject release;
	/**
	 * The defaults accept any positive amount when limitRange is missing or cannot be parsed.
	 */
	private double minAmount = 0, maxAmount = Double.MAX_VALUE;
	private List<String> periods = new ArrayList<String>();
	private ArrayAdapter<String> periodAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pub_borrow);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_pub_borrow, true, 0, R.string.tv_back, 0);
		String range = getIntent().getStringExtra("limitRange");
		// Splits at the first '-': "1000-50000" gives min 1000 and max 50000. A range without '-'
		// leaves the defaults.
		if (range != null && range.contains("-")) {
			try {
				minAmount = Double.parseDouble(range.substring(0, range.indexOf('-')).trim());
				maxAmount = Double.parseDouble(range.substring(range.indexOf('-') + 1).trim());
				((EditText) findViewById(R.id.pub_amount)).setHint("借款金额：" + range + " 元");
			} catch (NumberFormatException e) {
				// One bound may already be set when parsing fails, so both are reset together
				// rather than leaving a half-parsed range.
				minAmount = 0;
				maxAmount = Double.MAX_VALUE;
			}
		}
		Spinner unit = (Spinner) findViewById(R.id.pub_unit);
		unit.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.pub_borrow_units)));
		// Changing the unit rebuilds the period list. Before release arrives, this just leaves the
		// list empty.
		unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				fillPeriods();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The adapter wraps the periods list itself, so fillPeriods edits that list in place and
		// only notifies the adapter.
		periodAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, periods);
		((Spinner) findViewById(R.id.pub_period)).setAdapter(periodAdapter);
		((Spinner) findViewById(R.id.pub_way)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.pub_borrow_ways)));
		findViewById(R.id.pub_btn).setOnClickListener(this);

		Map<String, String> params = DataHandler.getNewParameters("20");
		params.put("productId", getIntent().getStringExtra("productId"));
		// The answer reaches handler as msg.obj.
		DataHandler.sendTrueRequest(requen, params, this, handler, false);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// release stays null until this runs. After that it feeds the rate hint, the period
			// lists and the rate check in onClick.
			release = (JSONObject) msg.obj;
			((TextView) findViewById(R.id.pub_rate_hint)).setText("建议年化利率设置在：" + release.optDouble("minInterestRate")
					+ "%~" + release.optDouble("maxInterestRate") + "%");
			fillPeriods();
		}
	};

	/** 按所选单位列出可选期限 */
	private void fillPeriods() {
		periods.clear();
		// The selected unit position picks the key: position 1 reads periodMonthArray. A null
		// release or a missing key yields an empty list.
		JSONArray arr = release == null ? null : release.optJSONArray(PERIOD_KEYS[((Spinner) findViewById(
				R.id.pub_unit)).getSelectedItemPosition()]);
		for (int i = 0; arr != null && i < arr.length(); i++) {
			periods.add(arr.optString(i));
		}
		periodAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		double amount, apr;
		try {
			amount = Double.parseDouble(((EditText) findViewById(R.id.pub_amount)).getText().toString().trim());
			apr = Double.parseDouble(((EditText) findViewById(R.id.pub_apr)).getText().toString().trim());
		} catch (NumberFormatException e) {
			ToastManager.show(this, "请输入借款金额和年化利率");
			return;
		}
		// amount <= 0 is checked on its own because the default minAmount of 0 would otherwise
		// accept zero.
		if (amount <= 0 || amount < minAmount || amount > maxAmount) {
			ToastManager.show(this, "请输入正确的借款金额");
			return;
		}
		// Without release the allowed rate range is unknown, so submission waits for the op 20
		// answer.
		if (release == null || apr < release.optDouble("minInterestRate") || apr > release.optDouble("maxInterestRate")) {
			ToastManager.show(this, "请输入建议区间内的年化利率");
			return;
		}
		Spinner period = (Spinner) findViewById(R.id.pub_period);
		// The selection is null when the period list is empty, for example when the chosen unit
		// offers no periods.
		if (period.getSelectedItem() == null) {
			ToastManager.show(this, "请选择借款期限");
			return;
		}
		Map<String, String> params = DataHandler.getNewParameters("201");
		params.put("id", BaseApplication.getInstance().getUser_2().getId());
		params.put("productId", getIntent().getStringExtra("productId"));
		// Sends the trimmed text as typed rather than the parsed double.
		params.put("amount", ((EditText) findViewById(R.id.pub_amount)).getText().toString().trim());
		params.put("apr", ((EditText) findViewById(R.id.pub_apr)).getText().toString().trim());
		params.put("periodUnit", UNITS[((Spinner) findViewById(R.id.pub_unit)).getSelectedItemPosition()]);
		params.put("period", period.getSelectedItem().toString());
		params.put("repaymentType", WAYS[((Spinner) findViewById(R.id.pub_way)).getSelectedItemPosition()]);
		requen.add(new JsonObjectRequest(DataHandler.getBuildUrl(params), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jobj) {
				// The button is disabled only when showResult returns -1. Any other result leaves
				// it enabled for another try.
				if (UIManager.showResult(PubBorrowActivity.this, jobj) == -1) {
					findViewById(R.id.pub_btn).setEnabled(false);
				}
			}
		}, DataHandler.getEor(this)));
	}
}
