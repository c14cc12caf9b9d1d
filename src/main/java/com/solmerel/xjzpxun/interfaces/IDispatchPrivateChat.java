/*
 * Private-chat and group callbacks matching DispatchPrivateChat, receiving the same entity types.
 */
package com.solmerel.xjzpxun.interfaces;

import com.talkfun.sdk.module.ChatEntity;
import com.talkfun.sdk.module.Group;

public interface IDispatchPrivateChat {

    void groupDestroy(String gid);

    void newGroup(Group group);

    void getPrivateChat(ChatEntity chatEntity);
}
