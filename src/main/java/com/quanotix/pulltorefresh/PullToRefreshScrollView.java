/*
 * Pull-to-refresh container around a ScrollView that replaces the list-based readiness checks with
 * checks on the scroll offset.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新、上拉加载的 ScrollView，内容加到 getRefreshableView() 中
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				onRefreshableScrolled();
			}
		};
	}

	@Override
	protected boolean isReadyForPullDown() {
		// Ready to pull down only when the view is not scrolled at all.
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView sv = getRefreshableView();
		View child = sv.getChildAt(0);
		// At the bottom once the visible bottom edge reaches the first child's height; with no
		// child it is never ready to load.
		return child != null && sv.getScrollY() + sv.getHeight() >= child.getHeight();
	}
}
