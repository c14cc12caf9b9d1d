// Stand-in for the Vitamio player SDK (io.vov.vitamio.MediaPlayer): not the vendor's code, only the
// members this app and the VideoView stand-in call, written from the callers.
package io.vov.vitamio;

/**
 * A player clock without decoding: once prepared with a duration, the position advances with real
 * time times the playback speed while playing, and stops at the duration.
 */
public class MediaPlayer {
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    private long duration;
    private long position;
    private long anchorNanos;
    private boolean playing;
    private float speed = 1.0f;

    /** Called by the VideoView stand-in once the source is known to be readable. */
    public synchronized void prepared(long durationMs) {
        duration = durationMs;
    }

    public synchronized void start() {
        if (!playing && position < duration) {
            anchorNanos = System.nanoTime();
            playing = true;
        }
    }

    public synchronized void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public synchronized void seekTo(long ms) {
        position = Math.max(0, Math.min(ms, duration));
        anchorNanos = System.nanoTime();
    }

    public synchronized long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + (long) ((System.nanoTime() - anchorNanos) / 1000000L * speed);
        if (now >= duration) {
            position = duration;
            playing = false;
            return duration;
        }
        return now;
    }

    public synchronized long getDuration() {
        return duration;
    }

    public synchronized boolean isPlaying() {
        getCurrentPosition();
        return playing;
    }

    /** The position so far is kept and the rest runs at the new speed. */
    public synchronized void setPlaybackSpeed(float speed) {
        position = getCurrentPosition();
        anchorNanos = System.nanoTime();
        this.speed = speed;
    }
}
