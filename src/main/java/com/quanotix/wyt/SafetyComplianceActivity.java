/*
 * Shows the safety and compliance screen with a titled back bar, adding Safety_Fragment to
 * safety_container only on first creation, not when state is restored.
 */
package com.quanotix.wyt;

import android.os.Bundle;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.TitleManager;

public class SafetyComplianceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety_compliance);
		TitleManager.showTitle(this, null, "安全合规", true, 0, R.string.tv_back, 0);
		if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.safety_container, new com.quanotix.fragment.Safety_Fragment()).commit();
		
	}
}
