// Stand-in for the QQ open SDK (com.tencent.tauth): only the members this app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

/**
 * Entry of the QQ SDK. There is no QQ service here: a share is handed to the QQ app when it is installed
 * (as a plain text send), otherwise the listener hears that QQ is not installed.
 */
public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError("未安装QQ"));
            return;
        }
        String text = params.getString(QQShare.SHARE_TO_QQ_TITLE) + "\n" + params.getString(QQShare.SHARE_TO_QQ_SUMMARY)
                + "\n" + params.getString(QQShare.SHARE_TO_QQ_TARGET_URL);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setPackage(QQ_PACKAGE);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(send);
        listener.onComplete(null);
    }

    private static boolean isQQInstalled(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
