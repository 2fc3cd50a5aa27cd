package com.raldera.frame.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. All times are milliseconds.
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Formats the time with the given SimpleDateFormat pattern.
     */
    public static String longToString(String pattern, long millis) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return dateFormat.format(new Date(millis));
    }

    /**
     * Message time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this year,
     * otherwise "yyyy-MM-dd HH:mm".
     */
    public static String getMsgTimeFormat(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayStart = today.getTimeInMillis();

        // Times after today fall through to the date branches below.
        if (millis >= todayStart && millis < todayStart + DAY) {
            return longToString("HH:mm", millis);
        }
        // Stepping back one day through Calendar gives the start of yesterday by the calendar.
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (millis >= today.getTimeInMillis() && millis < todayStart) {
            return "昨天 " + longToString("HH:mm", millis);
        }
        // The year of the time is compared with the current year, so future dates of this year
        // also show as "MM-dd HH:mm".
        if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return longToString("MM-dd HH:mm", millis);
        }
        return longToString("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * Date and time, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTime(long millis) {
        return longToString("yyyy-MM-dd HH:mm:ss", millis);
    }

    /**
     * Elapsed time text for a duration: "x天x小时", "x小时x分钟", "x分钟", or "刚刚" under a minute.
     */
    public static String getDistanceTime2(long duration) {
        // A negative duration also gives "刚刚".
        if (duration < MINUTE) {
            return "刚刚";
        }
        // Example: 90061000 ms is 1 day, 1 hour and 1 minute, which gives "1天1小时". Minutes are
        // dropped once there are days.
        long day = duration / DAY;
        long hour = (duration % DAY) / HOUR;
        long minute = (duration % HOUR) / MINUTE;
        if (day > 0) {
            return day + "天" + hour + "小时";
        }
        if (hour > 0) {
            return hour + "小时" + minute + "分钟";
        }
        return minute + "分钟";
    }
}
