/*
 * Administrator menu with seven rows that all route to one click handler; only the first row opens
 * a screen, the funding list, and taps on the other six fall into the default branch and do
 * nothing.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.TitleManager;

public class AdministratorActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_administrator);
		TitleManager.showTitle(this, null, "管理员菜单", true, 0,
				R.string.tv_back, 0);
		initView();
	}

	private void initView() {
		findViewById(R.id.administrator_rl1).setOnClickListener(this);
		findViewById(R.id.administrator_rl2).setOnClickListener(this);
		findViewById(R.id.administrator_rl3).setOnClickListener(this);
		findViewById(R.id.administrator_rl4).setOnClickListener(this);
		findViewById(R.id.administrator_rl5).setOnClickListener(this);
		findViewById(R.id.administrator_rl6).setOnClickListener(this);
		findViewById(R.id.administrator_rl7).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// intent starts null and is only filled in by the branch that navigates.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.administrator_rl1:
			intent = new Intent();
			intent.setClass(this, FundingListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
