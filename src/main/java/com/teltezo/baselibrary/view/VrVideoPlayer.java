/*
 * Builds a player view: a Google VR video view with a preview image, an overlay control bar, and a
 * danmaku layer. setVideoURI starts loading, and the VR event listener flips the videoUnloaded and
 * isPlaying flags that the play button reads to choose between reloading and resuming.
 * setControlsVisible drives a Handler loop: message 2 refreshes the time text and seek bar every
 * 500 ms, and message 1 hides the controls after 2 seconds. The danmaku layer is prepared once
 * with an empty source during construction, and is shown only in live mode.
 */
package com.teltezo.baselibrary.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.vr.sdk.widgets.video.VrVideoView;
import com.google.vr.sdk.widgets.video.VrVideoEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.image.DisplayUtils;

import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 播放器视图，包括VR播放器和控制条
 */
public class VrVideoPlayer extends RelativeLayout {

    /**
     * 全屏切换相关监听器
     */
    public interface FullScreenListener{
    }

    private Context context;
    private VrVideoView videoView;
    private ImageView previewImage;
    private View controlBar;
    private ImageView playPauseButton, fullscreenButton;
    private TextView currentTimeText, totalTimeText;
    private SeekBar seekBar;
    private ProgressBar loadingProgress;

    private Handler handler;
    private FullScreenListener fullScreenListener;
    private VVideoPlayer.ControllerStatusListener controllerListener;

    /**
     * Last URL given to setVideoURI. The play button reloads it whenever videoUnloaded is true.
     */
    private String videoUrl = "";
    /**
     * True until onLoadSuccess, and true again after a load error or completion. It decides
     * whether play reloads or resumes.
     */
    private boolean videoUnloaded = true;
    private boolean isReady = false;
    private boolean isLive = false;
    private boolean isPlaying = false;
    /**
     * Video length in whole seconds, also used as the seek bar maximum. A value of 0 blocks user
     * seeking.
     */
    private long durationSeconds = 0;

    // danmaku
    private ImageView danmakuButton;
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    private boolean danmakuOn = false;
    private int danmakuTextSize = 0;

    /**
     * Passed with the SpannedCacheStuffer in setupDanmaku. Neither callback changes the danmaku.
     */
    private master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy danmakuEventListener = new master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
            if(danmaku.text instanceof Spanned) {

            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {

        }
    };

    public VrVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public VrVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VrVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Negative positions or durations are clamped to 0. The seek bar moves only once a duration is
     * known, and it counts whole seconds: 83,500 ms gives progress 83.
     */
    private long updateProgress() {
        long time = videoView.getCurrentPosition();
        long duration = videoView.getDuration();
        if(time <= 0) time = 0;
        if(duration <= 0) duration = 0;

        if(seekBar != null && duration > 0) {
            seekBar.setProgress((int)time / 1000);
        }

        totalTimeText.setText(formatTime(duration));
        currentTimeText.setText(formatTime(time));
        return time;
    }

    /**
     * Hours appear only when nonzero: 3,725,000 ms is 3725 s, giving "1:02:05", while 83,500 ms
     * gives "01:23".
     */
    private String formatTime(long time) {
        long sec = time / 1000;
        long second = sec % 60;
        long minute = sec / 60 % 60;
        long hour = sec / 3600;

        String text = "";
        if(hour > 0) {
            text = String.format("%d:%02d:%02d", hour, minute, second);
        } else {
            text = String.format("%02d:%02d", minute, second);
        }
        return text.toString();
    }


    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser createDanmakuParser(InputStream stream){
        // With no stream, the parser yields an empty Danmakus collection, so the view prepares
        // with nothing to show.
        if(stream == null){
            return new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {

                @Override
                protected IDanmakus parse() {
                    return emptyDanmakus();
                }

                protected Danmakus emptyDanmakus() {
                    return new Danmakus();
                }
            };
        }

        //load
        master.flame.danmaku.danmaku.loader.ILoader loader = master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.create(master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.TAG_BILI);
        try {
            // A data error is only printed, so the parser below still loads whatever data source
            // the loader holds.
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        //parser
        master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {

            @Override
            protected IDanmakus parse() {
                return null;
            }
        };
        parser.load(loader.getDataSource());
        return parser;
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates with attachToRoot true, so the layout's views become children of this
        // RelativeLayout and findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.teltezo_vr_video_player, this, true);
        videoView = (VrVideoView) findViewById(R.id.mp_video_view);
        previewImage = (ImageView) findViewById(R.id.mp_video_preview);
        controlBar = findViewById(R.id.mp_control_bar);
        playPauseButton = (ImageView) findViewById(R.id.mp_control_play_pause);
        fullscreenButton = (ImageView) findViewById(R.id.mp_control_fullscreen);
        currentTimeText = (TextView) findViewById(R.id.mp_control_time_current);
        totalTimeText = (TextView) findViewById(R.id.mp_control_time_total);
        seekBar = (SeekBar) findViewById(R.id.mp_control_progress);
        loadingProgress = (ProgressBar) findViewById(R.id.mp_pb_loading);
        danmakuView = (DanmakuView) findViewById(R.id.mp_danmu_view);
        danmakuButton = (ImageView) findViewById(R.id.mp_control_danmu);

        // 配置
        videoView.setInfoButtonEnabled(false);
        // The VR view's own buttons are turned off because the control bar supplies play and
        // fullscreen.
        videoView.setFullscreenButtonEnabled(false);
        videoView.setStereoModeButtonEnabled(false);

        // These callbacks and the listeners below use handler, which is only assigned further
        // down. That works because they fire later from events, not during this setup.
        videoView.setEventListener(new VrVideoEventListener(){

            @Override
            public void onLoadError(String e) {
                super.onLoadError(e);
                previewImage.setVisibility(View.VISIBLE);
                playPauseButton.setImageResource(R.drawable.player_play);
                seekBar.setProgress(0);
                // Marks the video unloaded, so the next play tap reloads videoUrl from scratch.
                videoUnloaded = true;
                isPlaying = false;
                Toast.makeText(context, "视频无法播放", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLoadSuccess() {
                previewImage.setVisibility(View.INVISIBLE);
                playPauseButton.setImageResource(R.drawable.player_pause);
                // The duration is in milliseconds and becomes whole seconds: 125,400 ms sets a
                // seek bar maximum of 125.
                durationSeconds = videoView.getDuration() / 1000;
                seekBar.setMax((int) durationSeconds);
                loadingProgress.setVisibility(View.GONE);
                videoUnloaded = false;
                videoView.playVideo();
                isPlaying = true;

                // Showing the controls also starts the 500 ms progress loop and the 2 second
                // auto-hide.
                setControlsVisible(true);
            }

            @Override
            public void onCompletion() {
                previewImage.setVisibility(View.VISIBLE);
                playPauseButton.setImageResource(R.drawable.player_play);
                seekBar.setProgress(0);

                // Zeroing the duration stops user seeks until the next successful load.
                durationSeconds = 0;
                videoUnloaded = true;
                isPlaying = false;
            }

            @Override
            public void onNewFrame() {
                super.onNewFrame();
            }

            @Override
            public void onClick() {
                // A tap on the video toggles the control bar.
                setControlsVisible(!(controlBar.getVisibility() == View.VISIBLE));
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isPlaying) {
                    videoView.pauseVideo();
                    playPauseButton.setImageResource(R.drawable.player_play);
                } else {
                    // After an error or completion, playing means loading again. onLoadSuccess
                    // then starts playback itself, while isPlaying is already flipped to true
                    // below.
                    if(videoUnloaded) {
                        setVideoURI(videoUrl);
                    } else {
                        videoView.playVideo();
                    }
                    playPauseButton.setImageResource(R.drawable.player_pause);
                }
                isPlaying = !isPlaying;
            }
        });

        fullscreenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                videoView.setDisplayMode(2);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, and only when a duration is known. Progress is in seconds,
                // so 90 seeks to 90,000 ms. The hide timer restarts so the bar stays up while
                // dragging.
                if(fromUser && durationSeconds > 0) {
                    videoView.seekTo(progress * 1000L);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 2000); // 2秒后自动隐藏
                }
            }
        });

        // Created during construction, so the no-argument Handler binds to that thread's looper.
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        setControlsVisible(false);
                        break;
                    case 2:
                        updateProgress();
                        // Message 2 reposts itself, so the loop runs until
                        // setControlsVisible(false) removes message 2.
                        handler.sendEmptyMessageDelayed(2, 500);
                        break;
                }
            }
        };

        // 弹幕按钮
        danmakuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                danmakuOn = !danmakuOn;
                updateDanmakuVisibility();
            }
        });

        // Runs last because it needs danmakuView and context already assigned.
        setupDanmaku();
    }

    private void setupDanmaku() {
        danmakuContext = DanmakuContext.create();
        final int MAX_LINE = 4;
        //设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // At most four lines are allowed for danmaku type key 1. The overlap map below is keyed by
        // danmaku type codes the same way.
        maxLinesPair.put(1, MAX_LINE);
        // 是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(6, true);
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(4, true);

        float padding = 3;
        danmakuContext.setDanmakuStyle(2, new float[] { padding }).setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f).setCacheStuffer(new SpannedCacheStuffer(), danmakuEventListener).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair).setDanmakuMargin(5).setMaximumVisibleSizeInScreen(-1);
        if (danmakuView != null) {
            master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser = createDanmakuParser(null);
            danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {

                @Override
                public void prepared() {}

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {}

                @Override
                public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {}

                @Override
                public void drawingFinished() {
                    // Restarts the view whenever the library reports drawing finished, so the
                    // layer keeps running over an empty source.
                    danmakuView.start();
                }
            });

            danmakuView.prepare(parser, danmakuContext);
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(true);
        }

        // 14 sp converted to pixels for the current display.
        danmakuTextSize = DisplayUtils.spToPx(context, 14f);
    }

    private void updateDanmakuVisibility() {
        if(isLive) {
            // INVISIBLE keeps the layer's space in the layout. Off live mode, the button is
            // removed entirely with GONE.
            if (danmakuView != null) danmakuView.setVisibility(danmakuOn ? View.VISIBLE : View.INVISIBLE);
            danmakuButton.setVisibility(View.VISIBLE);
            danmakuButton.setImageResource(danmakuOn ? R.drawable.player_danma_on : R.drawable.player_danma_off);
        } else {
            if (danmakuView != null) danmakuView.setVisibility(View.INVISIBLE);
            danmakuButton.setVisibility(View.GONE);
        }

    }

    public void setControlsVisible(boolean visible) {
        if(visible) {
            playPauseButton.setVisibility(View.VISIBLE);
            controlBar.setVisibility(View.VISIBLE);
            // Pending messages are removed before sending, so repeated calls never stack two
            // progress loops or hide timers.
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessageDelayed(1, 2000); //2 seconds later hide controller
        } else {
            playPauseButton.setVisibility(View.INVISIBLE);
            controlBar.setVisibility(View.INVISIBLE);
            handler.removeMessages(1);
            handler.removeMessages(2);
        }

        // The listener is told on every call, even when visibility did not change.
        if (controllerListener != null) {
            controllerListener.onControllerVisibilityChanged(visible);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        videoView.shutdown();
        // Also stops the Handler loop and timer and notifies the listener, so no progress update
        // runs against the shut-down video view.
        setControlsVisible(false);

        if (danmakuView != null) {
            // dont forget release!
            danmakuView.release();
            // Nulling it makes the null checks elsewhere skip the released view.
            danmakuView = null;
        }
        super.onDetachedFromWindow();
    }

    public void setIsLive(boolean isLiveVideo) {
        this.isLive = isLiveVideo;
        if(isLiveVideo) {
            // Live mode forces danmaku on. Turning live off leaves danmakuOn as is, but
            // updateDanmakuVisibility hides the layer anyway.
            danmakuOn = true;
        }
        updateDanmakuVisibility();
    }

    public void setOnControllerStatusChange(VVideoPlayer.ControllerStatusListener listener) {
        this.controllerListener = listener;
    }

    public void setOnFullScreenListener(FullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    public void setPreviewImg(int resId) {
        previewImage.setImageResource(resId);
    }

    public void setVideoLayout(int layout, float f) {
    }

    public void setVideoURI(String url) {
        // The URL is kept so the play button can reload it. The preview stays visible until
        // onLoadSuccess hides it.
        videoUrl = url;
        previewImage.setVisibility(View.VISIBLE);
        VrVideoView.Options options = new VrVideoView.Options();
        options.inputType = 1;
        options.inputFormat = 2;
        try{
            videoView.loadVideo(Uri.parse(url),options);
        }catch (IOException e){
            // A failed load is only printed, and the state flags are left as they were.
            e.printStackTrace();
        }

    }
}
