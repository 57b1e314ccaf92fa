package com.telnedex.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show and send them ("yyyy-MM-dd" unless a pattern is given).
 */
public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";

    /** The date of the text, or null when the text does not match the pattern. */
    public static Date string2Date(String s, String pattern) {
        if (s == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String date2String(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Whole days from a to b: negative when b is before a. */
    public static long dayDiff(Date a, Date b) {
        return Math.round((startOfDay(b) - startOfDay(a)) / (24.0 * 60 * 60 * 1000));
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String getCurrDate(String pattern) {
        return date2String(new Date(), pattern);
    }

    /** Now as "yyyy-MM-dd HH:mm". */
    public static String getNow() {
        return getCurrDate("yyyy-MM-dd HH:mm");
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getNows() {
        return getCurrDate("yyyy-MM-dd HH:mm:ss");
    }

    /** Today as "yyyy-MM-dd". */
    public static String currDay() {
        return getCurrDate(DAY);
    }

    /** The first day of the month of the date "yyyy-MM[-dd]", as "yyyy-MM-dd". */
    public static String getToMonthStart(String date) {
        Calendar c = monthOf(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return date2String(c.getTime(), DAY);
    }

    /** The last day of the month of the date "yyyy-MM[-dd]", as "yyyy-MM-dd". */
    public static String getToMonthEnd(String date) {
        Calendar c = monthOf(date);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return date2String(c.getTime(), DAY);
    }

    private static Calendar monthOf(String date) {
        String[] parts = date.trim().split("-");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
        return c;
    }

    /** The Monday of this week, as "yyyy-MM-dd". */
    public static String getToMonDay() {
        Calendar c = Calendar.getInstance();
        int shift = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -shift);
        return date2String(c.getTime(), DAY);
    }

    /** This month, 1 to 12. */
    public static int getToMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getToYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
