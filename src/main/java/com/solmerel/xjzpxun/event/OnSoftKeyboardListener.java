/*
 * Callbacks fired when the on-screen keyboard opens or closes, with no data passed.
 */
package com.solmerel.xjzpxun.event;

public interface OnSoftKeyboardListener {

    void onSoftKeyboardOpened(); //软键盘打开

    void onSoftKeyboardClosed(); //软键盘关闭

}
