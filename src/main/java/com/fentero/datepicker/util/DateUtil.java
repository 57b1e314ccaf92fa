package com.fentero.datepicker.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the pickers: building them from fields and formatting them. A null date formats as now.
 */
public class DateUtil {

    /** "yyyy-MM-dd". */
    public static String getFormatDate(Date date) {
        return getFormatDateTime(date, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String getFormatTime(Date date) {
        return getFormatDateTime(date, "yyyy-MM-dd HH:mm");
    }

    public static String getFormatDateTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date == null ? new Date() : date);
    }

    /** The day y-m-d at midnight, m from 1 to 12. */
    public static Date getDateObj(int year, int month, int day) {
        return getDate(year, month, day, 0, 0, 0);
    }

    /** m from 1 to 12, as the time wheel hands it. */
    public static Date getDate(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTime();
    }

    /** The number of days of the month written "yyyy-M". */
    public static int getDaysOfCurMonth(String yearMonth) {
        String[] parts = yearMonth.split("-");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
