/*
 * Base fragment that keeps the host activity in parent once attached. The host is cast to
 * FragmentActivity, so any other host type makes the cast throw.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 子页面Fragment的父类，parent为宿主Activity
 */
public class BaseFragment2 extends Fragment {

	protected FragmentActivity parent;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parent = (FragmentActivity) activity;
	}
}
