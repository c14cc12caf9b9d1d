/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.event;

/** Opening a replay and its end. */
public interface PlaybackListener {
    void initSuccess();

    void onInitFail(String msg);

    void playComplete();
}
