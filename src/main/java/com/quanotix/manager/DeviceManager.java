/*
 * Reads the display density and the screen width in pixels from the context's DisplayMetrics.
 */
package com.quanotix.manager;

import android.content.Context;

/**
 * 设备屏幕信息
 */
public class DeviceManager {

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
