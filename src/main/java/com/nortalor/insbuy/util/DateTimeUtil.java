/*
 * Formats a Date as yyyy-MM-dd text in the default time zone.
 */
package com.nortalor.insbuy.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {
	public static final String LONG_DATE_FORMAT = "yyyy-MM-dd";

	public static String getTime_Y_M_D(Date c) {
		SimpleDateFormat f = new SimpleDateFormat(LONG_DATE_FORMAT);
		return f.format(c);
	}

}
