/*
 * Landscape chat input bar that reuses InputBarView's send and keyboard logic with its own layout
 * and view ids, and lets callers read and set the typed text. It calls the five-argument
 * constructor, so no flower button is looked up and flowerTv stays null.
 */
package com.solmerel.xjzpxun.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solmerel.xjzpxun.R;

/**
 * 直播间横屏全屏时的聊天输入栏
 */
public class FullScreenInputBarView extends InputBarView {

    public FullScreenInputBarView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_full_input_bar_layout, R.id.et_full_input, R.id.tv_full_send);
    }

    public void setText(CharSequence text) {
        inputEt.setText(text);
    }

    public CharSequence getText() {
        return inputEt.getText();
    }
}
