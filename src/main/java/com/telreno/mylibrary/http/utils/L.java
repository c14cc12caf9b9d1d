/*
 * Error logging under tag OkHttp, emitted only while isOpen is true.
 */
package com.telreno.mylibrary.http.utils;

import android.util.Log;

public class L {
    private static boolean isOpen=false;
    public static void e(String msg){
        if(isOpen)
            Log.e("OkHttp",msg);
    }
}
