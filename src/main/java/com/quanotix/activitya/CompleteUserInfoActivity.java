/*
 * Shows a static screen for completing user information: it sets the layout and a title bar with a
 * back button.
 */
package com.quanotix.activitya;

import android.os.Bundle;

import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

public class CompleteUserInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_complete_userinfo);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,R.string.tv_complete_info, true, 0, R.string.tv_back, 0);
	}
}
