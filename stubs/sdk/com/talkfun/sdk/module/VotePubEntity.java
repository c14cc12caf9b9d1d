/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module;

import java.util.List;

/** The published result of a vote: the options with their counts, and whether to show it (isShow 0: no). */
public class VotePubEntity {
    private String title;
    private List<String> options;
    private List<Integer> counts;
    private int isShow;

    public String getTitle() {
        return title;
    }

    public List<String> getOptions() {
        return options;
    }

    public List<Integer> getCounts() {
        return counts;
    }

    public int getIsShow() {
        return isShow;
    }
}
