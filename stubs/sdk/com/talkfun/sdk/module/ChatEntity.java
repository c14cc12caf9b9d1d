/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module;

/** A chat line. */
public class ChatEntity extends HtBaseMessageEntity {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
