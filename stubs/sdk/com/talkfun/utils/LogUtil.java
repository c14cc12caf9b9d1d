/* Stand-in for the talkfun live-class SDK (com.talkfun.utils): only the members this app uses, plain, no vendor code. */
package com.talkfun.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
