/*
 * Hosts BorrowFragment3 in the fragment2 container under a titled screen.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.fragment.BorrowFragment3;
import com.quanotix.manager.TitleManager;

public class BorrowActivity extends BaseActivity {
	private FragmentTransaction beginTransaction;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borrow);
		TitleManager.showTitle(this,null,"我要借款",true,0,R.string.tv_back,0);
		// On recreation the system restores the fragment itself, so it is added here only on a
		// fresh start.
		if (savedInstanceState == null) initView();
	}
	
	
	private void initView() {
		fragmentManager = getSupportFragmentManager();
		beginTransaction = fragmentManager.beginTransaction();
		beginTransaction.add(R.id.fragment2, new BorrowFragment3());
		// Because of the back stack entry, the first Back pops the fragment and leaves an empty
		// container; a second Back closes the activity.
		beginTransaction.addToBackStack(null);
		beginTransaction.commit();
	}
}
