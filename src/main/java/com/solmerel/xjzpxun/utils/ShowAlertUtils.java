/*
 * Wraps Toast.makeText with LENGTH_SHORT so a caller can show a short message in one call.
 */
package com.solmerel.xjzpxun.utils;

import android.content.Context;
import android.widget.Toast;

public class ShowAlertUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
