/*
 * Shows an intro pager with a row of indicator dots, one page and one dot per TITLES entry. Pages
 * and dots are built in findViews and attached to the adapter in init. onPageSelected recolours
 * the dots. The skip button and the start button on the last page both call goNext, which records
 * that the guide was seen and chooses between gesture unlock and the main screen.
 */
package com.quanotix.activitya;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanotix.BaseApplication;
import com.quanotix.entity.User;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页，看完后不再显示，进入手势解锁或主界面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * TITLES, TEXTS and COLORS are indexed together, so all three arrays must have the same
	 * length.
	 */
	private static final int[] TITLES = { R.string.guide_title1, R.string.guide_title2, R.string.guide_title3 };
	private static final int[] TEXTS = { R.string.guide_text1, R.string.guide_text2, R.string.guide_text3 };
	private static final String[] COLORS = { "#235383", "#2a6aa8", "#f63635" };

	private ViewPager pager;
	/**
	 * Built once in findViews, then used by the adapter and by the dot highlighting.
	 */
	private List<View> pages = new ArrayList<View>();
	private List<View> dots = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guide);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		super.findViews();
		pager = (ViewPager) findViewById(R.id.guide_pager);
		findViewById(R.id.guide_skip).setOnClickListener(this);
		LinearLayout dotBox = (LinearLayout) findViewById(R.id.guide_dots);
		// 8dp converted to pixels. At density 2.0 each dot is 16px square, with 8px margins on the
		// left and right.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < TITLES.length; i++) {
			View page = View.inflate(this, R.layout.item_guide_page, null);
			page.setBackgroundColor(Color.parseColor(COLORS[i]));
			((TextView) page.findViewById(R.id.guide_page_title)).setText(TITLES[i]);
			((TextView) page.findViewById(R.id.guide_page_text)).setText(TEXTS[i]);
			// Only the last page shows the start button.
			if (i == TITLES.length - 1) {
				View start = page.findViewById(R.id.guide_page_start);
				start.setVisibility(View.VISIBLE);
				start.setOnClickListener(this);
			}
			pages.add(page);

			View dot = new View(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			dotBox.addView(dot, lp);
			dots.add(dot);
		}
	}

	@Override
	protected void init() {
		super.init();
		// The adapter serves the prebuilt pages, adding a view on instantiate and removing it on
		// destroy. Each view also serves as its own item key.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(this);
		// Called directly so that the first dot is highlighted before any page-change event
		// arrives.
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setBackgroundColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		goNext();
	}

	/**
	 * 记下已看过引导页；已保存用户且设置了手势密码时去解锁，否则进入主界面
	 */
	private void goNext() {
		// commit writes synchronously, so the flag is stored before navigation begins.
		getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
		BaseApplication app = (BaseApplication) getApplication();
		String user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_info", null);
		// A saved user_info string counts as a user even when nobody is logged in.
		boolean hasUser = app.getUser_2().isLogged() || user_info != null;
		if (hasUser && app.getLockPatternUtils().savedPatternExists()) {
			if (!app.getUser_2().isLogged()) {
				// Restores the saved user from its JSON before the unlock screen opens.
				app.setUser(JSON.parseObject(user_info, User.class));
			}
			UIManager.switcher(this, UnlockGesturePasswordActivity.class);
		} else {
			UIManager.switcher(this, MainActivity3.class);
		}
		finish();
	}
}
