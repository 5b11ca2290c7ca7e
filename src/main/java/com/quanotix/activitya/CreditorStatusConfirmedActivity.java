/*
 * Status screen that uses the shared status layout and shows the confirmed-status text; the title
 * and detail-row links come from CreditorStatusBaseActivity.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.widget.TextView;

import com.quanotix.wyt.R;

public class CreditorStatusConfirmedActivity extends CreditorStatusBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_creditor_stutus);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void init() {
		super.init();
		((TextView) findViewById(R.id.creditor_stutus_content)).setText(getString(R.string.creditor_status_confirmed));
	}
}
