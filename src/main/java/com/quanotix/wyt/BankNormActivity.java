/*
 * Static screen that shows the bank limit table layout under a title bar with a back button; it
 * has no behaviour beyond onCreate.
 */
package com.quanotix.wyt;

import android.os.Bundle;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.TitleManager;

public class BankNormActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_norm);
		TitleManager.showTitle(this, null, "银行限额表", true, 0, R.string.tv_back, 0);
	}

}
