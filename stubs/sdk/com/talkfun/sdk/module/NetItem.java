/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module;

/** One network line of the room. */
public class NetItem {
    private String name;

    public NetItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
