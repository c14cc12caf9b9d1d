/*
 * Notice callback with the same signature as DispatchNotice.getNotice.
 */
package com.solmerel.xjzpxun.interfaces;

import com.talkfun.sdk.module.NoticeEntity;

public interface IDispatchNotice {
    void getNotice(NoticeEntity noticeEntity);
}
