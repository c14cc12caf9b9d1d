/*
 * Auto-layout attribute that applies a computed value as a view's minimum width, reads the current
 * minimum width back, and builds instances from a flag.
 */
package com.telreno.mylibrary.autolayout.attr;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

public class MinWidthAttr extends AutoAttr{

    public MinWidthAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return 8192;
    }

    @Override
    protected void execute(View view, int val) {
        view.setMinimumWidth(val);
    }

    @SuppressLint("NewApi")
    public static int getMinWidth(View v){
        int minWidth =0;
        // From API 16 the public getter is used; older versions fall back to reflection, and any
        // failure there leaves 0.
        if (Build.VERSION.SDK_INT >= 16) { //API 16
            minWidth = v.getMinimumWidth();
        } else {
            try { //反射调用private int mMinWidth;
                Field mMinWidth = v.getClass().getField("mMinWidth");
                mMinWidth.setAccessible(true);
                minWidth = (int) mMinWidth.get(v);
            } catch (Exception e) {
            }
        }
        return minWidth;
    }

    public static MinWidthAttr generate(int val, int baseFlag) {
        MinWidthAttr mMinWidthAttr = null;
        // Flag 3 passes 0 for both base values, 1 passes 8192 as the width one, 2 passes it as the
        // height one; any other flag returns null.
        switch (baseFlag) {
            case 3:
                mMinWidthAttr = new MinWidthAttr(val, 0, 0);
                break;
            case 1:
                mMinWidthAttr = new MinWidthAttr(val, 8192, 0);
                break;
            case 2:
                mMinWidthAttr = new MinWidthAttr(val, 0, 8192);
                break;
        }
        return mMinWidthAttr;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }
}
