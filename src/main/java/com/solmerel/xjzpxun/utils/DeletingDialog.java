/*
 * Keeps at most one wait dialog in a static field. isLoading closes any open dialog before showing
 * a new one for the given activity. finishLoading closes it and clears the field, so a second call
 * does nothing.
 */
package com.solmerel.xjzpxun.utils;

import android.app.Activity;

import com.telreno.mylibrary.views.MyLoadingDialog;

/**
 * 删除缓存时的等待框
 */
public class DeletingDialog {
    private static MyLoadingDialog loadingDialog;

    public static void isLoading(Activity activity) {
        finishLoading();
        loadingDialog = new MyLoadingDialog(activity);
        loadingDialog.isLoading();
    }

    public static void finishLoading() {
        if (loadingDialog != null) {
            loadingDialog.finishLoading();
            loadingDialog = null;
        }
    }
}
