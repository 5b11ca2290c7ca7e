/*
 * Static screen that shows the recharge instructions layout under a title bar with a back button;
 * it has no logic beyond setting the layout and title.
 */
package com.quanotix.wyt;

import android.os.Bundle;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.TitleManager;

public class BankStateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_state);
		TitleManager.showTitle(this, null, "充值说明", true, 0, R.string.tv_back, 0);
	}

}
