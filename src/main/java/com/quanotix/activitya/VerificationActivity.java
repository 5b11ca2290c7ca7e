/*
 * Shows a verification screen whose single button opens SetPwdActivity and closes this one.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

public class VerificationActivity extends BaseActivity {

	private Button mButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_verification);

		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_verification, true, 0,
				R.string.tv_back, 0);

		
		initView();
		
	}

	void initView() {
		mButton = (Button) findViewById(R.id.verify_bt);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIManager.switcher(VerificationActivity.this,
						SetPwdActivity.class);
				// Finishing right after starting the next screen removes this one from the back
				// stack, so Back from the password screen skips it.
				VerificationActivity.this.finish();
			}
		});
	}
}
