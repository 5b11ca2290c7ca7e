package com.quanotix.utils;

import android.content.Context;

import com.quanotix.BaseApplication;

/**
 * 应用设置
 */
public class MSettings {

	private static final String PREFS = "settings";

	public static void setBoolean(String key, boolean value) {
		BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).commit();
	}
}
