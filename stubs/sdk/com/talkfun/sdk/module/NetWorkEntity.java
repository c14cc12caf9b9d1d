/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module;

import java.util.List;

/** The network lines the room offers and the one in use. */
public class NetWorkEntity {
    private List<NetItem> cdnItems;
    private int currentItem;

    public NetWorkEntity(List<NetItem> cdnItems, int currentItem) {
        this.cdnItems = cdnItems;
        this.currentItem = currentItem;
    }

    public List<NetItem> getCdnItems() {
        return cdnItems;
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
