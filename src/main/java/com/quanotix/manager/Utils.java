/*
 * Static helpers that build time texts and image paths: date formatting, a countdown string, a
 * relative "time ago" string and a period-unit label.
 */
package com.quanotix.manager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 工具方法
 */
public class Utils {

	/**
	 * 当前时间，用于刷新时间显示
	 */
	public static String getCurDate() {
		return getDate("MM-dd HH:mm", System.currentTimeMillis());
	}

	public static String getDate(String pattern, long time) {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/**
	 * 相对路径补上服务器地址
	 */
	public static String getImageUrl(String url) {
		return PersonUtils.getImgPath(url);
	}

	/**
	 * 期限单位：-1 年，0 月，1 天
	 */
	public static String getStrperiod_unit(int unit) {
		switch (unit) {
		case -1:
			return "年";
		case 1:
			return "天";
		// Any other value, 0 included, falls back to months.
		default:
			return "个月";
		}
	}

	/**
	 * 剩余时间，如 "2天3小时5分"；已到期时返回 expired
	 */
	public static String parseDate(long millis, String expired) {
		if (millis <= 0) {
			return expired;
		}
		// Example: 93,900,000 ms is 1565 minutes, which gives 1 day, 2 hours and 5 minutes. Once
		// days are shown, hours print even when they are 0.
		long minutes = millis / 60000;
		long days = minutes / (60 * 24);
		long hours = minutes / 60 % 24;
		long mins = minutes % 60;
		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (days > 0 || hours > 0) {
			sb.append(hours).append("小时");
		}
		sb.append(mins).append("分");
		return sb.toString();
	}

	/**
	 * 距今多久，如 "5分钟前"；超过一天时 showDate 为 true 显示日期
	 */
	public static String parseTimeApart(long time, boolean showDate) {
		// A time in the future gives a negative gap and lands in the first branch.
		long apart = System.currentTimeMillis() - time;
		if (apart < 60000) {
			return "刚刚";
		} else if (apart < 3600000) {
			return apart / 60000 + "分钟前";
		} else if (apart < 86400000) {
			return apart / 3600000 + "小时前";
		} else if (showDate) {
			return getDate("yyyy-MM-dd", time);
		}
		return apart / 86400000 + "天前";
	}

	public static void printJson(JSONObject json, String tag) {
		L.d(tag, String.valueOf(json));
	}
}
