/*
 * Callbacks for the three stages of a login: start, completion and cancellation.
 */
package com.solmerel.xjzpxun.event;

public interface OnLogInListener {

    void logInStart(); //开始登录

    void logInCompleted(); //登录完成
    void logInCancel(); //取消登录

}
