/*
 * Hosts AlterPwFragment in "login" mode for changing the login password, with the title bar's left
 * area acting as back.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quanotix.fragment.AlterPwFragment;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

public class AlterloginpwActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_tpw);
		TitleManager.showTitle(this, null,R.string.alter_loginpw, true,0, R.string.tv_back,0);
		// After recreation the fragment manager restores the fragment, so adding it again here
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.sliding_view, AlterPwFragment.getNewInstance("login")).commit();
		}
		LinearLayout ll = (LinearLayout) findViewById(R.id.top_left_ll);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

}
