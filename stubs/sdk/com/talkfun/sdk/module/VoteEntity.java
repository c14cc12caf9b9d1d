/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module;

import java.util.List;

/** A vote the teacher started: id, title, options and how many options one may choose. */
public class VoteEntity {
    private String vid;
    private String title;
    private List<String> options;
    private int optional;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getOptions() {
        return options;
    }

    public int getOptional() {
        return optional;
    }
}
