/*
 * Keeps the live room's boolean flags in a private SharedPreferences file named liveroom_config.
 * Each call reopens that file through getPreferences, so the only state callers share is what has
 * been stored.
 */
package com.solmerel.xjzpxun.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 直播间的本地设置
 */
public class SharedPreferencesUtil {
    private static final String SP_NAME = "liveroom_config";
    /**
     * 是否显示直播间引导页
     */
    public static final String SP_LIVEROOM_GUIDE = "liveroom_guide";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时为 true（第一次进入直播间显示引导）
     */
    public static boolean getBoolean(Context context, String key) {
        // Any key that was never written reads as true, so the guide shows until saveBoolean
        // stores false.
        return getPreferences(context).getBoolean(key, true);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // apply() writes to disk in the background, but the next getBoolean sees the new value at
        // once.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
