/*
 * Video player view built on Vitamio's VideoView, with a danmaku overlay, a pause-time ad image
 * and a control bar that a tap toggles. The constructors inflate the layout, bind the child views
 * and wire the listeners. Callers then configure it through setIsLive, setVideoURI, setPreviewImg
 * and the listener setters, and pass lifecycle events through pausePlayback, pauseForBackground,
 * resumePlayback and handleBackPressed. Player callbacks drive a small state machine in playState
 * that switches between the main address and fallbackUrl, while a live stream reloads itself
 * through liveHandler five seconds after it ends or fails. uiHandler refreshes the time text every
 * 500 ms while the controls show and hides them 2 s after the latest showControls(true).
 */
package com.teltezo.baselibrary.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.bean.holder.TextHolder;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.baselibrary.image.ImageLoader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.InputStream;
import java.util.HashMap;

import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuView;

public class VVideoPlayer extends RelativeLayout {
    // 控件
    private View container;// 触摸区域
    private VideoView videoView;
    private ProgressBar loadingBar;
    private ImageView previewImage;
    private DanmakuView danmakuView;

    /* 控制项 */
    private View controlBar;
    private ImageView playPauseButton;
    private ImageView fullscreenButton;
    private ImageView lockButton;
    private TextView currentTimeText;
    private TextView timeSpanText;
    private TextView totalTimeText;
    private SeekBar seekBar;

    // 广告图
    private ImageView adImage;
    private View adLayout;

    // 控制状态
    private boolean retrying = false;
    private boolean fullscreen = false;
    private boolean live = false;
    /**
     * True when nothing is loaded and ready to resume: it starts true, setVideoURI clears it, and
     * completion or an error sets it again. While it is true, the play button reloads the URL
     * instead of calling start.
     */
    private boolean complete = true;
    private boolean liveStarted = false;
    private boolean locked = false;
    private boolean showSendButton = false;
    private boolean showBackButton = true;
    /**
     * Main address. setVideoURI writes it only while playState is 1, so loading the fallback
     * leaves it pointing at the main source for later reloads.
     */
    private String videoUrl = "";
    /**
     * Length in seconds, taken in onPrepared so it matches the seek bar's scale, and zeroed on
     * completion.
     */
    private long duration = 0;
    /**
     * Milliseconds saved by the pause methods. onPrepared seeks to it for non-live streams and
     * then resets it to 0, and resumePlayback reloads only when it is positive.
     */
    private long resumePosition = 0;
    private Handler uiHandler; // 负责更新进度条、隐藏控制面板
    private Handler liveHandler; // 在当前页面如果没有请求成功，自动 5s 重新请求一次
    private DanmakuContext danmakuContext;
    private Context context;

    // playState：
    // 1：播放主地址，结束或失败时改播备用地址
    // 2：结束或失败后切回主地址
    // 3：播放备用地址中，失败时提示用户
    private int textSizePx = 0;
    /**
     * Besides the callbacks, setVideoURI, liveHandler and resumePlayback also check this value,
     * and each acts only in state 1.
     */
    private int playState = 1;

    // 视频暂停 URL
    private String pauseUrl;
    /**
     * Alternate address, loaded when main playback completes or fails in state 1. An empty or null
     * value disables the switch.
     */
    private String fallbackUrl;

    // 是否自动播放视频
    private boolean autoPlay = true;

    /**
     * Optional callbacks. Every call site checks for null, so any of them may stay unset.
     */
    private FullScreenListener fullScreenListener;
    private ControllerStatusListener controllerStatusListener;
    private PlayStatusListener playStatusListener;
    private LockStatusListener lockStatusListener;
    private BackClickListener backClickListener;
    private SendClickListener sendClickListener;

    private RelativeLayout chatView;
    private ImageView backButton;
    private TextView titleText;
    private ImageView sendButton;

    /**
     * 全屏监听
     */
    public interface FullScreenListener {
        void onEnterFullScreen();

        void onExitFullScreen();
    }

    /**
     * 控制面板显示状态变化
     */
    public interface ControllerStatusListener {
        void onControllerVisibilityChanged(boolean visiable);
    }

    /**
     * 播放状态变化监听
     */
    public interface PlayStatusListener {
        void onPlayStatusChanged();
    }

    /**
     * 锁定状态监听
     */
    public interface LockStatusListener {
        void onLockChanged(boolean isLocked, boolean isFullscreen);
    }

    /**
     * 发送按钮点击事件
     */
    public interface SendClickListener {
        void onSendClick();
    }

    /**
     * 返回按钮点击事件
     */
    public interface BackClickListener {
        void onBackClick();
    }

    /**
     * Each constructor passes straight to init, so all three produce the same fully wired view.
     */
    public VVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public VVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts milliseconds to mm:ss and adds an hour field only when one is needed. 75000 gives
     * 01:15. 3723500 gives 3723 s, which becomes 1:02:03, because the minutes wrap at 60 once
     * hours take the excess.
     */
    private String formatTime(long time) {
        long seconds = (time / 1000);
        long secondsDisplay = seconds % 60;
        long minutesDisplay = (seconds / 60) % 60;
        long hours = seconds / 3600;
        String timeDisplay = hours > 0 ? String.format("%d:%02d:%02d",
                hours, minutesDisplay, secondsDisplay).toString() : String
                .format("%02d:%02d", minutesDisplay, secondsDisplay).toString();
        return timeDisplay;
    }

    /**
     * With no stream, it returns a parser whose parse yields an empty Danmakus collection, so the
     * overlay has something to prepare before any comments exist. With a stream, the Bili-format
     * loader reads it. A data error is only printed, and the parser is still built over whatever
     * data source the loader then holds.
     */
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser parseDanmaku(InputStream stream) {
        if (stream == null) {
            return new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    return emptyDanmakus();
                }

                protected master.flame.danmaku.danmaku.model.android.Danmakus emptyDanmakus() {
                    return new master.flame.danmaku.danmaku.model.android.Danmakus();
                }
            };
        } else {
            master.flame.danmaku.danmaku.loader.ILoader loader = master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory
                    .create(master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.TAG_BILI);
            try {
                loader.load(stream);
            } catch (IllegalDataException e) {
                e.printStackTrace();
            }
            master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    return null;
                }
            };
            parser.load(loader.getDataSource());
            return parser;
        }
    }

    /**
     * Inflates the layout into this view, looks up each child, sizes the ad box and attaches the
     * click, player and seek listeners. uiHandler is created after those listeners, which is
     * enough because they reach it only when events fire after construction. initDanmaku runs
     * last.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(
            R.layout.teltezo_video_player, this, true);

        backButton = (ImageView) findViewById(R.id.mp_control_play_back);
        titleText = (TextView) findViewById(R.id.mp_control_play_title);
        sendButton = (ImageView) findViewById(R.id.mp_control_play_send);
        chatView = (RelativeLayout) findViewById(R.id.mp_video_chat_view);
        videoView = (VideoView) findViewById(R.id.mp_video_view);
        previewImage = (ImageView) findViewById(R.id.mp_video_preview);
        danmakuView = (DanmakuView) findViewById(R.id.mp_danmu_view);
        controlBar = findViewById(R.id.mp_control_bar);
        playPauseButton = (ImageView) findViewById(R.id.mp_control_play_pause);
        fullscreenButton = (ImageView) findViewById(R.id.mp_control_fullscreen);
        lockButton = (ImageView) findViewById(R.id.mp_control_play_full_lock);
        currentTimeText = (TextView) findViewById(R.id.mp_control_time_current);
        timeSpanText = (TextView) findViewById(R.id.mp_control_time_span);
        totalTimeText = (TextView) findViewById(R.id.mp_control_time_total);
        seekBar = (SeekBar) findViewById(R.id.mp_control_progress);
        loadingBar = (ProgressBar) findViewById(R.id.mp_pb_loading);
        container = findViewById(R.id.mp_container);
        adImage = (ImageView) findViewById(R.id.mp_ad_img);
        adLayout = findViewById(R.id.mp_ad_layout);

        // The video area is taken as the full screen width at 16:9, and the ad box gets two thirds
        // of each side. For a 1080 px width, sh is 607, the height is 404 and the width is 720.
        float sw = DisplayUtils.getScreenWidth(getContext());
        int sh = (int) (9f * sw / 16);
        // 广告区域取视频区域宽高的 2/3
        ViewGroup.LayoutParams params = adLayout
                .getLayoutParams();
        params.height = (int) (sh * 0.6666667f);
        params.width = (int) (sw * 0.6666667f);
        adLayout.setLayoutParams(params);
        // Tapping the ad posts pauseUrl, wrapped in a TextHolder, on the default EventBus for
        // whichever subscriber handles it.
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(pauseUrl));
            }
        });

        /**
         * 返回按钮 点击 事件
         */
        backButton.setOnClickListener(new OnClickListener() {
            // Re-shows the controls, which restarts their 2 s hide timer, before handing the tap
            // to the listener.
            @Override
            public void onClick(View v) {
                showControls(true);
                if (backClickListener != null) {
                    backClickListener.onBackClick();
                }
            }
        });

        /**
         * 发送按钮 点击 事件
         */
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showControls(true);
                if (sendClickListener != null) {
                    sendClickListener.onSendClick();
                }
            }
        });

        videoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Stored in seconds, so the seek bar works in whole seconds: a 125000 ms video
                // gives a max of 125.
                duration = player.getDuration() / 1000;
                seekBar.setMax((int) duration);
                loadingBar.setVisibility(View.GONE);
                // Live streams always start. On-demand ones start only when autoPlay is set;
                // otherwise the preview stays over the prepared video and the play icon shows.
                if (live || autoPlay) {
                    previewImage.setVisibility(View.INVISIBLE);
                    playPauseButton.setImageResource(R.drawable.player_pause);
                    player.start();
                } else {
                    playPauseButton.setImageResource(R.drawable.player_play);
                    previewImage.setVisibility(View.VISIBLE);
                }
                showControls(true);
                // Clears the flag that liveHandler sets before its reload, so a later live failure
                // shows the toast again.
                retrying = false;
                // The resume seek follows start. Live streams skip the seek, but the saved value
                // is cleared in both cases so a later prepare does not jump again.
                if (resumePosition > 0) {
                    if (!live) {
                        videoView.seekTo(resumePosition);
                    }
                    resumePosition = 0;
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                // 直播结束后 5 秒重新拉流
                if (live) {
                    // Removing messages first keeps at most one reload pending. liveHandler exists
                    // here because live becomes true only through setIsLive, which creates it.
                    liveHandler.removeMessages(0);
                    liveHandler.sendEmptyMessageDelayed(0, 5000);
                } else {
                    previewImage.setVisibility(View.VISIBLE);
                    playPauseButton.setImageResource(R.drawable.player_play);
                    seekBar.setProgress(0);
                    duration = 0;
                    complete = true;

                    // End of on-demand playback. State 2 goes back to the main address. State 1
                    // notifies the listener and switches to fallbackUrl if one is set. State 3
                    // just stays reset.
                    if (playState == 2) {
                        playState = 1;
                        setVideoURI(videoUrl);
                    } else if (playState == 1) {
                        if (live && liveHandler != null) {
                            liveHandler.removeMessages(0);
                            liveHandler.sendEmptyMessageDelayed(0, 5 * 1000);
                        }

                        if (playStatusListener != null) {
                            playStatusListener.onPlayStatusChanged();
                        }

                        if (!TextUtils.isEmpty(fallbackUrl)) {
                            playState = 3;
                            // playState becomes 3 before this call, so setVideoURI keeps videoUrl
                            // on the main address.
                            setVideoURI(fallbackUrl);
                        } else {
                            return;
                        }
                    }

                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                // Resets the UI as completion does, and also hides the spinner that setVideoURI
                // showed.
                previewImage.setVisibility(View.VISIBLE);
                playPauseButton.setImageResource(R.drawable.player_play);
                seekBar.setProgress(0);
                complete = true;
                loadingBar.setVisibility(View.GONE);

                // Returning true reports the error to the player as handled. The toast shows for a
                // failed fallback in state 3 and for a state-1 failure when retrying is not set.
                // State 2 reloads the main address silently, and any other state returns silently.
                if (playState == 2) {
                    playState = 1;
                    setVideoURI(videoUrl);
                    return true;
                } else if (playState == 1) {
                    // A live stream schedules a reload in 5 s; otherwise the fallback is tried
                    // when one exists.
                    if (live && liveHandler != null) {
                        liveHandler.removeMessages(0);
                        liveHandler.sendEmptyMessageDelayed(0, 5 * 1000);
                    } else if (!TextUtils.isEmpty(fallbackUrl)) {
                        playState = 3;
                        setVideoURI(fallbackUrl);
                    }

                    if (retrying) {
                        return true;
                    }

                } else if (playState != 3) {
                    return true;
                }

                Toast.makeText(VVideoPlayer.this.context, "视频播放失败！", Toast.LENGTH_LONG).show();
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {

                return false;
            }
        });
        /**
         * 点击界面时按钮隐藏或出现
         */
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the video area toggles the control bar.
                showControls(controlBar.getVisibility() != VISIBLE);
            }
        });
        /**
         * 播放按钮点击
         */
        playPauseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showControls(true);
                previewImage.setVisibility(View.INVISIBLE);
                // Three cases. If the video is playing, it pauses. If it is not playing and there
                // is no address, a toast shows and the preview stays. Otherwise a finished or
                // failed video (complete true) is reloaded with autoPlay forced on so that
                // onPrepared starts it, while a paused one simply resumes.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.player_play);
                    uiHandler.sendEmptyMessageDelayed(3, 2000);
                } else {
                    if (TextUtils.isEmpty(videoUrl)) {
                        previewImage.setVisibility(VISIBLE);
                        Toast.makeText(VVideoPlayer.this.context, "暂无播放地址！", Toast.LENGTH_LONG).show();
                    } else {
                        if (complete == true) {
                            autoPlay = true;
                            setVideoURI(videoUrl);
                        } else {
                            videoView.start();
                        }
                        playPauseButton.setImageResource(R.drawable.player_pause);
                    }
                }
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // setFullscreen only updates the flag and the icon; the listener is called
                // afterwards and reads the new value.
                setFullscreen(!fullscreen);
                if (fullScreenListener != null) {
                    if (fullscreen) {
                        fullScreenListener.onEnterFullScreen();
                    } else {
                        fullScreenListener.onExitFullScreen();
                    }
                }
                // 如果退出全屏，则取消屏幕锁定
                if (!fullscreen && locked) {
                    // performClick runs the lock handler, which sets locked back to false and
                    // notifies lockStatusListener with fullscreen already false.
                    lockButton.performClick();
                }
                showControls(true);
            }
        });
        lockButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the flag and icon, then reports both the lock and fullscreen state.
                // Showing the controls afterwards restarts the hide timer.
                if (locked) {
                    locked = false;
                    lockButton.setImageResource(R.drawable.icon_lock_off);
                } else {
                    lockButton.setImageResource(R.drawable.icon_lock_on);
                    locked = true;
                }
                if (lockStatusListener != null) {
                    lockStatusListener.onLockChanged(locked, fullscreen);
                }
                showControls(true);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in seconds, so releasing the thumb at 30 seeks to 30000 ms. The seek
                // happens only on release, not while dragging.
                int progress = seekBar.getProgress();
                videoView.seekTo(progress * 1000L);
                showControls(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });
        // Message 1 hides the controls. Message 2 refreshes the time and re-posts itself every 500
        // ms, forming a loop that showControls starts and stops. The handler runs on the looper of
        // the thread that ran init.
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // 隐藏控制面板
                        showControls(false);
                        break;
                    case 2:
                        // 刷新播放时间
                        updateProgress();
                        uiHandler.sendEmptyMessageDelayed(2, 500);
                        break;
                }
                return false;
            }
        });

        initDanmaku();
    }

    /**
     * 刷新播放进度
     */
    private void updateProgress() {
        // Reads fresh millisecond values from the player; this local duration shadows the
        // seconds-based field. Negative readings are clamped to 0.
        long position = videoView.getCurrentPosition();
        long duration = videoView.getDuration();

        if (position <= 0) {
            position = 0;
        }

        if (duration <= 0) {
            duration = 0;
        }

        Log.e("VVideoPlayer", "当前播放进度position=" + position + "，总的进度" + duration);

        // Progress is set only once the duration is known. 61500 ms becomes 61 on the seconds
        // scale.
        if (seekBar != null
            && duration > 0) {
            seekBar.setProgress((int) position / 1000);
        }
        if (seekBar != null) {
            // We also use the secondary progress to show the buffer
            // percentage.
            int percent = videoView.getBufferPercentage();
            // The buffer percentage is mapped onto the seconds scale: 40 % of a max of 125 gives
            // 50.
            seekBar.setSecondaryProgress(percent * seekBar.getMax() / 100);
        }

        totalTimeText.setText(formatTime(duration));
        currentTimeText.setText(formatTime(position));
    }

    private void initDanmaku() {
        // Builds the DanmakuContext: merging off, speed and text scaled by 1.2, a margin of 5, a
        // per-type line limit from subtitleMaps and overlap prevention for the types in hashMap.
        // The integer keys are the library's own type codes and are passed unchanged.
        danmakuContext = DanmakuContext.create();
        final HashMap<Integer, Integer> subtitleMaps = new HashMap<Integer, Integer>();
        subtitleMaps.put(1, 4);
        final HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();
        hashMap.put(6, true);
        hashMap.put(1, true);
        hashMap.put(4, true);
        danmakuContext.setDanmakuStyle(2, new float[]{3.0f})
            .setDuplicateMergingEnabled(false)
            .setScrollSpeedFactor(1.2f)
            .setScaleTextSize(1.2f)
            .setCacheStuffer(new SpannedCacheStuffer(), danmakuListener)
            .setMaximumLines(subtitleMaps)
            .preventOverlapping(hashMap)
            .setDanmakuMargin(5)
            .setMaximumVisibleSizeInScreen(-1);
        if (danmakuView != null) {
            // The overlay is prepared with the empty parser, so it starts with no comments. The
            // callback's drawingFinished starts the view, and the drawing cache is enabled
            // afterwards.
            master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser = parseDanmaku(null);
            danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
                @Override
                public void prepared() {

                }

                @Override
                public void drawingFinished() {
                    danmakuView.start();
                }

                @Override
                public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer frame) {

                }

                @Override
                public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {

                }
            });
            danmakuView.prepare(parser, danmakuContext);
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(true);
        }
        textSizePx = DisplayUtils.dpToPx(context, 14);
    }

    /**
     * 设置全屏状态
     *
     * @param isfullscreen
     */
    public void setFullscreen(boolean isfullscreen) {
        // Only records the flag and swaps the icon. Listener calls and unlocking are left to the
        // caller, as the fullscreen button's handler does.
        this.fullscreen = isfullscreen;
        fullscreenButton
                .setImageResource(fullscreen ? R.drawable.player_zoom_out
                        : R.drawable.player_zoomin);
    }

    public boolean handleBackPressed() {
        // In fullscreen, back goes through the fullscreen button's handler, so it exits
        // fullscreen, notifies the listener and unlocks, then returns true to consume the press.
        // Outside fullscreen it returns false so the caller handles back.
        if (fullscreen) {
            fullscreenButton.performClick();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 手动暂停，跳转页面
     */
    public void pausePlayback() {
        // Used when leaving for another page. autoPlay records whether the video was playing, so
        // the reload in resumePlayback restarts only a video that was running; the position is
        // saved in both cases. The overlay is paused only once it is prepared.
        if (videoView.isPlaying()) {
            autoPlay = true;
            resumePosition = videoView.getCurrentPosition();
            videoView.pause();
            playPauseButton.setImageResource(R.drawable.player_play);
        } else {
            autoPlay = false;
            resumePosition = videoView.getCurrentPosition();
        }

        if (danmakuView != null
            && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    /**
     * 显示或隐藏控制面板
     */
    public void showControls(boolean isShow) {
        // When showing, the time and seek views hide for live streams, the fullscreen button hides
        // while in fullscreen, the lock shows only in fullscreen, and the send button needs both
        // showSendButton and fullscreen.
        if (isShow) {
            playPauseButton.setVisibility(VISIBLE);
            fullscreenButton.setVisibility(fullscreen ? View.INVISIBLE
                    : View.VISIBLE);
            currentTimeText.setVisibility(live ? View.INVISIBLE : View.VISIBLE);
            timeSpanText.setVisibility(live ? View.INVISIBLE : View.VISIBLE);
            totalTimeText.setVisibility(live ? View.INVISIBLE : View.VISIBLE);
            seekBar.setVisibility(live ? View.GONE : View.VISIBLE);
            controlBar.setVisibility(View.VISIBLE);

            backButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
            lockButton.setVisibility(fullscreen ? View.VISIBLE : View.INVISIBLE);
            sendButton.setVisibility((showSendButton && fullscreen) ? View.VISIBLE : View.GONE);

            // Pending hide and refresh messages are cleared, a refresh runs at once and a hide is
            // queued for 2 s, so every call restarts the timer instead of stacking hides.
            uiHandler.removeMessages(1);
            uiHandler.removeMessages(2);
            uiHandler.sendEmptyMessage(2);
            uiHandler.sendEmptyMessageDelayed(1, 2000);
        } else {
            // Hiding also stops the progress loop, so the time text refreshes only while the
            // controls show.
            lockButton.setVisibility(View.INVISIBLE);
            playPauseButton.setVisibility(INVISIBLE);
            controlBar.setVisibility(View.INVISIBLE);

            uiHandler.removeMessages(1);
            uiHandler.removeMessages(2);
        }
        // The listener hears every call, even when the visibility was already in the requested
        // state.
        if (controllerStatusListener != null) {
            controllerStatusListener.onControllerVisibilityChanged(isShow);
        }
    }

    /**
     * 到后台，暂停播放
     */
    public void pauseForBackground() {
        // Unlike pausePlayback, autoPlay is cleared in both branches. After resumePlayback the
        // video is prepared at the saved position but waits for the play button.
        if (videoView.isPlaying()) {
            autoPlay = false;
            resumePosition = videoView.getCurrentPosition();
            videoView.pause();
            playPauseButton.setImageResource(R.drawable.player_play);
        } else {
            autoPlay = false;
            resumePosition = videoView.getCurrentPosition();
        }
    }

    /**
     * 页面跳转回来，继续播放
     */
    public void resumePlayback() {
        // Reloads the main address only when a position was saved and the main source is active;
        // onPrepared then seeks. For example, after a pause at 42000 ms the reload prepares, seeks
        // to 42000 and clears resumePosition.
        if (resumePosition > 0 && playState == 1) { // 离开播放界面的时候已经停止播放
            setVideoURI(videoUrl);
        }

        if (danmakuView != null
            && danmakuView.isPrepared()
            && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    /**
     * 正在播放
     */
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        videoView.stopPlayback();
    }

    public boolean isLocked() {
        return locked;
    }

    public RelativeLayout getChatView() {
        return chatView;
    }

    public long getPosition() {
        return videoView.getCurrentPosition();
    }

    public long getmPlayDuration() {
        // Returns the same value as getPosition: the current playback position in milliseconds.
        return videoView.getCurrentPosition();
    }

    public void updateLockButtonVisibility() {
        // The lock shows only while the control bar is visible and the view is in fullscreen.
        lockButton.setVisibility(controlBar.getVisibility() == VISIBLE ? (fullscreen ? View.VISIBLE : View.INVISIBLE) : View.INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops playback and cancels the uiHandler and liveHandler messages so that no queued
        // callback touches the detached view, then releases the overlay. danmakuView is nulled, so
        // the null checks in the pause and resume methods skip it from then on.
        videoView.stopPlayback();
        showControls(false);
        if (liveHandler != null) {
            liveHandler.removeMessages(0);
        }
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        super.onDetachedFromWindow();
    }

    public void setIsLive(boolean isLive) {
        // Live mode hides the time and seek views and uses a buffer 1024 times smaller than
        // on-demand playback. It also creates liveHandler, whose message 0 reloads the main
        // address with retrying set, but only while playState is 1.
        this.live = isLive;
        if (live) {
            totalTimeText.setVisibility(INVISIBLE);
            currentTimeText.setVisibility(INVISIBLE);
            timeSpanText.setVisibility(INVISIBLE);
            seekBar.setVisibility(INVISIBLE);
            videoView.setBufferSize(1024);

            liveHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == 0 && playState == 1) {
                        retrying = true;
                        setVideoURI(videoUrl);
                    }
                    return false;
                }
            });
            liveStarted = true;

        } else {
            videoView.setBufferSize(1024 * 1024);
            totalTimeText.setVisibility(VISIBLE);
            currentTimeText.setVisibility(VISIBLE);
            timeSpanText.setVisibility(VISIBLE);
            seekBar.setVisibility(VISIBLE);
        }
    }

    public void setOnControllerStatusChange(ControllerStatusListener listener) {
        this.controllerStatusListener = listener;
    }

    public void setOnFullScreenListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }

    public void setOnLockStatusChange(LockStatusListener listener) {
        lockStatusListener = listener;
    }

    public void setOnStatusChange(PlayStatusListener listener) {
        playStatusListener = listener;
    }

    /**
     * 设置当前播放进度
     *
     * @param milliSeconds
     */
    public void setPosition(long milliSeconds) {
        if (seekBar != null) {
            // Takes milliseconds and gives the seek bar seconds (90000 gives 90). The time text is
            // then refreshed at once instead of waiting for the 500 ms loop.
            seekBar.setProgress((int) milliSeconds / 1000);
        }
        videoView.seekTo(milliSeconds);
        updateProgress();
    }

    /**
     * 设置前置图片
     */
    public void setPreviewImg(int imgRes) {
        previewImage.setImageResource(imgRes);
    }

    /**
     * 设置前置图片及加载失败默认图片
     *
     * @param url
     * @param defaultResId
     */
    public void setPreviewImg(String url, int defaultResId) {
        // An empty URL uses the given resource directly; otherwise ImageLoader shows that resource
        // while loading and on error.
        if (TextUtils.isEmpty(url)) {
            previewImage.setImageResource(defaultResId);
        } else {
            ImageLoader.getInstance().load(url).placeholder(defaultResId).error(defaultResId).into(previewImage);
        }
    }

    /**
     * 设置视频画面尺寸
     *
     * @param layout
     * @param aspectRatio
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        videoView.setVideoLayout(layout, aspectRatio);
    }

    /**
     * 设置播放地址并预播放
     *
     * @param url
     */
    public void setVideoURI(String url) {
        // An empty URL shows the preview and controls and stops playback without touching
        // complete. Otherwise the preview covers the view while loading: videoUrl is updated only
        // in state 1, complete is cleared and the spinner shows until onPrepared or onError hides
        // it.
        if (TextUtils.isEmpty(url)) {
            previewImage.setVisibility(VISIBLE);
            showControls(true);
            stopPlayback();
        } else {
            previewImage.setVisibility(VISIBLE);
            if (playState == 1) {
                videoUrl = url;
            }
            videoView.setVideoURI(Uri.parse(url));
            complete = false;
            loadingBar.setVisibility(VISIBLE);
        }
    }

    public void setmContainerOnTouchListener(OnTouchListener l) {
        container.setOnTouchListener(l);
    }

    public void setmContainerPerformClick() {
        container.performClick();
    }

    public void setmIsComplate(boolean isComplate) {
        // Setting true makes the next play tap reload videoUrl instead of resuming.
        this.complete = isComplate;
    }


    public void setmIsShowBtnBack(boolean showBtnBack) {
        // Takes effect on the next showControls(true), which reads this flag.
        this.showBackButton = showBtnBack;
    }

    public void setmIsShowBtnSend(boolean showBtnSend) {
        // Takes effect on the next showControls(true); the send button also needs fullscreen to
        // show.
        this.showSendButton = showBtnSend;
    }

    public void setmOnBackClick(BackClickListener listener) {
        this.backClickListener = listener;
    }

    public void setmOnSendClick(SendClickListener listener) {
        this.sendClickListener = listener;
    }

    public void setmPauseUrl(String url) {
        // Stores the address that the ad tap posts, and loads the ad image only when
        // ImageLoader.shouldLoad allows it for this URL and view.
        this.pauseUrl = url;

        if (ImageLoader.getInstance().shouldLoad(url, adImage)) {
            ImageLoader.getInstance().load(url).placeholder(R.drawable.icon_defailt_big).error(R.drawable.icon_defailt_big).into(adImage);
        }
    }

    public void setmTvTitle(String title) {
        // Empty titles are ignored, so the previous text stays.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Assigned as a field initializer, so it already exists when the constructor's init call
     * reaches initDanmaku and hands it to SpannedCacheStuffer.
     */
    private master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy danmakuListener = new master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy() {
        @Override
        public void releaseResource(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {

        }

        @Override
        public void prepareDrawing(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, boolean fromWorkerThread) {
            if (danmaku.text instanceof Spanned) {

            }
        }
    };
}
