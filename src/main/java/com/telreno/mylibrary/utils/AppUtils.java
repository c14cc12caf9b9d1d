/*
 * Static UI helpers: short toasts, a phone-number check that reports its own failures by toast,
 * hiding the soft keyboard for a view's window, reading the app's versionName, and logging at INFO
 * level.
 */
package com.telreno.mylibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class AppUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * True for 11 digits starting with 1. Otherwise it toasts the reason itself and returns false,
     * so callers need no else-branch.
     */
    public static boolean isPhone(Context context, String phone) {
        if (phone == null || phone.isEmpty()) {
            showToast(context, "请输入手机号");
            return false;
        }
        // Must match the whole string, 1 then exactly ten digits; e.g. twelve digits or a leading
        // 2 fails.
        if (!phone.matches("^1\\d{10}$")) {
            showToast(context, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    public static void closeSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token; any attached view in that window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The app's versionName, or "" if the package cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void log(String msg) {
        // All messages share the tag info.
        Log.i("info", msg);
    }
}
