/*
 * On each broadcast, rechecks whether a network is available and writes the result into the shared
 * MainConsts connection flag; the intent contents are not read.
 */
package com.solmerel.xjzpxun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talkfun.utils.NetMonitor;
import com.solmerel.xjzpxun.consts.MainConsts;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(NetMonitor.isNetworkAvailable(context)) {
            MainConsts.setIsConnected(true);
        } else {
            MainConsts.setIsConnected(false);
        }
    }
}
