/*
 * Formats longs and doubles, or strings parsed into them, with thousands separators and exactly
 * two decimals, e.g. 1234567 gives 1,234,567.00; unparsable strings throw NumberFormatException.
 */
package com.quanotix.utils;

import java.text.DecimalFormat;

public class T {
    /**
     * Rounds half-even, e.g. 0.125 gives 0.12 and 0.375 gives 0.38.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");

    public static String parseLong(String s) {
        return parseLong(Long.parseLong(s));
    }

    public static String parseLong(long s) {
        return decimalFormat.format(s);
    }

    public static String parseDouble(String s) {
        return parseDouble(Double.parseDouble(s));
    }

    public static String parseDouble(double s) {
        return decimalFormat.format(s);
    }
}
