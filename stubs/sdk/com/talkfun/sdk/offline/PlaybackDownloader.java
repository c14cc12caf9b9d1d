// Stand-in for the talkfun live-class SDK (com.talkfun.sdk.offline.PlaybackDownloader): not the
// vendor's code, only the members this app calls, written from the callers.
package com.talkfun.sdk.offline;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Offline playback downloads. Each playback keeps its files under
 * &lt;app files dir&gt;/playback/&lt;playbackId&gt;/, its chapter thumbnails in thumb/.
 */
public class PlaybackDownloader {
    private static PlaybackDownloader instance;

    private Context context;
    private int downLoadThreadSize = 1;

    public static synchronized PlaybackDownloader getInstance() {
        if (instance == null) {
            instance = new PlaybackDownloader();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Most downloads that run at the same time.
     */
    public void setDownLoadThreadSize(int size) {
        this.downLoadThreadSize = size;
    }

    public void destroy() {
        context = null;
    }

    /**
     * Local file of a downloaded chapter thumbnail, or null when that playback's thumbnail is not
     * on disk (or the downloader is not initialised).
     */
    public String getThumbnailPath(String playbackId, String thumbUrl) {
        if (context == null || playbackId == null || thumbUrl == null) {
            return null;
        }
        String name = Uri.parse(thumbUrl).getLastPathSegment();
        if (name == null) {
            return null;
        }
        File file = new File(getPlaybackDir(playbackId), "thumb" + File.separator + name);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    private File getPlaybackDir(String playbackId) {
        return new File(context.getFilesDir(), "playback" + File.separator + playbackId);
    }
}
