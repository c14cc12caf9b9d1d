/*
 * Tells whether a resolved TypedValue is a dimension written in raw pixels; null or non-dimension
 * values give false.
 */
package com.telreno.mylibrary.autolayout.utils;

import android.util.TypedValue;

public class DimenUtils {
    private static int getComplexUnit(int data) {
        return (data & TypedValue.COMPLEX_UNIT_MASK);
    }

    public static boolean isPxVal(TypedValue val) {
        return val != null
                && val.type == TypedValue.TYPE_DIMENSION
                && getComplexUnit(val.data) == TypedValue.COMPLEX_UNIT_PX;
    }
}
