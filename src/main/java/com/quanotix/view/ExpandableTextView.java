package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.quanotix.wyt.R;

/**
 * 可收起的说明文字：同一区块里 id 为 expandable_title 的标题被点击时，在显示与隐藏之间切换。
 */
public class ExpandableTextView extends TextView {

	public ExpandableTextView(Context context) {
		super(context);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHtmlText(CharSequence html) {
		setText(html);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		View title = findTitle();
		if (title != null) {
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
				}
			});
		}
	}

	/** 从最近的上级容器（至多三层）中找标题，区块各有各的标题 */
	private View findTitle() {
		ViewParent parent = getParent();
		for (int i = 0; i < 3 && parent instanceof View; i++) {
			View title = ((View) parent).findViewById(R.id.expandable_title);
			if (title != null) {
				return title;
			}
			parent = parent.getParent();
		}
		return null;
	}
}
