/*
 * Callback contract through which a listener receives a notice entity.
 */
package com.solmerel.xjzpxun.interfaces;

import com.talkfun.sdk.module.NoticeEntity;

public interface DispatchNotice {
    void getNotice(NoticeEntity content);
}
