/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.event;

/** Entering the live room and its state. */
public interface LiveInListener {
    void onLaunch();

    void onInitFail(String msg);

    @Deprecated
    void onVideoStart();

    @Deprecated
    void onVideoStop();

    void onLiveStart();

    void onLiveStop();

    void onConnectNetFail();

    void memberForceout();

    void memberKick();
}
