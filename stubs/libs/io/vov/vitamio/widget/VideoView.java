// Stand-in for Vitamio's VideoView: not served by any registry; written from the app's callers.
// A plain view over the clock-driven MediaPlayer stand-in: after a URI is set it reports prepared
// (posted on the main looper; a URI without a scheme reports an error instead), then start/pause/
// seekTo move the clock and completion comes at the duration.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    private int bufferSize;
    private int videoLayout;
    private float aspectRatio;

    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(Uri uri) {
        stopPlayback();
        final MediaPlayer mp = new MediaPlayer(getContext());
        player = mp;
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (onCompletionListener != null) onCompletionListener.onCompletion(p);
            }
        });
        final boolean playable = uri != null && uri.getScheme() != null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (player != mp) return;
                if (!playable) {
                    player = null;
                    if (onErrorListener != null) onErrorListener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    return;
                }
                prepared = true;
                if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(mp, 100);
                if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    mp.start();
                }
            }
        });
    }

    /**
     * Only stored; Vitamio passes it to its player.
     */
    public void setBufferSize(int bufSize) {
        bufferSize = bufSize;
    }

    /**
     * Only stored; Vitamio resizes its surface to the layout and aspect ratio.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        this.videoLayout = layout;
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    /**
     * Stored but never called here; Vitamio reports info events through it.
     */
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void start() {
        if (player == null) return;
        if (prepared) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared) player.pause();
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void stopPlayback() {
        if (player != null) player.release();
        player = null;
        prepared = false;
        startWhenPrepared = false;
    }

    public void seekTo(long msec) {
        if (player != null && prepared) player.seekTo(msec);
    }

    /**
     * A fixed 100 once prepared; Vitamio reports what its player has buffered.
     */
    public int getBufferPercentage() {
        return player != null && prepared ? 100 : 0;
    }

    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null && prepared ? player.getDuration() : -1;
    }
}
