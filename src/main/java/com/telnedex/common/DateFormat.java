package com.telnedex.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date to text and back in the layouts the services use.
 */
public class DateFormat {

    public static String convent_yyyyMMddHHmmss(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static Date convent_yyyyMMddHHmmss(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
    }

    /** Compact timestamp yyyyMMddHHmmss (log file names, signature timestamps). */
    public static String convent_YYYYMMddHHmmss(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
    }

    public static String convent_yyyyMMdd(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static Date convent_yyyyMMdd(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }

    /** The first day of a month given as yyyy-MM (the big-V charts' month). */
    public static Date convent_yyyyMM(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM").parse(date);
    }

    /** The day's start (00:00:00) of a yyyy-MM-dd text; null when it does not parse. */
    public static Date convent_yyyyMMdd000000(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date.substring(0, 10) + " 00:00:00");
        } catch (Exception e) {
            return null;
        }
    }
}
