/*
 * Runs the same sliding filter flow as ScreenFragment, but builds a ScreendateAdp with a purchase
 * progress group in place of loan type. It reports picks through ScreenFragment.ScreenListener.
 * onAttach stores the host SlidingActivity and onCreateView builds the list and buttons. Child
 * clicks and clear update the adapter, while confirm sends the picks and closes the menu.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.quanotix.adapter.ScreendateAdp;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.wyt.R;

/**
 * 筛选标种Fragment(滑动)
 * 
 */
public class ScreendateFragment extends Fragment implements
		View.OnClickListener, ExpandableListView.OnChildClickListener {

	private SlidingActivity slidAct;
	private ExpandableListView exlist;
	/** 标种 收益率，本金，认购进度 */
	private ScreendateAdp sdapt;
	private LinearLayout sideslipping_layout ;

	private ScreenFragment.ScreenListener screenLis;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a SlidingActivity.
		slidAct = (SlidingActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sliding_screen, container, false);
		
		sideslipping_layout = (LinearLayout) v.findViewById(R.id.sideslipping_layout);

		exlist = (ExpandableListView) v.findViewById(R.id.exlist);
		exlist.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);
		// Group titles come from screen_invest, and the child arrays follow in order: interest
		// rate, principal, purchase progress.
		sdapt = new ScreendateAdp(slidAct, R.array.screen_invest, new int[] {
				R.array.interest_rate, R.array.principal, R.array.purchase_progress });

		exlist.setAdapter(sdapt);
		exlist.setOnChildClickListener(this);

		v.findViewById(R.id.bn_clear).setOnClickListener(this);
		v.findViewById(R.id.bn_ok).setOnClickListener(this);
		return v;
	}

	/**
	 * 返回筛选条件
	 * 
	 * @return 各组选中的条件
	 */
	public String[] getScreenCriteria() {
		// Valid only after onCreateView has built the adapter, since sdapt is null before that.
		return sdapt.getSelected();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_ok:
			if (screenLis != null) {
				// The listener is optional; without one the menu still closes.
				screenLis.onScreen(sdapt.getSelected());
			}
			slidAct.getSlidingMenu().showContent();
			break;
		case R.id.bn_clear: // 重置筛选
			// Clearing resets the adapter's checks and redraws the list but does not notify the
			// listener; only confirm does.
			sdapt.resetChecks();
			sdapt.notifyDataSetChanged();
			break;
			
		default:
			break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int group, int children, long id) {

		sdapt.setSelection(group, children);
		sdapt.notifyDataSetChanged();
		// Returning false leaves the click unconsumed, so the list's own handling still runs.
		return false;
	}

	

	/**
	 * Replaces any earlier listener; passing null means confirm only closes the menu.
	 */
	public void setOnScreentListener(ScreenFragment.ScreenListener lis) {
		screenLis = lis;
	}

}
