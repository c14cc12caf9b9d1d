// Stand-in for the talkfun live-class SDK (com.talkfun.sdk.offline): not the vendor's code, only the
// members this app uses, written from the callers.
package com.talkfun.sdk.offline;

/** One replay in the offline store: its id, title, state and progress (0-100). */
public class DownloadInfo {
    private static final int STATE_WAIT = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FINISH = 2;
    public static final int STATE_ERROR = 3;

    private final String id;
    private final String title;
    final String token;
    volatile int state = STATE_WAIT;
    volatile int progress;

    DownloadInfo(String id, String title, String token) {
        this.id = id;
        this.title = title;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }
}
