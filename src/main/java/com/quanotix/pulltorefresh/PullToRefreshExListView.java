/*
 * Pull-to-refresh container whose refreshable view is the expandable list; the base class's
 * list-based top and bottom checks apply unchanged.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;

/**
 * 可下拉刷新、上拉加载的 ActionSlideExpandableListView
 */
public class PullToRefreshExListView extends PullToRefreshBase<ActionSlideExpandableListView> {

	public PullToRefreshExListView(Context context) {
		super(context);
	}

	public PullToRefreshExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ActionSlideExpandableListView createRefreshableView(Context context) {
		return new ActionSlideExpandableListView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				onRefreshableScrolled();
			}
		};
	}
}
