/*
 * Forwards each broadcast intent it receives, unchanged, to the listener given at construction;
 * registering the receiver and choosing which intents reach it is up to the caller.
 */
package com.solmerel.xjzpxun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 系统消息广播接收者
 */

public class HtSystemBroadcastReceiver extends BroadcastReceiver{

    public interface SystemMessageReceiver{
        void receiverSystemMessage(Intent intent);
    }

    private SystemMessageReceiver mSystemMessageReceiver;

    public HtSystemBroadcastReceiver(SystemMessageReceiver mSystemMessageReceiver) {
        this.mSystemMessageReceiver = mSystemMessageReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener makes onReceive a silent no-op.
        if(mSystemMessageReceiver != null){
            mSystemMessageReceiver.receiverSystemMessage(intent);
        }
    }
}
