/*
 * Plays the single video named by the "url" intent extra in a VVideoPlayer. The player's
 * full-screen callbacks call enterFullScreen and exitFullScreen with focus false. These swap the
 * window's full-screen flags, force landscape or portrait, and update fullScreen and
 * restoreOnBack. A back press, whether from the system or the player's own back button, is offered
 * first to player.handleBackPressed, and the activity finishes only when the player does not
 * consume it.
 */
package com.teltezo.jiluedu.course.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.teltezo.baselibrary.view.VVideoPlayer;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.BaseActivity;

public class VideoDetailFullActivity extends BaseActivity {

    private VVideoPlayer player;

    private String url;

    private boolean fullScreen = false;
    private boolean restoreOnBack = true;

    /**
     * With focus false, as the player callbacks pass, only this activity's state fields are
     * updated. With focus true, the change is also pushed to the player through setFullscreen. The
     * opposite window flag is cleared before the new one is added so the two flags are not set
     * together.
     */
    private void enterFullScreen(boolean focus) {
        if (player != null) {
            getSelf().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            getSelf().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getSelf().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            if (!focus) {
                fullScreen = true;
                restoreOnBack = false;
            } else {
                if (player != null) {
                    player.setFullscreen(true);
                }
                if (player != null) {
                    player.setFullscreen(true);
                }
            }

        }
    }

    /**
     * Mirrors enterFullScreen. It swaps the flags back, forces portrait, and updates the fields or
     * the player depending on focus.
     */
    private void exitFullScreen(boolean focus) {

        if (player != null) {
            getSelf().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getSelf().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            getSelf().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (!focus) {
                fullScreen = false;
                restoreOnBack = false;
            } else {
                if (player != null) {
                    player.setFullscreen(false);
                }
                if (player != null) {
                    player.setFullscreen(false);
                }
            }
        }
    }

    private void initViews() {
        player = (VVideoPlayer) findViewById(R.id.video_detail_player);
        player.setVideoLayout(4, 0.0F);
        player.setKeepScreenOn(true);
        // Plays the video as on-demand content, not a live stream.
        player.setIsLive(false);
        player.setVisibility(View.VISIBLE);

        player.setOnFullScreenListener(new VVideoPlayer.FullScreenListener() {
            @Override
            public void onEnterFullScreen() {
                // Passes false because the player started this change and only the window and the
                // fields need to follow it.
                enterFullScreen(false);
            }

            @Override
            public void onExitFullScreen() {
                exitFullScreen(false);
            }
        });

        player.setVideoURI(url);

        player.setmOnBackClick(new VVideoPlayer.BackClickListener() {
            @Override
            public void onBackClick() {
                // The player's overlay back button goes through onBackPressed so it gets the same
                // handling as the system back key.
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // A true result means the player consumed the press, and the activity stays open.
        boolean res = player.handleBackPressed();
        if (!res) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail_full);

        // Has to be read before initViews, which passes url to setVideoURI.
        url = getIntent().getStringExtra("url");
        initViews();
    }
}
