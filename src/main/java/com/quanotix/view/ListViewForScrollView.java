package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 中的 ListView：高度展开为全部行的高度，由外层滚动（同 NoscrollListView）
 */
public class ListViewForScrollView extends NoscrollListView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
