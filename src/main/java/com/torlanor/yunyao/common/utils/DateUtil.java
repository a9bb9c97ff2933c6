package com.torlanor.yunyao.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats used across the pages. Server times come as UTC ISO strings
 * ("2021-03-04T05:06:07.000Z"); the screens show local time.
 */
public class DateUtil {

    public enum DatePattern {
        ALL_TIME("yyyy-MM-dd HH:mm:ss"),
        ONLY_DAY("yyyy-MM-dd"),
        ALL_TIME_CHINESE_YYMMDD("yyyy年MM月dd日");

        private final String value;

        DatePattern(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private static SimpleDateFormat format(DatePattern pattern) {
        return new SimpleDateFormat(pattern.getValue(), Locale.CHINA);
    }

    public static String dateToString(Date date, DatePattern pattern) {
        return date == null ? "" : format(pattern).format(date);
    }

    public static String dateToCHineseString(Date date, DatePattern pattern) {
        return dateToString(date, pattern);
    }

    public static String getNowDate(DatePattern pattern) {
        return dateToString(new Date(), pattern);
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeInString() {
        return getNowDate(DatePattern.ALL_TIME);
    }

    public static String getCurrentTimeInString(SimpleDateFormat format) {
        return format.format(new Date());
    }

    public static String getTime(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    public static String getCurrentDay() {
        return getNowDate(DatePattern.ONLY_DAY);
    }

    public static String get7DaysAfter() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        return dateToString(calendar.getTime(), DatePattern.ONLY_DAY);
    }

    /** A UTC ISO time ("...T...Z") in local time, in the given pattern; other text is returned as is. */
    public static String getUTCTime(String utcTime, DatePattern pattern) {
        Date date = parseUTC(utcTime);
        return date == null ? utcTime : dateToString(date, pattern);
    }

    private static Date parseUTC(String utcTime) {
        if (utcTime == null) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss"};
        for (String p : patterns) {
            SimpleDateFormat utc = new SimpleDateFormat(p, Locale.CHINA);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return utc.parse(utcTime);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** "yyyy-MM-dd HH:mm:ss" (or a UTC ISO time) as milliseconds; 0 when unreadable. */
    public static Long dateToStamp(String time) {
        Date date = strToDate(time);
        return date == null ? 0L : date.getTime();
    }

    /** Reads "yyyy-MM-dd HH:mm:ss", a UTC ISO time, "yyyy-MM-dd" or milliseconds; null when unreadable. */
    public static Date strToDate(String time) {
        if (StringUtil.isEmpty(time)) {
            return null;
        }
        if (time.indexOf('T') > 0) {
            return parseUTC(time);
        }
        for (DatePattern pattern : new DatePattern[]{DatePattern.ALL_TIME, DatePattern.ONLY_DAY}) {
            try {
                return format(pattern).parse(time);
            } catch (ParseException ignored) {
            }
        }
        try {
            return new Date((long) Double.parseDouble(time));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Whole days from the given time to the date; 0 when the time is unreadable. */
    public static long getDiffTime(String from, Date to) {
        Date start = strToDate(from);
        if (start == null) {
            return 0;
        }
        return (to.getTime() - start.getTime()) / (24L * 60 * 60 * 1000);
    }

    /** Milliseconds of the first and the last moment of the current year. */
    public static long[] curYearBeginEnd() throws ParseException {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        long begin = calendar.getTimeInMillis();
        calendar.set(year + 1, Calendar.JANUARY, 1);
        return new long[]{begin, calendar.getTimeInMillis() - 1};
    }
}
