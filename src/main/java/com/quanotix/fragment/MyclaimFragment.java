/*
 * Builds a full-size pull-to-refresh list in code, with pull-down disabled and load-on-scroll
 * enabled. The list is backed by a TransferAdapter that is created with null data.
 */
package com.quanotix.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotix.adapter.TransferAdapter;
import com.quanotix.pulltorefresh.PullToRefreshListView;

/**
 * 债权转让
 *
 */
public class MyclaimFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		// The parent field from BaseFragment2 is used as the Context for both the list and the
		// adapter.
		PullToRefreshListView pulist=new PullToRefreshListView(parent);
		pulist.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pulist.setPullRefreshEnabled(false);
		pulist.setScrollLoadEnabled(true);
		TransferAdapter adapter=new TransferAdapter(parent,null);
		ListView list = pulist.getRefreshableView();
		list.setAdapter(adapter);
		// A white selector keeps pressed rows drawn in white.
		list.setSelector(new ColorDrawable(Color.WHITE));
		list.setOnItemClickListener(this);
		return pulist;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
