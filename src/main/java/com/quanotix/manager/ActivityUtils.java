/*
 * Formats millisecond timestamps with three fixed patterns through Utils.getDate, and hides the
 * soft keyboard.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 页面相关工具
 */
public class ActivityUtils {

	public static String getSimpleDate(long time) {
		return Utils.getDate("yyyy-MM-dd HH:mm:ss", time);
	}

	public static String getSimpleDate2(long time) {
		return Utils.getDate("yyyy-MM-dd", time);
	}

	public static String getSimpleDate3(long time) {
		return Utils.getDate("yyyy-MM-dd HH:mm", time);
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeVirtualKeyboard(Activity activity) {
		// The keyboard is hidden through the focused view's window token, so with nothing focused
		// the call is skipped and the keyboard stays as it is.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
