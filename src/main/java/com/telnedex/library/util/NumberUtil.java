package com.telnedex.library.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts as text with a fixed number of decimals.
 */
public class NumberUtil {

    /** The number rounded half up to scale decimals, e.g. ("12.345", 2) gives "12.35". */
    public static String keepPrecision(String number, int scale) {
        return new BigDecimal(number.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String keepPrecision(double number, int scale) {
        return keepPrecision(String.valueOf(number), scale);
    }
}
