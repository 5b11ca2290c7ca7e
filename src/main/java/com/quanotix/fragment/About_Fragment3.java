/*
 * Inflates the fragment_about3 layout and nothing else: no request, no state and no listeners, so
 * everything shown comes from that layout.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotix.wyt.R;

/**
 * 信息披露中尚未发布内容的栏目，只显示固定提示
 */
public class About_Fragment3 extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_about3, container, false);
	}
}
