/*
 * Shows two rule pages in a ViewPager with a two-button RadioGroup acting as tabs. Each control
 * drives the other: a checked button selects its page, and a swiped page checks its button.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.quanotix.adapter.RulePageAdapter;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

public class ViewRulesActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private RadioGroup group;
	/**
	 * Index i holds the radio button id for page i. The order must match the page order of
	 * RulePageAdapter.
	 */
	private int[] ids;
	private ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_rule);
		TitleManager.showTitle(this, null, R.string.ckgz, true, 0, R.string.tv_back, 0);
		ids = new int[] { R.id.rank, R.id.integral };
		group = (RadioGroup) findViewById(R.id.rbutton);
		group.setOnCheckedChangeListener(this);
		RulePageAdapter rpp = new RulePageAdapter(this);
		vp = (ViewPager) findViewById(R.id.pager);
		vp.setAdapter(rpp);
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Checking rank shows page 0 and checking integral shows page 1, both with smooth
		// scrolling.
		switch (arg1) {
		case R.id.rank:
			vp.setCurrentItem(0, true);
			break;
		case R.id.integral:
			vp.setCurrentItem(1, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 indexes ids, so only pages 0 and 1 have a matching button. Calling check re-enters
		// onCheckedChanged, which requests the page already shown.
		group.check(ids[arg0]);
	}

}
