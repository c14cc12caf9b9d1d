/*
 * Callback contract for private-chat messages and for group creation and removal by id.
 */
package com.solmerel.xjzpxun.interfaces;

import com.talkfun.sdk.module.ChatEntity;
import com.talkfun.sdk.module.Group;

public interface DispatchPrivateChat {

    void groupDestroy(String gid);

    void newGroup(Group group);

    void getPrivateChat(ChatEntity msg);
}
