/*
 * Gives pull-to-refresh lists the app's shared look and returns the inner list view for the caller
 * to fill. The wrapper gets the app background, and the list gets a white background and the item
 * selector. Pull loading is turned on and scroll loading off. The plain and expandable variants
 * differ only in the divider they set, and only when setDivider is true.
 */
package com.quanotix.manager;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ListView;

import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.quanotix.wyt.R;

/**
 * 类描述：ListView工具类
 */
public class ListViewUtils {

	public static ListView getListView(PullToRefreshListView prev,
			boolean setDivider, Context ct) {
		Resources res = ct.getResources();
		final ListView list = prev.getRefreshableView();
		prev.setBackgroundColor(res.getColor(R.color.app_bg));
		prev.setScrollLoadEnabled(false);
		prev.setPullLoadEnabled(true);
		list.setBackgroundColor(res.getColor(android.R.color.white));
		list.setSelector(R.drawable.selector_lv_item);
		// When setDivider is false, the list keeps whatever divider it already has.
		if (setDivider) {
			list.setDivider(res.getDrawable(R.color.divider));
			list.setDividerHeight(res
					.getDimensionPixelSize(R.dimen.thinDivider));
		}
		return list;
	}

	
	/***
	 * 扩展的listview
	 */
	public static ActionSlideExpandableListView getExListView(PullToRefreshExListView prev,
			boolean setDivider, Context ct) {
		Resources res = ct.getResources();
		final ActionSlideExpandableListView list = prev.getRefreshableView();
		prev.setBackgroundColor(res.getColor(R.color.app_bg));
		prev.setScrollLoadEnabled(false);
		prev.setPullLoadEnabled(true);
		list.setBackgroundColor(res.getColor(android.R.color.white));
		list.setSelector(R.drawable.selector_lv_item);
		if (setDivider) {
			// This variant uses the app background colour and divi_height, not the divider colour
			// and thinDivider height used by getListView.
			list.setDivider(res.getDrawable(R.color.app_bg));
			list.setDividerHeight(res
					.getDimensionPixelSize(R.dimen.divi_height));
		}
		return list;
	}
}
