/*
 * Reads and writes typed values in one private SharedPreferences file. Every accessor opens that
 * file through getPreferences. Callers supply the keys, and writes use apply.
 */
package com.solmerel.xjzpxun.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（与用户信息 VipUserCache 分开存放）
 */
public class PreferencesUtil {
    private static final String PREFERENCE_NAME = "xjzpxun_setting";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        // apply returns before the value reaches disk, but reads in the same process see the new
        // value at once.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 题库当前选中的科目位置
     */
    public static void setMenuPosition(Context context, String key, int position) {
        getPreferences(context).edit().putInt(key, position).apply();
    }

    public static int getMenuPosition(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    /**
     * 视频跳过的位置
     */
    public static int getSkipPosition(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }
}
