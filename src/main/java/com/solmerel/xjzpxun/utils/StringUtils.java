/*
 * Small string helpers: an emptiness check, a formatter that turns milliseconds into a clock
 * string, and a shortcut for a short Toast.
 */
package com.solmerel.xjzpxun.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或 "" 都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 毫秒转成播放时间：不足一小时为 "mm:ss"，否则为 "hh:mm:ss"
     */
    public static String generateTime(long time) {
        // The sub-second remainder is dropped. For example, 3725000 ms is 3725 s, which is 1 h, 2
        // min and 5 s, and gives "01:02:05".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device language is. Hours have no
            // upper cap.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 弹出提示
     */
    public static void tip(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
