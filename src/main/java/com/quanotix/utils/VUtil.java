package com.quanotix.utils;

import android.widget.TextView;

/**
 * 输入框工具
 */
public class VUtil {

	/**
	 * 输入为空（去掉首尾空格）时返回 true
	 */
	public static boolean trView(TextView view) {
		return vtostr(view).length() == 0;
	}

	public static String vtostr(TextView view) {
		return view.getText().toString().trim();
	}
}
