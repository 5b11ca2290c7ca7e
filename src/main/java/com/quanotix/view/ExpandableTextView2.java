package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 公告文字：所在页面先把它隐藏，标题（expandable_title）被点击时显示，再点击（如关闭按钮代为点击）时隐藏。
 */
public class ExpandableTextView2 extends ExpandableTextView {

	public ExpandableTextView2(Context context) {
		super(context);
	}

	public ExpandableTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
