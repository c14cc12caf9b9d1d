/*
 * Callback contract delivering chat messages as a shared base message entity.
 */
package com.solmerel.xjzpxun.interfaces;

import com.talkfun.sdk.module.HtBaseMessageEntity;

public interface IDispatchChatMessage {
    void getChatMessage(HtBaseMessageEntity messageEntity);
}
