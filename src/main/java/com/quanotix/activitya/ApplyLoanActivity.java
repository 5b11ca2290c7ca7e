/*
 * Hosts BorrowFragment in apply_loan_container under a back title, adding it only on first
 * creation because on recreation the fragment manager restores the fragment already added.
 */
package com.quanotix.activitya;

import android.os.Bundle;

import com.quanotix.fragment.BorrowFragment;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

/**
 * 申请借款：列出借款产品（18），选中后进入产品详情申请
 */
public class ApplyLoanActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_apply_loan);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "申请借款", true, 0, R.string.tv_back, 0);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.apply_loan_container, new BorrowFragment()).commit();
		}
	}
}
