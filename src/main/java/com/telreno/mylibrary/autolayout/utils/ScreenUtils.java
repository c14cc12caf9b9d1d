package com.telreno.mylibrary.autolayout.utils;

import android.content.res.Resources;

public class ScreenUtils {
    /**
     * Height of the design drafts, in px (750 x 1334).
     */
    private static final int DESIGN_HEIGHT = 1334;

    /**
     * Scales a px size of the design to the screen height.
     */
    public static int getDesignHeightSize(int designPx) {
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        return (int) ((long) designPx * screenHeight / DESIGN_HEIGHT);
    }
}
