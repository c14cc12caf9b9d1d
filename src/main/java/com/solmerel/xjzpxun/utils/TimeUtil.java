/*
 * Formats timestamps and durations for display. Millisecond timestamps become calendar strings
 * through a new SimpleDateFormat on each call, in the device's default time zone. Second counts
 * become Chinese hour/minute text or zero-padded clocks. The methods that take strings share
 * parseSeconds; on text that is not a number they return null, except getTime, which returns its
 * input unchanged.
 */
package com.solmerel.xjzpxun.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。服务器给的时长都是秒。
 */
public class TimeUtil {

    /**
     * 毫秒 → "yyyy-MM-dd"
     */
    public static String disTime(long time) {
        // Because a formatter is created on each call, concurrent callers never share a
        // SimpleDateFormat instance.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 毫秒 → "MM-dd"
     */
    public static String disDate(long time) {
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 毫秒 → "yyyy-MM-dd"
     */
    public static String getDateToString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 秒 → "X小时Y分钟"
     */
    public static String displayHHMM(long seconds) {
        // Example: 5430 s gives 1 hour and (5430 % 3600) / 60 = 30 minutes. The leftover seconds
        // are dropped, so the result is "1小时30分钟".
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        return hours + "小时" + minutes + "分钟";
    }

    /**
     * 秒 → "Y分钟"
     */
    public static String displayMM(long seconds) {
        // Minutes are truncated, so 119 s gives "1分钟".
        return (seconds / 60) + "分钟";
    }

    /**
     * 答题用时（秒）→ 不足一小时为 "mm:ss"，否则为 "hh:mm:ss"；不是数字时返回 null
     */
    public static String displayDuration(String seconds) {
        long total;
        try {
            // Example: "75.5" parses to 75 and gives "01:15", while "3661" gives "01:01:01". Null
            // or non-numeric input lands in the catch below.
            total = parseSeconds(seconds);
        } catch (NumberFormatException e) {
            return null;
        }
        long hours = total / 3600;
        long minutes = (total % 3600) / 60;
        long secs = total % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * 秒 → "hh:mm:ss"；不是数字时返回 null
     */
    public static String displayHHMMSS(String seconds) {
        long total;
        try {
            total = parseSeconds(seconds);
        } catch (NumberFormatException e) {
            return null;
        }
        // Hours always appear here, even when they are zero: 75 gives "00:01:15".
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, (total % 3600) / 60, total % 60);
    }

    /**
     * 时间戳（秒或毫秒）→ "yyyy-MM-dd HH:mm"；不是数字时原样返回
     */
    public static String getTime(String time) {
        long value;
        try {
            value = Long.parseLong(time);
        } catch (NumberFormatException e) {
            return time;
        }
        // 10 位是秒，13 位是毫秒
        if (value < 100000000000L) {
            value = value * 1000;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(value));
    }

    /**
     * "75" 或 "75.5" → 75；null 或不是数字时抛 NumberFormatException
     */
    private static long parseSeconds(String seconds) {
        if (seconds == null) {
            throw new NumberFormatException("null");
        }
        // Trimming accepts surrounding whitespace, and the cast truncates toward zero, so "75.9"
        // gives 75. Null is thrown as the same NumberFormatException that Double.parseDouble
        // throws, so each caller needs only one catch.
        return (long) Double.parseDouble(seconds.trim());
    }
}
