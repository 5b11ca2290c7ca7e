/*
 * Main screen with three bottom tabs. Each tab's fragment is created on first use, kept, and
 * switched by show and hide under fixed tags. switchTab is the single entry point, reached from
 * tab clicks, onCreate, onNewIntent and a broadcast. It also sets the static cur and allows the
 * sliding menu edge swipe only on the invest tab. Back closes an open menu first; otherwise a
 * second press within two seconds is needed to exit.
 */
package com.quanotix.activitya;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotix.BaseApplication;
import com.quanotix.fragment.HomeFragment3;
import com.quanotix.fragment.InvestFragment3;
import com.quanotix.fragment.Personal_CenterFragment3;
import com.quanotix.manager.ConstantManager;
import com.quanotix.slidingmenu.lib.SlidingMenu;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.wyt.R;

import java.util.ArrayList;

/**
 * 主界面：底部三个标签 首页、投资、我的，用 show/hide 切换 Fragment；
 * 投资页的筛选侧滑菜单由 InvestFragment3 设置
 */
public class MainActivity3 extends SlidingActivity implements View.OnClickListener {

	/** 当前标签：0 首页，1 投资，2 我的 */
	public static int cur = 0;

	/**
	 * The tags, the tab ids and fragments share indexes. The tags let onCreate find fragments
	 * restored after recreation.
	 */
	private static final String[] TAGS = { "main3_home", "main3_invest", "main3_mine" };
	private static final int[] TAB_IDS = { R.id.main3_tab_home, R.id.main3_tab_invest, R.id.main3_tab_mine };

	private Fragment[] fragments = new Fragment[3];
	private ArrayList<TextView> tabs = new ArrayList<TextView>();
	/**
	 * Time in milliseconds of the last back press that showed the exit toast.
	 */
	private long exitTime = 0;

	/** 其它页面切换底部标签：ACTION_CHANGE_BOTTOM_TAB，带 BOTTOM_TAB_INDEX */
	private BroadcastReceiver tabReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without an index keeps the current tab.
			switchTab(intent.getIntExtra(ConstantManager.BOTTOM_TAB_INDEX, cur));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main3);
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < TAGS.length; i++) {
			// After recreation the manager has restored these fragments. On a fresh start each one
			// is null and switchTab creates it.
			fragments[i] = fm.findFragmentByTag(TAGS[i]);
		}
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity.
		registerReceiver(tabReceiver, new IntentFilter(ConstantManager.ACTION_CHANGE_BOTTOM_TAB));
		// Saved state takes priority over the intent extra, so recreation keeps the tab the user
		// was on.
		int index = savedInstanceState != null ? savedInstanceState.getInt("cur", 0)
				: getIntent().getIntExtra(ConstantManager.BOTTOM_TAB_INDEX, 0);
		switchTab(index);
	}

	@Override
	protected void findViews() {
		super.findViews();
		for (int id : TAB_IDS) {
			TextView tab = (TextView) findViewById(id);
			tab.setOnClickListener(this);
			tabs.add(tab);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Only an explicit tab index changes the tab. Other new intents leave it unchanged.
		if (intent.hasExtra(ConstantManager.BOTTOM_TAB_INDEX)) {
			switchTab(intent.getIntExtra(ConstantManager.BOTTOM_TAB_INDEX, cur));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("cur", cur);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(tabReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				switchTab(i);
			}
		}
	}

	/**
	 * Any index other than 1 or 2 yields the home fragment.
	 */
	private Fragment newFragment(int index) {
		switch (index) {
		case 1:
			return new InvestFragment3();
		case 2:
			return new Personal_CenterFragment3();
		default:
			return new HomeFragment3();
		}
	}

	/**
	 * 首页总是最先加入：它用 findViewById 在整个页面中找自己的控件，与其它页同名的控件须排在前面
	 */
	public void switchTab(int index) {
		// Out-of-range indexes, for example from a broadcast, are ignored and change nothing.
		if (index < 0 || index >= TAGS.length) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Home is added in the same transaction even when another tab is chosen, and the loop
		// below then hides it.
		if (fragments[0] == null) {
			fragments[0] = newFragment(0);
			ft.add(R.id.main3_content, fragments[0], TAGS[0]);
		}
		for (int i = 0; i < TAGS.length; i++) {
			if (i == index) {
				if (fragments[i] == null) {
					fragments[i] = newFragment(i);
					ft.add(R.id.main3_content, fragments[i], TAGS[i]);
				} else {
					ft.show(fragments[i]);
				}
			} else if (fragments[i] != null) {
				ft.hide(fragments[i]);
			}
		}
		// commitAllowingStateLoss lets a switch that arrives after state saving, such as one from
		// the broadcast, still be applied.
		ft.commitAllowingStateLoss();
		cur = index;
		changeNavText(tabs, index);
		// 侧滑筛选菜单只在投资页可用
		SlidingMenu sm = getSlidingMenu();
		if (sm.isMenuShowing()) {
			showContent();
		}
		// TOUCHMODE_MARGIN lets the menu be opened by swiping from the screen edge. TOUCHMODE_NONE
		// blocks swipe opening on the other tabs.
		sm.setTouchModeAbove(index == 1 ? SlidingMenu.TOUCHMODE_MARGIN : SlidingMenu.TOUCHMODE_NONE);
	}

	/**
	 * 由 Fragment 发起的请求由父类按请求码转交对应的 Fragment；本页发起的请求也交给各 Fragment
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A zero upper half means the activity started the request itself. Every created fragment
		// gets the result, hidden ones included.
		if ((requestCode >> 16) == 0) {
			for (Fragment f : fragments) {
				if (f != null) {
					f.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With the menu open, back goes to the superclass handling and does not count toward exit.
		if (getSlidingMenu().isMenuShowing()) {
			super.onBackPressed();
		} else if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(getApplicationContext(), getString(R.string.toast_press_again_backrun),
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			BaseApplication.getInstance().exit(1);
		}
	}
}
