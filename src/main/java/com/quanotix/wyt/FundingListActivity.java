/*
 * Shows the activity_funding_list layout under a fixed title with a back button and loads no data
 * of its own.
 */
package com.quanotix.wyt;

import android.os.Bundle;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.TitleManager;

public class FundingListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funding_list);
		TitleManager.showTitle(this, null, "资金存量表", true, 0, R.string.tv_back, 0);
	}

}
