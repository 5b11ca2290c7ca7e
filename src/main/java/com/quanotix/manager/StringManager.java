/*
 * String helpers for checking and masking phone numbers and emails, stripping HTML tags, removing
 * whitespace, tolerant number parsing and two-decimal formatting.
 */
package com.quanotix.manager;

import com.quanotix.utils.T;

import java.text.DecimalFormat;

/**
 * 字符串处理
 */
public class StringManager {

	public static boolean isMobileNO(String mobile) {
		// Matches 11 digits where the first is 1 and the second is 3 to 9.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 不是 11 位数字时为 true
	 */
	public static boolean isBadCellphone(String phone) {
		// Trims first, so padded 11-digit text is accepted; unlike isMobileNO, it requires no
		// particular leading digits.
		return phone == null || !phone.trim().matches("\\d{11}");
	}

	public static boolean checkEmail(String email) {
		return email != null && email.trim().matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 手机号中间四位显示为 *
	 */
	public static String getPhoStar(String phone) {
		if (phone == null || phone.length() < 7) {
			return phone;
		}
		// Keeps the first three and last four characters: 13812345678 becomes 138****5678.
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	/**
	 * 邮箱 @ 前只显示首字母
	 */
	public static String getEmailStar(String email) {
		if (email == null || email.indexOf('@') < 1) {
			return email;
		}
		int at = email.indexOf('@');
		return email.charAt(0) + "***" + email.substring(at);
	}

	public static String htmlRemoveTag(String html) {
		if (html == null) {
			return "";
		}
		// Script and style blocks are removed first together with their contents,
		// case-insensitively and across lines, so their code does not survive as text.
		return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "").replaceAll("<[^>]*>", "")
				.replace("&nbsp;", " ").trim();
	}

	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		return str.replaceAll("\\s*|\t|\r|\n", "");
	}

	/**
	 * 金额格式：千分位，两位小数
	 */
	public static String parseAmount(String amount) {
		try {
			// Null or non-numeric input is returned as it came.
			return parseAmount(Double.valueOf(amount.trim()));
		} catch (Exception e) {
			return amount;
		}
	}

	public static String parseAmount(Double amount) {
		if (amount == null) {
			return "0.00";
		}
		return T.parseDouble(amount);
	}

	public static double parseDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 两位小数
	 */
	public static String parseDouble(double d) {
		return new DecimalFormat("0.00").format(d);
	}

	public static int parseInt(String str) {
		try {
			// Parses as a double and then truncates: 12.9 gives 12, -1.5 gives -1, and bad input
			// gives 0.
			return (int) Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
