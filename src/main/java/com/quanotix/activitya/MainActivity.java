/*
 * Hosts HomeFragment as the content and CenterHallFragment as the sliding menu. Activity results
 * for requests this screen made itself are forwarded to both.
 */
package com.quanotix.activitya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.quanotix.fragment.CenterHallFragment;
import com.quanotix.fragment.HomeFragment;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.wyt.R;

/**
 * 旧版主界面：内容为首页 HomeFragment，侧滑菜单为 CenterHallFragment
 */
public class MainActivity extends SlidingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		setBehindContentView(R.layout.fragment_container);
		super.onCreate(savedInstanceState);
		// Fragments are added only on first creation. After recreation the fragment manager
		// restores them, and adding them again would create duplicates.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_content, new HomeFragment())
					.add(R.id.sliding_view, new CenterHallFragment(), "SlidingMenuFragment").commit();
		}
	}

	/**
	 * 本页发起的请求（如菜单的添加功能 1001）交给首页和菜单，同 MainActivity3
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests started by a fragment carry its index in the upper 16 bits. A zero upper half
		// means the activity made the request, so both fragments are called by hand.
		if ((requestCode >> 16) == 0) {
			FragmentManager fm = getSupportFragmentManager();
			fm.findFragmentById(R.id.main_content).onActivityResult(requestCode, resultCode, data);
			fm.findFragmentByTag("SlidingMenuFragment").onActivityResult(requestCode, resultCode, data);
		}
	}
}
