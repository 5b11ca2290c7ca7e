/*
 * Shows a static registration screen: it sets the layout and a title bar with a back button, and
 * has no other logic.
 */
package com.quanotix.wyt;

import android.os.Bundle;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.TitleManager;

public class Register3Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register3);
		TitleManager.showTitle(this, null, R.string.tv_register, true, 0,
				R.string.tv_back, 0);
	}

}
