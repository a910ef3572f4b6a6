/*
 * Drives VrVideoPlayer through a load that plays to its end and a load that fails, advancing the
 * main looper clock with idle. After a good load the preview is hidden and the seek bar's maximum
 * is the video length in seconds. Once a full duration has passed, the preview shows again. A URI
 * without a scheme gives a toast and leaves the preview visible.
 */
package com.teltezo.baselibrary.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.google.vr.sdk.widgets.video.VrVideoView;
import com.teltezo.baselibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** VrVideoPlayer over the GVR stand-in, whose videos last VrVideoView.DURATION. */
@RunWith(RobolectricTestRunner.class)
public class VrVideoPlayerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final VrVideoPlayer player = new VrVideoPlayer(activity);

    @Test
    public void playsToTheEndAndReturnsToThePreview() {
        activity.setContentView(player);
        View preview = player.findViewById(R.id.mp_video_preview);
        player.setVideoURI("http://localhost/live/vr.m3u8");
        idle(Duration.ZERO);
        assertEquals(View.INVISIBLE, preview.getVisibility());
        // The seek bar counts whole seconds of a duration given in milliseconds; for example,
        // 90000 ms would give a maximum of 90.
        assertEquals((int) (VrVideoView.DURATION / 1000), ((SeekBar) player.findViewById(R.id.mp_control_progress)).getMax());

        idle(Duration.ofMillis(VrVideoView.DURATION));
        assertEquals(View.VISIBLE, preview.getVisibility());
    }

    @Test
    public void aVideoThatCannotLoadSaysSo() {
        activity.setContentView(player);
        player.setVideoURI("no-scheme");
        idle(Duration.ZERO);
        assertEquals("视频无法播放", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, player.findViewById(R.id.mp_video_preview).getVisibility());
    }

    /**
     * idleFor advances the clock and runs tasks due in that span; the extra idle then runs
     * anything those tasks posted for the current time.
     */
    private void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
