/*
 * Shows a course introduction: title, signup and class dates, price, total class count, an HTML
 * description in a WebView and an intro video player sized to 16:9. Fullscreen is entered or left
 * from three sources: the player's own fullscreen button, the player's back button, and a
 * device-orientation listener that reacts while video plays. The fields isAutoRotated,
 * canAutoRotate and isImmersive carry the fullscreen state between these paths, and each change is
 * reported to the host through FullScreenListener. bindCourse fills the views and stores the
 * detail that the play button later needs, so it must run after onCreateView.
 */
package com.teltezo.jiluedu.course.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.baselibrary.view.VVideoPlayer;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.util.DateFormatUtils;
import com.teltezo.jiluedu.bean.CourseDetailBean;
import com.teltezo.jiluedu.bean.CourseInfo;

public class CourseIntroduceFragment extends KLazyFragment implements View.OnClickListener {

    private WebView webView;
    private ImageView previewImage;
    private TextView titleView;
    private TextView signTimeView;
    private TextView startTimeView;
    private TextView priceView;
    private View bottomLayout;
    private View topLayout;
    private VVideoPlayer videoPlayer;
    private CourseDetailBean courseDetail;
    private ImageView playButton;
    private OrientationEventListener orientationListener;
    /**
     * True once fullscreen was entered by the sensor or by the player's button; the orientation
     * listener uses it to decide whether a portrait angle should leave fullscreen.
     */
    private boolean isAutoRotated = false;
    /**
     * Set false when the player's button enters fullscreen while the device may still be upright,
     * so the sensor does not pull back to portrait at once; it becomes true again as soon as a
     * landscape angle is seen.
     */
    private boolean canAutoRotate = true;
    private View playLayout;
    private CourseIntroduceFragment.FullScreenListener fullScreenListener;
    private TextView periodText;
    /**
     * screenWidth and screenHeight are the fullscreen size given to the play layout;
     * updateVideoSize can replace them.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Player height in portrait, restored by exitFullScreen.
     */
    private int playerHeight;

    private void initViews(View layout) {
        previewImage = (ImageView) layout.findViewById(R.id.course_info_video_preview);
        playButton = (ImageView) layout.findViewById(R.id.course_info_video_btn_play);
        playButton.setOnClickListener(this);
        bottomLayout = layout.findViewById(R.id.course_info_lin_bottom);
        topLayout = layout.findViewById(R.id.course_info_lin_top);
        screenHeight = DisplayUtils.getScreenHeight(getContext());
        screenWidth = DisplayUtils.getScreenWidth(getContext());
        playLayout = layout.findViewById(R.id.course_info_play_layout);
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        ViewGroup.LayoutParams params = playLayout.getLayoutParams();
        // 16:9 height from the shorter screen side, so it comes out the same in either
        // orientation; for a 1080x1920 screen, 1080 * 9 / 16 = 607.5, cast to 607.
        playerHeight = (int) (Math.min(screenSize.x, screenSize.y) * 9.0f / 16.0f);
        params.height = playerHeight;
        playLayout.setLayoutParams(params);
        titleView = (TextView) layout.findViewById(R.id.course_info_txt_title);
        periodText = (TextView) layout.findViewById(R.id.course_info_count_period);
        signTimeView = (TextView) layout.findViewById(R.id.course_info_txt_sign_time);//报名时间
        startTimeView = (TextView) layout.findViewById(R.id.course_info_txt_start_time);//开课时间
        priceView = (TextView) layout.findViewById(R.id.course_info_txt_price);//价格
        initPlayer(layout);
        initWebView(layout);
        orientationListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                int value = 0;
                try {
                    // Reads the system auto-rotate switch; if it cannot be read, value is set to
                    // 1, so rotation is treated as enabled.
                    value = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    value = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    value = 1;
                }
                // Sensor-driven switching happens only while video plays, the player is not locked
                // and system auto-rotate is on.
                if (videoPlayer != null && videoPlayer.
                        isPlaying() && !videoPlayer.isLocked() && value == 1) {
                    // 0 to 20 or 340 and above counts as upright; 70 to 110 and 250 to 290 count
                    // as landscape. Angles in between, such as 45, change nothing, which gives a
                    // dead zone against small tilts, and the unknown value -1 (device lying flat)
                    // matches neither range.
                    if ((orientation >= 0 && orientation <= 20) || orientation >= 340) {
                        if (isAutoRotated) {
                            if (!canAutoRotate) {
                                return;
                            }
                            // Passing true also clears the player's own fullscreen flag, since the
                            // player did not start this change.
                            exitFullScreen(true);
                            isAutoRotated = false;
                        }
                        canAutoRotate = true;
                    } else if ((orientation >= 250 && orientation <= 290) || (orientation >= 70 && orientation <= 110)) {
                        if (!isAutoRotated) {
                            if (!canAutoRotate) {
                                return;
                            }
                            // Passing true tells the player to show its fullscreen state, since
                            // the sensor, not the player, started it.
                            enterFullScreen(true);
                            isAutoRotated = true;
                        }
                        canAutoRotate = true;
                    }
                }
            }
        };
        orientationListener.enable();

    }

    /**
     * JavaScript and wide-viewport layout are on for the intro page; from API 17 on, media in the
     * page may start without a tap.
     */
    private void initWebView(View layout) {
        webView = (WebView) layout.findViewById(R.id.course_info_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings
                .setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //设置允许JS弹窗
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.e(tag,"onProgressChanged"+newProgress);

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from opening it elsewhere.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void initPlayer(View layout) {
        videoPlayer = (VVideoPlayer) layout.findViewById(R.id.course_info_player);
        videoPlayer.setVideoLayout(4, 0.0F);
        videoPlayer.setKeepScreenOn(true); //保持屏幕一直显示
        videoPlayer.setOnFullScreenListener(new VVideoPlayer.FullScreenListener() {

            @Override
            public void onEnterFullScreen() {
                // The player is already in fullscreen here, so false skips setFullscreen and
                // instead sets isAutoRotated and clears canAutoRotate.
                enterFullScreen(false);


            }

            @Override
            public void onExitFullScreen() {
                exitFullScreen(false);
            }
        });
        videoPlayer.setIsLive(false);
        videoPlayer.setPreviewImg(R.mipmap.icon_bg_live);
        videoPlayer.setmIsShowBtnSend(false);
        videoPlayer.setmOnBackClick(new VVideoPlayer.BackClickListener() {
            @Override
            public void onBackClick() {
                // The back button leaves fullscreen and, through true, also resets the player's
                // fullscreen flag.
                exitFullScreen(true);
            }
        });

        videoPlayer.setOnLockStatusChange(new VVideoPlayer.LockStatusListener() {
            @Override
            public void onLockChanged(boolean isFullscreen, boolean isLocked) {
                try {
                    // When locked in fullscreen, the orientation is pinned to the side the screen
                    // is on now: rotation 90 gives LANDSCAPE, 270 gives REVERSE_LANDSCAPE, and any
                    // other rotation leaves the request unchanged. Locked while not fullscreen
                    // allows either landscape side; unlocked forces portrait. Exceptions, such as
                    // getActivity returning null after detach, are swallowed.
                    if (isFullscreen && isLocked) {
                        int angle = DisplayUtils.getScreenRotation(getActivity());
                        if (angle == 90) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else if (angle == 270) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                    } else {
                        if (!isFullscreen && isLocked) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        } else {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        if (getActivity() != null) {
            // Any change in system UI visibility while isImmersive is set, for example bars shown
            // by a swipe, reapplies the immersive flags so the bars hide again.
            getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (isImmersive) {
                        enterImmersive();
                    }
                }
            });
        }
    }

    public static CourseIntroduceFragment newInstance(int courseId) {
        CourseIntroduceFragment fragment = new CourseIntroduceFragment();
        Bundle arg = new Bundle();
        arg.putInt("courseId", courseId);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Set by enterFullScreen and cleared by exitFullScreen; read by the system UI listener
     * registered in initPlayer.
     */
    private boolean isImmersive = false;

    /**
     * Resizes the play layout to the stored screen size, swaps the window from
     * forced-not-fullscreen to fullscreen and requests sensor landscape. isSelected is true when
     * the change did not come from the player itself, in which case the player is told to go
     * fullscreen; false marks a player-started change for the orientation listener. The host is
     * notified before the top and bottom sections are hidden and immersive mode is applied.
     */
    private void enterFullScreen(boolean isSelected) {
        if (videoPlayer != null) {
            videoPlayer.setmIsComplate(true);
            ViewGroup.LayoutParams params = playLayout.getLayoutParams();
            params.width = screenWidth;
            params.height = screenHeight;
            playLayout.setLayoutParams(params);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            if (!isSelected) {
                isAutoRotated = true;
                canAutoRotate = false;
            } else {
                //手动切换
                videoPlayer.setFullscreen(true);
            }
            videoPlayer.updateLockButtonVisibility();
        }
        if (fullScreenListener != null) {
            fullScreenListener.onEnterFullScreen();
        }
        bottomLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        isImmersive = true;
        enterImmersive();
    }

    /**
     * Reverses enterFullScreen: width goes back to MATCH_PARENT and height to the 16:9
     * playerHeight, window flags swap back and portrait is forced. isSelect true also resets the
     * player's fullscreen flag. isAutoRotated and canAutoRotate are left as they are.
     */
    public void exitFullScreen(boolean isSelect) {
        if (videoPlayer != null) {
            videoPlayer.setmIsComplate(false);
            ViewGroup.LayoutParams params = playLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = playerHeight;
            playLayout.setLayoutParams(params);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (isSelect) {
                videoPlayer.setFullscreen(false);
            }
            videoPlayer.updateLockButtonVisibility();
        }
        if (fullScreenListener != null) {
            fullScreenListener.onExitFullScreen();
        }
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        isImmersive = false;
        exitImmersive();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_course_introduce, null);
        initViews(layout);
        return layout;
    }

    /**
     * A null bean changes nothing; text fields are filled only when course info is present. The
     * bean is kept in courseDetail for the play button.
     */
    public void bindCourse(CourseDetailBean bean) {
        if (bean != null) {
            this.courseDetail = bean;
            CourseInfo info = bean.getCourse();
            if (info != null) {
                titleView.setText(info.getTitle());
                // Start and end times are formatted with formatDateDot and joined with "--".
                signTimeView.setText("报名时间：" + DateFormatUtils.formatDateDot(info.getSignStartTime()) + "--" + DateFormatUtils.formatDateDot(info.getSignEndTime()));
                startTimeView.setText("开课时间：" + DateFormatUtils.formatDateDot(info.getClassStartTime()) + "--" + DateFormatUtils.formatDateDot(info.getClassEndTime()));
                priceView.setText("￥" + info.getPrice());
            }
            webView.loadUrl(bean.getIntroduceUrl());
            periodText.setText("总课时:" + bean.getCourse().getTotalClassCount() + "课时");
            if (videoPlayer != null && bean.getCourse() != null) {
                videoPlayer.setmTvTitle(bean.getCourse().getTitle());
                videoPlayer.setmIsComplate(false);
            }
        }
    }

    public void setFullScreenListener(CourseIntroduceFragment.FullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    protected void enterImmersive() {
        if (getActivity() != null) {
            // Hides both the navigation and status bars; the sticky immersive flag lets a swipe
            // show them briefly without leaving this mode.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    protected void exitImmersive() {
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }


    public void onVisible() {
    }

    /**
     * Does nothing unless a video is playing; otherwise playback is paused, then stopped.
     */
    public void pauseVideo() {
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pausePlayback();
            videoPlayer.stopPlayback();
            videoPlayer.setmIsComplate(true);
        }
    }

    public void resumeVideo() {
        if (videoPlayer != null && videoPlayer.getmPlayDuration() != 0) {
            videoPlayer.pauseForBackground();
            videoPlayer.stopPlayback();
        }
    }

    public void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.resumePlayback();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_info_video_btn_play:
                if (courseDetail == null || TextUtils.isEmpty(courseDetail.getIntroduceVideo())) {
                    Toast.makeText(getContext(), "当前视频不能播放", Toast.LENGTH_SHORT).show();
                } else {
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.setVideoURI(courseDetail.getIntroduceVideo());
                    playButton.setVisibility(View.GONE);
                    previewImage.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Stores new screen dimensions for the next enterFullScreen, and writes them into the play
     * layout's current LayoutParams object when the player exists.
     */
    public void updateVideoSize(int width, int height) {
        if (screenWidth != width) {
            screenWidth = width;
        }

        if (screenHeight != height) {
            screenHeight = height;
        }
        if (videoPlayer != null) {
            ViewGroup.LayoutParams params = playLayout.getLayoutParams();
            params.width = screenWidth;
            params.height = screenHeight;
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    /**
     * Host callback; each method is called from enterFullScreen or exitFullScreen, whichever path
     * started the change, after the player and window are updated.
     */
    public interface FullScreenListener {

        public void onEnterFullScreen();

        public void onExitFullScreen();
    }
}
