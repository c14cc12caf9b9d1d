/* Stand-in for the talkfun live-class SDK (com.talkfun.utils): only the members this app uses, plain, no vendor code. */
package com.talkfun.utils.checkNetUtil;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.talkfun.sdk.HtSdk;
import com.talkfun.utils.NetMonitor;

/**
 * Reports every few seconds how fast data arrives (KB/s, from the device's receive counter) and the state of
 * the network: "GOOD" while one is connected, "POOR" when none is.
 */
public class CheckNetSpeed {
    private static final long INTERVAL = 3000;
    private static CheckNetSpeed instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnNetSpeedChangeListener listener;
    private long lastBytes;
    private long lastTime;

    public interface OnNetSpeedChangeListener {
        void getNetSpeedAndState(int speed, String netState);
    }

    public static synchronized CheckNetSpeed getInstance() {
        if (instance == null) {
            instance = new CheckNetSpeed();
        }
        return instance;
    }

    public void startCheckNetSpeed(OnNetSpeedChangeListener listener) {
        stopCheckNetSpeed();
        this.listener = listener;
        lastBytes = TrafficStats.getTotalRxBytes();
        lastTime = SystemClock.elapsedRealtime();
        handler.postDelayed(check, INTERVAL);
    }

    public void stopCheckNetSpeed() {
        handler.removeCallbacks(check);
        listener = null;
    }

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            long bytes = TrafficStats.getTotalRxBytes();
            long time = SystemClock.elapsedRealtime();
            int speed = bytes < 0 || lastBytes < 0 ? 0 : (int) ((bytes - lastBytes) * 1000 / 1024 / (time - lastTime));
            lastBytes = bytes;
            lastTime = time;
            boolean connected = NetMonitor.isNetworkAvailable(HtSdk.getInstance().getContext());
            listener.getNetSpeedAndState(speed, connected ? "GOOD" : "POOR");
            handler.postDelayed(this, INTERVAL);
        }
    };
}
