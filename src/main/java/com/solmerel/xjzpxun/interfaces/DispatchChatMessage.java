/*
 * Callback contract delivering chat messages and flower-gift events to a listener.
 */
package com.solmerel.xjzpxun.interfaces;

public interface DispatchChatMessage {
    void appChatMessage(Object message);

    void sendFlowerSuccess(String giverName, String toName, int number, String giverRole);
}
