/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.event;

/** The answer to a call into the room: success with its result, or failed with a message. */
public interface Callback {
    void success(Object result);

    void failed(String failed);
}
