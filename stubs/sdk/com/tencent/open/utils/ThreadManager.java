// Stand-in for the QQ open SDK (com.tencent.open.utils): only the members this app calls.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

/** Threads of the QQ SDK: the main-thread handler. */
public class ThreadManager {
    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
