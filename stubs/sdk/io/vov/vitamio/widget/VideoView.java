// Stand-in for the Vitamio player SDK (io.vov.vitamio.widget.VideoView, in the modified form this
// app uses): not the vendor's code, only the members this app calls, written from the callers.
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain View that "plays" a local file or an http URL without decoding it. setVideoPath checks the
 * source on a worker thread (a local file must exist and not be empty; a URL must answer a one-byte
 * range request) and takes its length as the duration at a fixed byte rate. Prepared, it starts by
 * itself; the position then advances with time, and completion is reported at the end. A source that
 * cannot be read reports an error (OnErrorListener, then ErrorCallback unless the listener handled it).
 */
public class VideoView extends View {
    /** Bytes per second of "playback": a 256 KiB file lasts 16 s. */
    private static final long BYTES_PER_SECOND = 16 * 1024;
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;

    public interface ErrorCallback {
        void error(MediaPlayer mediaPlayer, int framework_err, int impl_err);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint();
    private MediaPlayer mediaPlayer;
    private String path;
    private boolean prepared;
    private long pendingSeek = -1;
    /** Raised on every new source or stop; threads of an older source end. */
    private volatile int generation;

    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private ErrorCallback errorCallback;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    /** Nothing buffers here, so no info (buffering, download rate) is ever reported. */
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Nothing is buffered here, so the size changes nothing. */
    public void setBufferSize(int size) {
    }

    public void setVideoPath(String path) {
        this.path = path;
        open();
    }

    /** Opens the current source again; false when there is none. */
    public boolean start1() {
        if (path == null || path.isEmpty()) {
            return false;
        }
        open();
        return true;
    }

    private void open() {
        final int gen = ++generation;
        final String source = path;
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        prepared = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long length = probe(source);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation) {
                            return;
                        }
                        if (length <= 0) {
                            fail(mp);
                        } else {
                            onPrepared(mp, length * 1000 / BYTES_PER_SECOND, gen);
                        }
                    }
                });
            }
        }, "videoview-prepare").start();
    }

    /** The source's length in bytes, or 0 when it cannot be read. */
    private static long probe(String source) {
        if (source == null) {
            return 0;
        }
        if (!source.startsWith("http://") && !source.startsWith("https://")) {
            return new File(source).length();
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(source).openConnection();
            conn.setRequestProperty("Range", "bytes=0-0");
            int code = conn.getResponseCode();
            String range = conn.getHeaderField("Content-Range");
            if (code == 206 && range != null && range.contains("/")) {
                return Long.parseLong(range.substring(range.indexOf('/') + 1).trim());
            }
            return code == 200 ? conn.getContentLength() : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(MediaPlayer mp) {
        if (!onErrorListener.onError(mp, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO)) {
            errorCallback.error(mp, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
        }
    }

    private void onPrepared(final MediaPlayer mp, long durationMs, final int gen) {
        mp.prepared(durationMs);
        prepared = true;
        if (pendingSeek >= 0) {
            mp.seekTo(pendingSeek);
            pendingSeek = -1;
        }
        onPreparedListener.onPrepared(mp);
        onBufferingUpdateListener.onBufferingUpdate(mp, 100);
        mp.start();
        invalidate();
        // watches for the end of playback (real time, so it also runs where the main clock is paused)
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (gen == generation) {
                    if (mp.getCurrentPosition() >= mp.getDuration()) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (gen == generation) {
                                    onCompletionListener.onCompletion(mp);
                                }
                            }
                        });
                        return;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "videoview-clock").start();
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
            invalidate();
        }
    }

    public void pause() {
        if (prepared) {
            mediaPlayer.pause();
            invalidate();
        }
    }

    public void stopPlayback() {
        generation++;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        prepared = false;
        invalidate();
    }

    /** Before the source is prepared the seek is held and applied once it is. */
    public void seekTo(long ms) {
        if (prepared) {
            mediaPlayer.seekTo(ms);
            invalidate();
        } else {
            pendingSeek = ms;
        }
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : -1;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getBufferPercentage() {
        return prepared ? 100 : 0;
    }

    /** Black screen with a bar for the position. */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        long duration = getDuration();
        if (duration > 0) {
            paint.setColor(isPlaying() ? Color.GREEN : Color.GRAY);
            float w = getWidth() * getCurrentPosition() / (float) duration;
            canvas.drawRect(0, getHeight() - 8, w, getHeight(), paint);
        }
        if (isPlaying()) {
            postInvalidateDelayed(500);
        }
    }
}
