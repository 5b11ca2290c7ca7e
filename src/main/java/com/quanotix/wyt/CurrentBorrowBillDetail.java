/*
 * Shows the detail of one borrowing bill. onCreate reads nine strings from the launching intent's
 * extras and writes them into eight text views, with the bid title and id combined into one line.
 * The values are shown as passed, and only the rate gets a percent sign.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.widget.TextView;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.TitleManager;

public class CurrentBorrowBillDetail extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_borrow_bill_detail);
		TitleManager.showTitle(this, null, (R.string.financia_bill_detail_cur_bill_detail), true, 0, R.string.tv_back, 0);
		TextView text1 = (TextView)findViewById(R.id.common_text1);
		TextView text2 = (TextView)findViewById(R.id.common_text2);
		TextView text3 = (TextView)findViewById(R.id.common_text3);
		TextView text4 = (TextView)findViewById(R.id.common_text4);
		TextView text5 = (TextView)findViewById(R.id.common_text5);
		TextView text6 = (TextView)findViewById(R.id.common_text6);
		TextView text7 = (TextView)findViewById(R.id.common_text7);
		TextView text8 = (TextView)findViewById(R.id.common_text8);
		// Every value is read with getString, so the launching code must put Strings under these
		// keys; a missing key yields null.
		String bid_id = getIntent().getExtras().getString("bid_id");
		String bid_title = getIntent().getExtras().getString("bid_title");
		String loan_amount = getIntent().getExtras().getString("loan_amount");
		String loan_principal_interest = getIntent().getExtras().getString("loan_principal_interest");
		String current_period  = getIntent().getExtras().getString("current_period");
		String apr = getIntent().getExtras().getString("apr");
		String current_pay_amount = getIntent().getExtras().getString("current_pay_amount");
		String has_payed_periods = getIntent().getExtras().getString("has_payed_periods");
		String loan_periods = getIntent().getExtras().getString("loan_periods");
		// Title and id share one line, e.g. title "Car loan" with id "52" shows "Car loan - J52".
		text1.setText(bid_title + " - J"+bid_id);
		text2.setText(loan_amount);
		text3.setText(loan_principal_interest);
		text4.setText(current_period);
		// The rate is shown as passed with a percent sign added, e.g. "8.5" becomes "8.5%".
		text5.setText(apr+"%");
		text6.setText(current_pay_amount);
		text7.setText(has_payed_periods);
		text8.setText(loan_periods);
	}

}
