/*
 * Keeps a static map from a name to an Activity, so one screen can finish another that registered
 * under a known name. Registering the same name again replaces the earlier activity.
 * destoryActivity removes the entry before finishing it, so a second call with the same name does
 * nothing.
 */
package com.solmerel.xjzpxun.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字登记 Activity，之后可以在别的界面里关闭它
 */
public class ActivityManagerApplication {
    private static Map<String, Activity> destoryMap = new HashMap<>();

    /**
     * 添加到销毁队列
     */
    public static void addDestoryActivity(Activity activity, String activityName) {
        destoryMap.put(activityName, activity);
    }

    /**
     * 销毁指定的 Activity
     */
    public static void destoryActivity(String activityName) {
        Activity activity = destoryMap.remove(activityName);
        if (activity != null) {
            activity.finish();
        }
    }
}
