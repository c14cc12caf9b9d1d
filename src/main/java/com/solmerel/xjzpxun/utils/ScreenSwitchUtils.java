/*
 * Tracks portrait versus landscape full screen for the current activity through one shared
 * instance. getInstance rebinds it when a different activity asks, turning off any sensor listener
 * and resetting to portrait. toggleScreen flips the flag and requests the matching orientation.
 * isOpenSwitchAuto(true) registers a listener that calls toggleScreen when the device is turned
 * into the other orientation.
 */
package com.solmerel.xjzpxun.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * 横竖屏切换：全屏为横屏；打开自动切换后跟随重力感应旋转
 */
public class ScreenSwitchUtils {
    private static ScreenSwitchUtils instance;
    private Activity mActivity;
    private boolean isPortrait = true;
    private OrientationEventListener orientationListener;

    public static ScreenSwitchUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new ScreenSwitchUtils();
        }
        if (instance.mActivity != activity) {
            // 新的页面从竖屏开始
            instance.isOpenSwitchAuto(false);
            instance.mActivity = activity;
            instance.isPortrait = true;
        }
        return instance;
    }

    /**
     * 是否跟随重力感应自动切换横竖屏
     */
    public void isOpenSwitchAuto(boolean open) {
        // Any old listener is disabled first, so at most one listener is active; passing false
        // only stops it.
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        if (open && mActivity != null) {
            orientationListener = new OrientationEventListener(mActivity.getApplicationContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    // Example: a reading of 90 counts as landscape and toggles once while
                    // isPortrait is true; further readings in that band do not toggle again.
                    // Readings in 30–60, 120–240 and 300–330 count as neither, so wobbling near a
                    // boundary does not flip the screen.
                    boolean landscape = (orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300);
                    boolean portrait = orientation < 30 || orientation > 330;
                    if ((landscape && isPortrait) || (portrait && !isPortrait)) {
                        toggleScreen();
                    }
                }
            };
            orientationListener.enable();
        }
    }

    /**
     * 竖屏 ↔ 横屏全屏
     */
    public void toggleScreen() {
        // The flag is flipped before the orientation request, so isFullScreen reports the new
        // state right away.
        isPortrait = !isPortrait;
        mActivity.setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public boolean isFullScreen() {
        return !isPortrait;
    }

    /**
     * 未横屏全屏：竖屏的布局由代码排
     */
    public boolean isSensorNotFullLandScreen() {
        // Always the opposite of isFullScreen.
        return isPortrait;
    }
}
