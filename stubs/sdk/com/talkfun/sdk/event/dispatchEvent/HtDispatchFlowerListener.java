/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.event.dispatchEvent;

/** Flowers: how many the user has, seconds until the next one, and a flower sent in the room. */
public interface HtDispatchFlowerListener {
    void getFlowerNum(int num);

    void getFlowerLeftTime(int time);

    void getTotalFlower(int total);

    void sendSuccess(String name, String role, int amount, String time);
}
