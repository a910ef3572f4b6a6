// Stand-in for the Google VR SDK's VrVideoView (com.google.vr:sdk-videowidget, served only by
// Google's own repository, not here); written from the app's caller (VrVideoPlayer). Renders
// nothing: it "plays" by a clock. loadVideo reports onLoadSuccess (posted on the main looper; a URI
// without a scheme reports onLoadError instead), the position advances while playing and
// onCompletion comes at the duration (a fixed DURATION). A tap reports onClick.
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;

public class VrVideoView extends FrameLayout {
    /** The length every video has under this stand-in, in ms. */
    public static final long DURATION = 60 * 1000L;

    public static class Options {
        public static final int FORMAT_DEFAULT = 1;
        public static final int FORMAT_HLS = 2;
        public static final int TYPE_MONO = 1;
        public static final int TYPE_STEREO_OVER_UNDER = 2;

        public int inputFormat = FORMAT_DEFAULT;
        public int inputType = TYPE_MONO;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VrVideoEventListener listener = new VrVideoEventListener();
    private int displayMode = 1;
    private boolean loaded;
    private boolean playing;
    private long position;
    private long startedAt;
    private int loadCount;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = DURATION;
            playing = false;
            listener.onCompletion();
        }
    };

    public VrVideoView(Context context) {
        this(context, null);
    }

    public VrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public void setEventListener(VrVideoEventListener eventListener) {
        listener = eventListener != null ? eventListener : new VrVideoEventListener();
    }

    /**
     * The mode is stored but never read, so nothing changes on screen; the SDK switches the view
     * between embedded, fullscreen mono and fullscreen stereo by it.
     */
    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    /**
     * This setter and the next two do nothing here, because the stub draws no controls; in the SDK
     * they show or hide the info, stereo-mode and fullscreen buttons.
     */
    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    /**
     * The options are never read by this stub, whereas the SDK uses the input format and type to
     * decode HLS streams and over-under stereo video.
     */
    public void loadVideo(Uri uri, Options options) throws IOException {
        pauseVideo();
        loaded = false;
        position = 0;
        final int load = ++loadCount;
        final boolean playable = uri != null && uri.getScheme() != null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (load != loadCount) return;
                if (playable) {
                    loaded = true;
                    listener.onLoadSuccess();
                } else {
                    listener.onLoadError("Cannot load video: no scheme");
                }
            }
        });
    }

    public void playVideo() {
        if (!loaded || playing) return;
        if (position >= DURATION) position = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, DURATION - position);
    }

    public void pauseVideo() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public void seekTo(long positionMs) {
        boolean wasPlaying = playing;
        pauseVideo();
        position = Math.max(0, Math.min(DURATION, positionMs));
        if (wasPlaying) playVideo();
    }

    public long getCurrentPosition() {
        return playing ? Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    public long getDuration() {
        return loaded ? DURATION : -1;
    }

    public void shutdown() {
        loadCount++;
        playing = false;
        loaded = false;
        handler.removeCallbacks(completion);
    }
}
