// Stand-in for Vitamio's MediaPlayer: not served by any registry; written from the app's callers.
// Decodes nothing: it "plays" by a clock. Position advances while started, and completion is
// reported when the position reaches the duration (a fixed DURATION for every stream).
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class MediaPlayer {
    /** The length every stream has under this stand-in, in ms. */
    public static final long DURATION = 60 * 1000L;
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCompletionListener completionListener;
    private long position;
    private long startedAt;
    private boolean playing;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = DURATION;
            playing = false;
            if (completionListener != null) completionListener.onCompletion(MediaPlayer.this);
        }
    };

    public MediaPlayer(Context context) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void start() {
        if (playing) return;
        if (position >= DURATION) position = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, DURATION - position);
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long msec) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(DURATION, msec));
        if (wasPlaying) start();
    }

    public long getCurrentPosition() {
        return playing ? Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    public long getDuration() {
        return DURATION;
    }

    public void release() {
        playing = false;
        handler.removeCallbacks(completion);
    }
}
