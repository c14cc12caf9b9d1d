/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.event;

public class ErrorEvent {
    /** Errors of calls into the room (code and message). */
    public interface OnErrorListener {
        void error(int code, String msg);
    }
}
