package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.quanotix.wyt.R;

/**
 * 可收起的说明文字：同一区块里 id 为 expandable_title 的标题被点击时，在显示与隐藏之间切换（没有文字时不显示）；
 * 区块里的关闭按钮（expandable_x）随文字一同显示与隐藏。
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
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		View close = find(R.id.expandable_x);
		if (close != null) {
			close.setVisibility(visibility);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		View title = find(R.id.expandable_title);
		if (title != null) {
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getVisibility() == VISIBLE) {
						setVisibility(GONE);
					} else if (length() > 0) {
						setVisibility(VISIBLE);
					}
				}
			});
		}
	}

	/** 从最近的上级容器（至多三层）中找标题或关闭按钮，区块各有各的 */
	private View find(int id) {
		ViewParent parent = getParent();
		for (int i = 0; i < 3 && parent instanceof View; i++) {
			View found = ((View) parent).findViewById(id);
			if (found != null) {
				return found;
			}
			parent = parent.getParent();
		}
		return null;
	}
}
