/*
 * Turns the result of a share through the tauth SDK into a short toast on the given activity:
 * success, failure with the SDK's error message, or cancel. The activity is the only state it
 * keeps.
 */
package com.solmerel.xjzpxun.interfaces;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ分享结果
 */
public class ShareListener implements IUiListener {
    private Activity mActivity;

    public ShareListener(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onComplete(Object response) {
        Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(mActivity, "分享失败：" + error.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(mActivity, "分享取消", Toast.LENGTH_SHORT).show();
    }
}
