/*
 * Shows financial statistics one month at a time. init requests parameter set "61" for the current
 * user, and initListen passes a successful response to initData, which appends each "list" element
 * to mData. refreshData works out the month selected by indexMouth. It looks up that month's entry
 * by year and month, fills the figures (or zeros when there is none) and labels the previous/next
 * buttons. The two buttons move indexMouth within 0..11 and call refreshData again.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.FinancialStatisticalEntity;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户服务方-理财统计
 */
public class FinancialStatisticalActivity extends BaseActivity implements
		View.OnClickListener {

	private String TAG = "FinancialStatistical";

	private List<FinancialStatisticalEntity> mData;

	/**
	 * Offset into the last twelve months, where 11 is the current month and 0 is eleven months
	 * earlier. For example, 9 shows two months back.
	 */
	private int indexMouth = 11;

	private Button financial_sta_prev_mouth;
	private Button financial_sta_next_mouth;
	private TextView financial_sta_date;
	private TextView financial_sta_count;
	private TextView financial_sta_borrow_money;
	private TextView financial_sta_borrow_month;
	private TextView financial_sta_money;
	private TextView financial_sta_sum;
	private TextView financial_sta_repay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_financial_statistical);
		super.onCreate(savedInstanceState);

		TitleManager.showTitle(FinancialStatisticalActivity.this, null,
				R.string.financial_sta_title, true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();

		mData = new ArrayList<FinancialStatisticalEntity>();

		Map<String, String> p = DataHandler.getParameters("61");
		p.put("id", ((BaseApplication) getApplication()).getUser_2().getId());

		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(p), null, initListen,
				DataHandler.getEor(FinancialStatisticalActivity.this));
		requen.add(request);
	}
	
	@Override
	protected void findViews() {

		financial_sta_prev_mouth = (Button) findViewById(R.id.financial_sta_prev_mouth);
		financial_sta_next_mouth = (Button) findViewById(R.id.financial_sta_next_mouth);

		financial_sta_date = (TextView) findViewById(R.id.financial_sta_date);
		financial_sta_count = (TextView) findViewById(R.id.financial_sta_count);
		financial_sta_borrow_money = (TextView) findViewById(R.id.financial_sta_borrow_money);
		financial_sta_borrow_month = (TextView) findViewById(R.id.financial_sta_borrow_month);
		financial_sta_money = (TextView) findViewById(R.id.financial_sta_money);
		financial_sta_sum = (TextView) findViewById(R.id.financial_sta_sum);
		financial_sta_repay = (TextView) findViewById(R.id.financial_sta_repay);

		financial_sta_prev_mouth.setOnClickListener(this);
		financial_sta_next_mouth.setOnClickListener(this);
		// Disabled at start because the view opens on the current month, which is the latest one
		// reachable.
		financial_sta_next_mouth.setEnabled(false);
		
		// Called after the buttons are wired, unlike the other activities.
		super.findViews();
	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// Code -2 means the login expired. Code -1 means success. Anything else shows the
			// server message.
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(FinancialStatisticalActivity.this,
						R.string.please_login_expired);
				return;
			} else if (JSONManager.getError(jobj) == -1) {
				initData(jobj);
			} else {
				Toast.makeText(FinancialStatisticalActivity.this,
						JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Entries are appended to mData. If parsing fails partway, the entries already added stay, and
	 * refreshData still runs.
	 */
	private void initData(JSONObject jobj) {
		try {
			JSONArray jarr = jobj.getJSONArray("list");
			for (int i = 0; i < jarr.length(); i++) {
				FinancialStatisticalEntity data = JSON.parseObject(jarr.get(i)
						.toString(), FinancialStatisticalEntity.class);
				mData.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		refreshData();
	}

	private void refreshData() {
		Date currDate = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(currDate);
		// The month offset is indexMouth - 11, and Calendar rolls the year as needed. For example,
		// in January with indexMouth 10 the calendar moves to December of the previous year.
		c.add(Calendar.MONTH, indexMouth - 11);
		String currentDate = new StringBuilder(String.valueOf(c.get(Calendar.YEAR))).append("年")
				.append(c.get(Calendar.MONTH) + 1).append("月").toString();

		// The lookup happens before c is moved below, so it uses the displayed month.
		FinancialStatisticalEntity child = getFinancialStatisticalEntity(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);

		financial_sta_date.setText(currentDate);
		
		c.add(Calendar.MONTH, -1);// 上一个月
		int prev = c.get(Calendar.MONTH) + 1;
		financial_sta_prev_mouth.setText(new StringBuilder(String.valueOf(prev)).append("月").toString());
		
		// c is one month before the displayed month at this point, so adding 2 lands one month
		// after it.
		c.add(Calendar.MONTH, 2);// 下一个月
		int next = c.get(Calendar.MONTH) + 1;
		financial_sta_next_mouth.setText(new StringBuilder(String.valueOf(next)).append("月").toString());
		
		// A month with no matching entry shows zeros rather than empty fields.
		if (child != null) {
			financial_sta_count.setText(child.getInvest_count());
			financial_sta_borrow_money.setText("￥" + child.getAverage_loan_amount());
			financial_sta_borrow_month.setText(child.getAverage_invest_period());
			financial_sta_money.setText("￥" + child.getAverage_invest_amount());
			financial_sta_sum.setText("￥" + child.getInvest_amount());
			financial_sta_repay.setText(new StringBuilder(String.valueOf(child.getInvest_fee_back()))
					.append("%").toString());
		} else {
			financial_sta_count.setText("0");
			financial_sta_borrow_money.setText("￥0");
			financial_sta_borrow_month.setText("0");
			financial_sta_money.setText("￥0");
			financial_sta_sum.setText("￥0");
			financial_sta_repay.setText("0%");
		}

		if (indexMouth <= 0) {
			financial_sta_prev_mouth.setEnabled(false);
		}
		if (indexMouth >= 12) {
			financial_sta_next_mouth.setEnabled(false);
		}
	}

	private FinancialStatisticalEntity getFinancialStatisticalEntity(int year,
			int month) {
		// Linear scan. The first entry matching both year and month wins.
		for (FinancialStatisticalEntity entity : mData) {
			if (entity.getYear() == year && entity.getMonth() == month) {
				return entity;
			}
		}

		return null;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.financial_sta_prev_mouth:
			// Clamped at 0, the oldest reachable month. Stepping back always re-enables the next
			// button.
			indexMouth--;
			if (indexMouth <= 0) {
				indexMouth = 0;
				financial_sta_prev_mouth.setEnabled(false);
			}

			if (!financial_sta_next_mouth.isEnabled()) {
				financial_sta_next_mouth.setEnabled(true);
			}

			refreshData();
			break;

		case R.id.financial_sta_next_mouth:
			// Clamped at 11, the current month. Reaching it disables the next button, and stepping
			// forward re-enables the previous one.
			indexMouth++;
			if (indexMouth >= 11) {
				indexMouth = 11;
				financial_sta_next_mouth.setEnabled(false);
			}

			if (!financial_sta_prev_mouth.isEnabled()) {
				financial_sta_prev_mouth.setEnabled(true);
			}

			refreshData();
			break;
		}

	}
}
