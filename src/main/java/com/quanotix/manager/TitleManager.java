/*
 * Configures a shared title bar found by fixed ids under a given view or the whole window: the
 * back area, the title text, and the right-hand text and icon. The title TextView is found by a
 * depth-first search that skips the back and right areas, so it needs no fixed id. The int-title
 * and three-argument overloads both lead into the String version.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotix.wyt.R;

/**
 * 标题栏：标题文字、返回键（关闭页面）、右侧按钮
 */
public class TitleManager {

	/**
	 * @param parent    标题栏所在的 View，为 null 时在整个页面中查找
	 * @param title     标题
	 * @param showTitle 是否显示标题文字
	 * @param rightIcon 不为 0 时显示右侧图标
	 * @param backText  返回键文字，为 0 时不显示返回键
	 * @param rightText 右侧按钮文字，为 0 时不设置
	 */
	public static void showTitle(final Activity act, View parent, String title, boolean showTitle, int rightIcon,
			int backText, int rightText) {
		View root = parent != null ? parent : act.getWindow().getDecorView();
		View back = root.findViewById(R.id.top_left_ll);
		View right = root.findViewById(R.id.top_right_ll);
		if (back != null) {
			if (backText == 0) {
				back.setVisibility(View.GONE);
			} else {
				back.setVisibility(View.VISIBLE);
				// The back label is the first TextView inside the back area.
				TextView backTv = findText(back, null, null);
				if (backTv != null) {
					backTv.setText(backText);
				}
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Back closes the activity passed in, not just a fragment.
						act.finish();
					}
				});
			}
		}
		View bar = root.findViewById(R.id.title_root_rl);
		// Without a title_root_rl, the back area's parent stands in as the bar.
		if (bar == null && back != null && back.getParent() instanceof View) {
			bar = (View) back.getParent();
		}
		if (bar != null) {
			// Passing back and right as skips keeps their labels from being taken as the title.
			TextView titleTv = findText(bar, back, right);
			if (titleTv != null) {
				titleTv.setText(title);
				titleTv.setVisibility(showTitle ? View.VISIBLE : View.GONE);
			}
		}
		TextView rightTv = (TextView) root.findViewById(R.id.top_right_tv);
		if (rightText != 0 && rightTv != null) {
			rightTv.setText(rightText);
			rightTv.setVisibility(View.VISIBLE);
		}
		View icon = root.findViewById(R.id.top_right_icon);
		if (rightIcon != 0 && icon != null) {
			icon.setVisibility(View.VISIBLE);
		}
		// This method only ever shows the right area and never hides it; the three-argument
		// overload sets its visibility explicitly.
		if (right != null && (rightText != 0 || rightIcon != 0)) {
			right.setVisibility(View.VISIBLE);
		}
	}

	public static void showTitle(Activity act, View parent, int title, boolean showTitle, int rightIcon,
			int backText, int rightText) {
		showTitle(act, parent, act.getString(title), showTitle, rightIcon, backText, rightText);
	}

	/**
	 * @param showRight 是否显示标题栏右侧（编辑）
	 */
	public static void showTitle(Activity act, String title, boolean showRight) {
		showTitle(act, null, title, true, 0, R.string.tv_back, 0);
		View right = act.findViewById(R.id.top_right_ll);
		if (right != null) {
			right.setVisibility(showRight ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 第一个文字控件（跳过 skip1、skip2 及右侧文字、输入框）
	 */
	private static TextView findText(View view, View skip1, View skip2) {
		// A skipped view cuts off its whole subtree, and the search is pre-order, so the first
		// TextView in layout order wins.
		if (view == skip1 || view == skip2 || view.getId() == R.id.top_right_tv || view instanceof EditText) {
			return null;
		}
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView tv = findText(group.getChildAt(i), skip1, skip2);
				if (tv != null) {
					return tv;
				}
			}
		}
		return null;
	}
}
