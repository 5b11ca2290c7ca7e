/*
 * Validates an 18-character identity number in three checks: the format, a real birth date in
 * characters 7 to 14, and a weighted check character.
 */
package com.quanotix.manager;

import java.util.Calendar;

/**
 * 身份证号校验（18 位）
 */
public class IdcardUtils {

	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * 18 位：前 17 位为数字，出生日期有效，末位校验码正确
	 */
	public static boolean validateCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Trimming and upper-casing let a trailing lowercase x pass as X.
		String card = idCard.trim().toUpperCase();
		if (!card.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int year = Integer.parseInt(card.substring(6, 10));
		int month = Integer.parseInt(card.substring(10, 12));
		int day = Integer.parseInt(card.substring(12, 14));
		Calendar birth = Calendar.getInstance();
		// Non-lenient mode makes getTime throw for impossible dates, so a birth date of 19900230
		// (30 February) is rejected instead of rolling into March.
		birth.setLenient(false);
		birth.clear();
		try {
			birth.set(year, month - 1, day);
			birth.getTime();
		} catch (IllegalArgumentException e) {
			return false;
		}
		// Years before 1900 and birth dates after today are rejected.
		if (year < 1900 || birth.after(Calendar.getInstance())) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * WEIGHT[i];
		}
		// Each of the first 17 digits is multiplied by its WEIGHT entry, and the sum modulo 11
		// indexes CHECK; a remainder of 2 therefore requires a final X.
		return CHECK[sum % 11] == card.charAt(17);
	}
}
