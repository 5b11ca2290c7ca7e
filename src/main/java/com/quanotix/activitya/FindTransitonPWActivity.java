/*
 * Shows the find-transaction-password screen: it sets layout and title, places a Findtpd2Fragment
 * built with findTransPW into sliding_view, and makes the top-left area act as back.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quanotix.fragment.Findtpd2Fragment;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

public class FindTransitonPWActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_tpw);	
		TitleManager.showTitle(this, null, R.string.find_trans_pw, true, 0,
				R.string.tv_back, 0);
		// Adding only on first creation avoids a second copy, since the fragment manager restores
		// the existing fragment after recreation.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.sliding_view, Findtpd2Fragment.getNewInstance(Findtpd2Fragment.findTransPW)).commit();
		}
		LinearLayout ll = (LinearLayout)findViewById(R.id.top_left_ll);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
	}
}
