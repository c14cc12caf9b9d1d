/*
 * Treats a device as a tablet based on its screen size bucket.
 */
package com.solmerel.xjzpxun.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DimensionUtils {

    /**
     * 屏幕尺寸为 large 及以上时当作平板
     */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits, and the large and xlarge values are above small and
        // normal, so >= catches both.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
