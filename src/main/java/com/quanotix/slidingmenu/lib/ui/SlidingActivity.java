package com.quanotix.slidingmenu.lib.ui;

import android.view.View;
import android.view.ViewGroup;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.slidingmenu.lib.SlidingMenu;

/**
 * 带侧滑菜单的 Activity：setContentView 的内容放进 SlidingMenu，SlidingMenu 作为整个页面
 */
public class SlidingActivity extends BaseActivity {

	private SlidingMenu mSlidingMenu;
	private boolean mMenuAttached;

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
		}
		return mSlidingMenu;
	}

	private void attachMenu() {
		if (!mMenuAttached) {
			mMenuAttached = true;
			super.setContentView(getSlidingMenu(), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		getSlidingMenu().setContent(layoutResID);
		attachMenu();
	}

	@Override
	public void setContentView(View view) {
		getSlidingMenu().setContent(view);
		attachMenu();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		setContentView(view);
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBehindContentView(View view) {
		getSlidingMenu().setMenu(view);
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}

	public void showMenu() {
		getSlidingMenu().showMenu();
	}

	public void showContent() {
		getSlidingMenu().showContent();
	}

	@Override
	public void onBackPressed() {
		if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
			showContent();
		} else {
			super.onBackPressed();
		}
	}
}
