/*
 * Shows a single bill's due amount, date and repayment type, read as strings from the launching
 * intent's extras, in three text views under a titled header.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.widget.TextView;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.TitleManager;

public class CurrentBillDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_bill_detail);
		TitleManager.showTitle(this,
				null,
				(R.string.financia_bill_detail_dueDate),
				true,
				0,
				R.string.tv_back,
				0);
		initView();
	}

	private void initView(){
		TextView text1 = (TextView)findViewById(R.id.common_text1);
		TextView text2 = (TextView)findViewById(R.id.common_text2);
		TextView text3 = (TextView)findViewById(R.id.common_text3);
		// The launching intent must carry extras, because getExtras() returns null when it has
		// none.
		String current_pay_amount = getIntent().getExtras().getString("current_pay_amount");
		String simpleDate = getIntent().getExtras().getString("simpleDate");
		String repayment_type = getIntent().getExtras().getString("repayment_type");
		text1.setText(current_pay_amount);
		text2.setText(simpleDate);
		text3.setText(repayment_type);
		
		
	}
}
