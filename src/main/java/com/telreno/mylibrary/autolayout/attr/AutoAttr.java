package com.telreno.mylibrary.autolayout.attr;

import android.view.View;

public abstract class AutoAttr {
    /**
     * baseWidth / baseHeight hold the attribute's bit when it is scaled by width / height.
     */
    public AutoAttr(int pxVal, int baseWidth, int baseHeight) {
    }

    protected abstract int attrVal();

    protected abstract boolean defaultBaseWidth();

    protected abstract void execute(View view, int val);
}
