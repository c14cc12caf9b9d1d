// Stand-in for the talkfun live-class SDK (com.talkfun.sdk.offline.PlaybackDownloader): not the
// vendor's code, only the members this app calls, written from the callers.
package com.talkfun.sdk.offline;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.talkfun.sdk.HtSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Offline playback downloads. Each playback keeps its files under
 * &lt;app files dir&gt;/playback/&lt;playbackId&gt;/, its chapter thumbnails in thumb/.
 * A replay is handed over with its playback token, which names its media and its chapters' thumbnails;
 * those files are fetched (resuming a partial file) by at most downLoadThreadSize threads. The list of
 * replays is kept in memory.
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
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        context = null;
    }

    /** Told on the main thread whenever a replay's state or progress changes. */
    public interface OnDownloadListener {
        void onDownloadChanged(DownloadInfo info);
    }

    private final Map<String, DownloadInfo> downloads = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private OnDownloadListener onDownloadListener;

    public void setOnDownloadListener(OnDownloadListener listener) {
        onDownloadListener = listener;
    }

    /** Queues the replay of this playback token; a replay already in the list is not queued again. */
    public synchronized void appendDownloadTask(String playbackId, String token) {
        JSONObject clip = HtSdk.decode(token);
        if (clip == null || downloads.containsKey(playbackId)) {
            return;
        }
        final DownloadInfo info = new DownloadInfo(playbackId, clip.optString("title"), token);
        downloads.put(playbackId, info);
        if (executor == null) {
            executor = Executors.newFixedThreadPool(downLoadThreadSize);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    public synchronized List<DownloadInfo> getDownloadList() {
        return new ArrayList<>(downloads.values());
    }

    /** Takes the replay out of the list and deletes its files. */
    public synchronized void deleteDownloadTask(String playbackId) {
        DownloadInfo info = downloads.remove(playbackId);
        if (info != null) {
            info.state = DownloadInfo.STATE_ERROR;
            delete(getPlaybackDir(playbackId));
        }
    }

    /** The playback token of a replay whose files are all on disk, else null. */
    public synchronized String getOfflineToken(String playbackId) {
        DownloadInfo info = downloads.get(playbackId);
        return info != null && info.state == DownloadInfo.STATE_FINISH ? info.token : null;
    }

    private void download(DownloadInfo info) {
        JSONObject clip = HtSdk.decode(info.token);
        File dir = getPlaybackDir(info.getId());
        info.state = DownloadInfo.STATE_DOWNLOADING;
        changed(info);
        try {
            String media = clip.optString("media");
            fetch(info, media, new File(dir, Uri.parse(media).getLastPathSegment()), true);
            JSONArray chapters = clip.optJSONArray("chapters");
            for (int i = 0; chapters != null && i < chapters.length(); i++) {
                String thumb = chapters.getJSONObject(i).optString("thumb");
                if (!thumb.isEmpty()) {
                    fetch(info, thumb, new File(dir, "thumb" + File.separator + Uri.parse(thumb).getLastPathSegment()), false);
                }
            }
            info.progress = 100;
            info.state = DownloadInfo.STATE_FINISH;
        } catch (Exception e) {
            info.state = DownloadInfo.STATE_ERROR;
        }
        changed(info);
    }

    /** GETs url into file, going on from the bytes already there; the media's share drives progress. */
    private void fetch(DownloadInfo info, String url, File file, boolean isMedia) throws IOException {
        file.getParentFile().mkdirs();
        long have = file.length();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (have > 0) {
            conn.setRequestProperty("Range", "bytes=" + have + "-");
        }
        int code = conn.getResponseCode();
        if (code == 416) {
            return;
        }
        if (code != 200 && code != 206) {
            throw new IOException("HTTP " + code + " " + url);
        }
        long total = (code == 206 ? have : 0) + conn.getContentLength();
        long done = code == 206 ? have : 0;
        byte[] buf = new byte[8192];
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, code == 206)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                if (!isListed(info.getId())) {
                    throw new IOException("deleted");
                }
                out.write(buf, 0, n);
                done += n;
                if (isMedia && total > 0 && (int) (done * 99 / total) != info.progress) {
                    info.progress = (int) (done * 99 / total);
                    changed(info);
                }
            }
        }
    }

    private synchronized boolean isListed(String playbackId) {
        return downloads.containsKey(playbackId);
    }

    private void changed(final DownloadInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadChanged(info);
                }
            }
        });
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /** Local file of a downloaded chapter thumbnail, or null when that playback's thumbnail is not on disk. */
    public String getThumbnailPath(String playbackId, String thumbUrl) {
        File file = new File(getPlaybackDir(playbackId), "thumb" + File.separator + Uri.parse(thumbUrl).getLastPathSegment());
        return file.exists() ? file.getAbsolutePath() : null;
    }

    private File getPlaybackDir(String playbackId) {
        return new File(context.getFilesDir(), "playback" + File.separator + playbackId);
    }
}
