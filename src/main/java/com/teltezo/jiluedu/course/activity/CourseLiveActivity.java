/*
 * Runs the live-lesson screen: a video player on top, and below it a two-tab pager for chat and
 * the course list, with a chat overlay inside the player for full screen. On create it sizes the
 * player, wires the tabs, the player callbacks and an orientation listener, then checks the
 * network. requestLiveInfo then fetches the live info, starts the MIMCManager chat login and picks
 * the video source through applyLiveState. Chat events are posted to the UI thread and added to
 * both chatFragment and chatListView. Live-status pushes, EventBus network events and period
 * switches all loop back into checkNetworkAndLoad or requestLiveInfo. Full-screen state is shared
 * between the player callbacks, the orientation listener and onGlobalLayout through isFullscreen,
 * rotateEnabled, fullscreenActive and the measured fullWidth and fullHeight.
 */
package com.teltezo.jiluedu.course.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.image.DeviceUtils;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.image.NetworkUtils;
import com.teltezo.baselibrary.image.PreferenceUtils;
import com.teltezo.baselibrary.service.NetworkStateEvent;
import com.teltezo.baselibrary.view.DialogHelper;
import com.teltezo.baselibrary.view.VVideoPlayer;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.ChatTokenApi;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.util.SensitiveWordFilter;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.base.TabEntity;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.bean.CourseLiveBean;
import com.teltezo.jiluedu.bean.PeriodsBean;
import com.teltezo.jiluedu.course.fragment.CourseListFragment;
import com.teltezo.jiluedu.course.fragment.CourseLiveChatFragment;
import com.teltezo.jiluedu.course.view.FullChatListView;
import com.teltezo.jiluedu.main.home.HomeTabPagerAdapter;
import com.teltezo.jiluedu.mimc.MIMCManager;
import com.teltezo.jiluedu.mimc.Message.LiveStatusInfo;
import com.teltezo.jiluedu.mimc.Message.MasterStatusInfo;
import com.teltezo.jiluedu.mimc.Message.Message;
import com.teltezo.jiluedu.mimc.Message.MsgType;
import com.teltezo.jiluedu.mimc.Message.RevokeMsg;
import com.teltezo.jiluedu.mimc.Message.SysMsgInfo;
import com.teltezo.jiluedu.mimc.Message.SysNoticeInfo;
import com.teltezo.jiluedu.mimc.Message.UserBehaviorInfo;
import com.teltezo.jiluedu.mimc.Message.UserSilentInfo;
import com.teltezo.jiluedu.mimc.Message.VoteInfo;
import com.teltezo.jiluedu.view.a.CommentInputDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 功能描述：课程直播页面
 */
public class CourseLiveActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /** 视频播放器区域 播放 暂停 全屏 播放时间 直播 评论 退出 组件 **/
    private VVideoPlayer videoPlayer;
    /** 播放界面预览区域 **/
    private ImageView previewImage;
    /** 播放按钮 **/
    private ImageView playButton;
    /** 返回按钮 **/
    private ImageView backButton;
    /** 评论输入框 Dialog **/
    private CommentInputDialog commentInputDialog;
    /** 播放区域调整 大小容器 **/
    private View playLayout;
    /** 聊天输入区域 **/
    private LinearLayout chatInputLayout;
    /** Tab标签头部 + Fragment界面区 **/
    private CommonTabLayout tabLayout;
    /**
     * Pages follow tabItems by index: 0 is chat and 1 is the course list, and position 1 hides
     * chatInputLayout.
     */
    private ViewPager viewPager;
    /**
     * Shared by tabLayout and the pager adapter, so the order of the adds in initViews fixes the
     * tab-to-page mapping.
     */
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    /** FM 聊天 **/
    private CourseLiveChatFragment chatFragment;
    /**
     * Told which period is current, and reloads its outline, on the first successful live-info
     * load for each period.
     */
    private CourseListFragment courseListFragment;
    /** 传递直播对象 **/
    private PeriodsBean periods;
    /** 直播间的聊天区域 **/
    private FullChatListView chatListView;
    /**
     * Container returned by the player that holds the full-screen chat overlay; it is shown only
     * in full screen and resized in onGlobalLayout.
     */
    private RelativeLayout chatContainer;
    /** 屏幕宽度 **/
    private int screenWidth;
    /** 播放区域高度 **/
    private int playerHeight;
    /** 聊天用户话题ID,用于发送消息 **/
    private long chatTopicId;
    /** 检测手机方向 来进行全屏 切换 **/
    private OrientationEventListener orientationListener;
    /** 直播结束对话框 **/
    private Dialog liveEndDialog;
    /** 是否为全屏 **/
    private boolean isFullscreen = false;
    /** 是否可以旋转屏幕 **/
    private boolean rotateEnabled = true;
    /**
     * Last known mute state for this user in this period, refreshed by isUserSilenced and set by
     * onUserSilent; the prompts there compare against it so they fire only on a change.
     */
    private boolean isSilent = false;
    /**
     * Preference file name under which mute records are stored, one entry per user and period.
     */
    private String silentKey = "usersilent";
    private String sure4gKey = "isSure4G";
    /**
     * Key of the current mute entry, rebuilt from the user id and period id each time
     * isUserSilenced runs with a period set.
     */
    private String userSilentKey = "";
    /** 0=无网络 / 1=移动网络 / 2=WIFI **/
    private int networkState = 0;
    /** 移动数据网络提醒状态 false = 不能直接播放   True = 可直接播放 **/
    private boolean has4gConfirmed = false;
    /**
     * True until the first live-info success for the current period; that success stores the topic
     * id and primes the course list. A new period resets it.
     */
    private boolean isFirstLoad = true;
    /**
     * Set true by enterFullscreen and false by exitFullscreen; it gates the system-UI re-hide and
     * the size tracking in onGlobalLayout.
     */
    private boolean fullscreenActive = false;
    /**
     * Largest player width seen while in full screen, measured by onGlobalLayout; while it or
     * fullHeight is 0, full screen falls back to MATCH_PARENT.
     */
    private int fullWidth = 0;
    private int fullHeight = 0;
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_live);
        // The period passed in by the caller; initViews reads its course id at once, so the extra
        // must be present before initViews runs.
        periods = (PeriodsBean) getIntent().getSerializableExtra("periods");
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            // Playback is stopped, not only paused, when the activity leaves the foreground;
            // onResume then asks the player to resume.
            videoPlayer.pausePlayback();
            videoPlayer.stopPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.resumePlayback();
        }
        //直播页面返回可重新显示
        if (liveEndDialog != null && liveEndDialog.isShowing()) {
            liveEndDialog.cancel();
            liveEndDialog = createMessageDialog("直播已结束");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commentInputDialog != null ) {
            commentInputDialog.dismiss();
        }
        if (orientationListener != null) {
            // Disabling stops sensor callbacks that would otherwise keep calling enterFullscreen
            // or exitFullscreen after the activity is gone.
            orientationListener.disable();
            orientationListener = null;
        }
        // The leave notice is sent first, and the chat manager is destroyed 500 ms later from a
        // Handler on the main looper, so destroy always follows the leave call.
        if (MIMCManager.getInstance() != null) {
            //发送离开直播
            MIMCManager.getInstance().sendLeaveBehavior();
            //离开聊天
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isDestroyed = true;
                    if (MIMCManager.getInstance() != null) {
                        MIMCManager.getInstance().destroy();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back key first; the default handling finishes the activity only when
        // handleBackPressed returns false.
        if (!videoPlayer.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // previewImage also uses this listener, but only the play button's id has a case, so a
            // tap on the preview image falls to default.
            case R.id.course_live_video_btn_play:
                //播放按钮点击 触发后续操作
                checkNetworkAndLoad();
                break;
            case R.id.course_chat_btn_send:
                // Opening the input is blocked while the stored mute record for this user and
                // period says silent; the send button inside the player uses the same check.
                if (isUserSilenced()) {
                    showToast("您已被禁言!");
                    return;
                }
                if (commentInputDialog != null) {
                    commentInputDialog.show();
                    commentInputDialog.showKeyboard();
                }
                break;
            case R.id.course_live_btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        previewImage = (ImageView) findViewById(R.id.course_live_video_preview);
        playButton = (ImageView) findViewById(R.id.course_live_video_btn_play);
        playButton.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.course_live_btn_back);
        backButton.setOnClickListener(this);
        View chatSendView = findViewById(R.id.course_chat_btn_send);
        chatSendView.setOnClickListener(this);
        commentInputDialog = new CommentInputDialog(getSelf(), R.style.CommentInputDialog);
        commentInputDialog.setListener(new CommentInputDialog.OnCommentListener() {
            @Override
            public void onSubmit(String comment) {
                // An empty comment only brings up a prompt; the dialog stays open with its input.
                if (TextUtils.isEmpty(comment)) {
                    showToast("请输入内容");
                } else {
                    // Text flagged by the filter is rejected before any send, and the input is
                    // neither cleared nor dismissed, so the user can edit it.
                    if (SensitiveWordFilter.getInstance().containsSensitive(comment, 1)) {
                        showToast(getResources().getString(R.string.have_sensitive_word_insert_again));
                        return;
                    }
                    //请求发送聊天内容
                    if (chatTopicId != 0 && MIMCManager.getInstance() != null && MIMCManager.getInstance().getMimcUser() != null && MIMCManager.getInstance().getMimcUser().isOnline()) {
                        showToast("发送成功");
                        // Newlines are removed, not replaced: "a\nb" is sent as "ab".
                        String content = comment.replaceAll("\n", "");
                        MIMCManager.getInstance().sendTextMessage(chatTopicId, content);
                        commentInputDialog.clearInput();
                        commentInputDialog.dismiss();
                    } else {
                        showToast("发送失败");
                    }
                }

            }

            @Override
            public void onImageClick() {

            }
        });
        chatInputLayout = (LinearLayout) findViewById(R.id.course_chat_input_re);
        //视频主区域
        playLayout = findViewById(R.id.course_live_play_layout);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        // screenWidth keeps the width at creation time, normally the portrait width;
        // onGlobalLayout later sizes the full-screen chat from it.
        screenWidth = width;
        int height = size.y;
        ViewGroup.LayoutParams params = playLayout.getLayoutParams();
        // The height is 9/16 of the shorter screen side, so it does not depend on the orientation
        // at creation: on a 1080x2340 display the minimum is 1080 and playerHeight is (int) 607.5
        // = 607.
        playerHeight = (int) (Math.min(width, height) * 9.0f / 16);
        params.height = playerHeight;
        playLayout.setLayoutParams(params);
        videoPlayer = (VVideoPlayer) findViewById(R.id.course_live_player);
        tabLayout = (CommonTabLayout) findViewById(R.id.course_live_title_tab);
        viewPager = (ViewPager) findViewById(R.id.course_live_view_pager);
        chatFragment = CourseLiveChatFragment.newInstance();
        // The order of these adds fixes the page indices used by the visibility checks below: chat
        // is 0, the course list is 1.
        tabItems.add(new TabEntity(getString(R.string.chat), 0, 0, chatFragment));
        courseListFragment = CourseListFragment.newInstance(periods.getCourseId());
        tabItems.add(new TabEntity(getString(R.string.course_list), 0, 0, courseListFragment));
        tabLayout.setTabData(tabItems);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting the course list (1) hides the chat input; any other tab shows it.
                chatInputLayout.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // With two pages, a limit of 2 keeps both fragments attached, so neither is torn down
        // while the other is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new HomeTabPagerAdapter(getSupportFragmentManager(), getSelf(), tabItems));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                // Swipes repeat the tab-selection logic, so the highlighted tab and the chat input
                // visibility agree however the page changes.
                chatInputLayout.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
            }
        });
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
        // The overlay list lives inside the player's own chat container; a tap on an item is
        // forwarded as a click on the player's container.
        chatContainer = videoPlayer.getChatView();
        //全屏幕时的聊天区域
        chatListView = new FullChatListView(getSelf());
        chatListView.setOnItemClick(new FullChatListView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                if (videoPlayer != null) {
                    videoPlayer.setmContainerPerformClick();
                }
            }
        });
        chatContainer.addView(chatListView);
        videoPlayer.setVideoLayout(4, 0.0f);
        videoPlayer.setKeepScreenOn(true);
        videoPlayer.setVisibility(View.VISIBLE);
        //预览图
        videoPlayer.setPreviewImg(R.mipmap.icon_bg_live);
        videoPlayer.setmIsShowBtnSend(true);
        videoPlayer.setOnFullScreenListener(new VVideoPlayer.FullScreenListener() {
            @Override
            public void onEnterFullScreen() {
                // Full screen started from the player's controls passes false; that marks the
                // change as manual and stops the sensor from reversing it until the device angle
                // agrees.
                enterFullscreen(false);
            }

            @Override
            public void onExitFullScreen() {
                exitFullscreen(false);
            }
        });
        videoPlayer.setmOnBackClick(new VVideoPlayer.BackClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        videoPlayer.setmOnSendClick(new VVideoPlayer.SendClickListener() {
            @Override
            public void onSendClick() {
                if (isUserSilenced()) {
                    showToast("您已被禁言!");
                    return;
                }
                if (commentInputDialog != null) {
                    commentInputDialog.show();
                    commentInputDialog.showKeyboard();
                }
            }
        });
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The auto-rotate setting defaults to 1 (on) if it cannot be read, so a missing
                // setting still allows sensor-driven switching.
                int result = 1;
                try {
                    result = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                //非锁屏且启动自动旋转
                if (videoPlayer != null && !videoPlayer.isLocked() && result == 1) {
                    // Portrait band: 0 to 20 or 340 and up. && binds tighter than ||, so the test
                    // reads (0..20) or (>=340). ORIENTATION_UNKNOWN (-1, device lying flat) fits
                    // no band and returns below.
                    if (orientation >= 0 && orientation <= 20 ||orientation >= 340) {
                        if (isFullscreen) {
                            // After a manual toggle rotateEnabled is false, so a phone still held
                            // in the opposite position does not undo the user's choice.
                            if (!rotateEnabled) {
                                return;
                            }
                            exitFullscreen(true);
                            isFullscreen = false;
                            return;
                        }
                    } else if (orientation >= 250 && orientation <= 290 || orientation >= 70 && orientation <= 110) {
                        if (!isFullscreen) {
                            if (!rotateEnabled) {
                                return;
                            }
                            enterFullscreen(true);
                            isFullscreen = true;
                            return;
                        }
                    } else {
                        return;
                    }
                    // Reached only when the device angle already matches the current mode, and
                    // this re-arms rotation. Example: tap full screen while upright, so
                    // isFullscreen is true and rotateEnabled false; at 0 degrees the listener
                    // returns early; turning to 90 degrees reaches here, and turning upright again
                    // then exits full screen.
                    rotateEnabled = true;
                }
            }
        };
        orientationListener.enable();
        videoPlayer.setOnLockStatusChange(new VVideoPlayer.LockStatusListener() {
            @Override
            public void onLockChanged(boolean isLocked, boolean isInFullScreen) {
                if (isLocked && isInFullScreen) {
                    // When locked in full screen the activity is pinned to the side it is on:
                    // rotation 90 requests LANDSCAPE, 270 REVERSE_LANDSCAPE, and any other value
                    // leaves the request unchanged. Unlocked in full screen, the sensor may pick
                    // either landscape; outside full screen it goes back to portrait.
                    switch (DisplayUtils.getRotation(getSelf())) {
                        case 90:
                            getSelf().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                        case 270:
                            getSelf().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            break;
                        default:
                            break;
                    }
                } else if (!isLocked && isInFullScreen) {
                    getSelf().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    getSelf().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        //监听系统UI变化
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The hidden-bar flags can be cleared when the user brings the bars back, so they
                // are applied again on every visibility change during full screen.
                if (fullscreenActive) {
                    hideSystemUi();
                }
            }
        });
        // Loading starts at creation without waiting for the play button; the button reruns the
        // same check later.
        checkNetworkAndLoad();
    }

    /**
     * 1,检测网络情况
     * 2.check通过,则调用后台接口
     */
    private void checkNetworkAndLoad() {
        // Only state 0 (no network) stops here, with a dialog; every other value goes on to the
        // request, and the mobile-data prompt is decided after the response arrives.
        networkState = NetworkUtils.getNetworkType(getSelf());
        if (networkState == 0) {
            DialogHelper.showDialog(getSelf(), 1, "", getResources().getString(R.string.no_net_connect), new DialogHelper.OnDialogResultListener() {
                @Override
                public void onResult(int resultKey) {

                }
            });
        } else {
            requestLiveInfo();
        }
    }

    /**
     * 1.调用接口返回成功
     * 2.检测连接的网络状态
     */
    private void requestLiveInfo() {
        // Each call sends a new request; it reruns on play clicks, network recovery, period
        // changes and live-status pushes.
        CourseApi.getInstance().getLiveInfo(getSelf(), periods.getCourseId(), periods.getId(), new ResultCallback.EventBusCallback<CourseLiveBean>() {
            @Override
            public void onError(KBaseException result) {
                //抛出异常 停止服务
                if (MIMCManager.getInstance() != null) {
                    MIMCManager.getInstance().destroy();
                }
            }

            @Override
            public void onSuccess(final CourseLiveBean live) {
                String chatTopicId = live.getImNumber();
                String chatUserId = live.getUserId();
                // With a non-empty chat number, the chat login runs on every success, while the
                // topic id setup and course-list priming run only on the first success for a
                // period.
                if (!TextUtils.isEmpty(chatTopicId)) {
                    //小米聊天登录;
                    loginMimc(chatUserId, live.getLiveState());
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        // The chat number must be a decimal long; a non-numeric value makes
                        // parseLong throw NumberFormatException here.
                        CourseLiveActivity.this.chatTopicId = Long.parseLong(chatTopicId);
                        chatFragment.setTopicId(CourseLiveActivity.this.chatTopicId);
                        chatListView.setTopicId(CourseLiveActivity.this.chatTopicId);
                        courseListFragment.selectPeriod(periods);
                        courseListFragment.loadOutline(true);
                    }
                }
                //处理接口返回结果
                if (networkState == 1 && !has4gConfirmed) {
                    DialogHelper.showDialog(getSelf(), 2, "", getResources().getString(R.string.ask_4g_again), new DialogHelper.OnDialogResultListener() {
                        @Override
                        public void onResult(int resultKey) {
                            if (resultKey == -1) {
                                showToast("当前处于移动数据网络");
                                applyLiveState(live);
                                has4gConfirmed = true;
                            } else if (resultKey == -2) {
                                has4gConfirmed = false;
                                playButton.setVisibility(View.VISIBLE);
                                previewImage.setVisibility(View.VISIBLE);
                                backButton.setVisibility(View.VISIBLE);
                                videoPlayer.setVisibility(View.GONE);
                                videoPlayer.pausePlayback();
                            }
                        }
                    });
                } else if (networkState == 0) {
                    DialogHelper.showDialog(getSelf(), 1, "", getResources().getString(R.string.no_net_connect), new DialogHelper.OnDialogResultListener() {
                        @Override
                        public void onResult(int resultKey) {

                        }
                    });
                } else if (networkState == 2) {
                    applyLiveState(live);
                } else {
                    //其他情况
                    showToast("当前处于移动数据网络");
                    // Any other network type value plays at once with the mobile-data toast and no
                    // prompt.
                    applyLiveState(live);
                }
            }
        });
    }

    /**
     * 处理 直播中 回放 结束
     */
    private void applyLiveState(CourseLiveBean live) {
        // The title is set before the state check, so it updates even for the ended state and for
        // unknown states.
        videoPlayer.setmTvTitle(live.getPeriodTitle());
        String videoPath;
        // Each state picks its URI and its live flag. States 1, 2 and 4 reach the shared tail,
        // which loads the URI, hides the preview overlay and shows the player; state 3 and any
        // unknown value return early.
        if (live.getLiveState() == 1) {//预告
            videoPath = live.getPreVideo();
            videoPlayer.setIsLive(false);
        } else if (live.getLiveState() == 2) {//直播
            videoPlayer.setIsLive(true);
            videoPath = live.getRtmpUrl();
        } else if (live.getLiveState() == 3) {//结束
            videoPlayer.setIsLive(false);
            // Ended: the URI is cleared, the preview overlay comes back, and the end dialog is
            // shown and kept in liveEndDialog so onResume can show it again.
            videoPlayer.setVideoURI("");
            playButton.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            liveEndDialog = createMessageDialog("直播已结束");
            return;
        } else if (live.getLiveState() == 4) {//回放地址
            videoPlayer.setIsLive(false);
            videoPath = live.getPlaybackFile();
        } else {
            return;
        }
        videoPlayer.setVideoURI(videoPath);
        playButton.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
    }

    private void enterFullscreen(boolean byRotation) {
        //全屏功能
        if (videoPlayer != null) {
            ViewGroup.LayoutParams layoutParams = playLayout.getLayoutParams();
            // Before the first measurement the player fills its parent; after it, the pixel size
            // saved by onGlobalLayout is reused.
            if (fullWidth == 0 | fullHeight == 0) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = fullWidth;
                layoutParams.height = fullHeight;
            }
            playLayout.setLayoutParams(layoutParams);
            // Swapping these two window flags switches to a full-screen window; exitFullscreen
            // swaps them back.
            getSelf().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getSelf().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSelf().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // A manual entry records the mode itself and turns off sensor rotation; a
            // sensor-driven entry instead passes the state to the player with setFullscreen.
            if (!byRotation) {
                isFullscreen = true;
                rotateEnabled = false;
            } else {
                videoPlayer.setFullscreen(true);
            }

            videoPlayer.updateLockButtonVisibility();
            fullscreenActive = true;
            if (chatContainer != null) {
                chatContainer.setVisibility(View.VISIBLE);
                // The layout listener is attached only while the size is still unknown;
                // exitFullscreen removes it every time.
                if (fullWidth == 0) {
                    //监听视频播放区域大小变化
                    videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(this);
                }
            }
            if (chatFragment != null) {
                // The tab chat is scroll-locked while full screen covers it, and the overlay list
                // switches to its full-screen mode.
                chatFragment.setScrollLocked(true);
            }
            if (chatListView != null) {
                chatListView.setFullScreen(true);
            }

        }

        // These run outside the null check, so the comment dialog is dismissed and the system bars
        // hidden even when videoPlayer is null.
        commentInputDialog.dismiss();
        hideSystemUi();
    }

    private void exitFullscreen(boolean byRotation) {
        if (videoPlayer != null) {
            ViewGroup.LayoutParams layoutParams = playLayout.getLayoutParams();
            // Back in portrait, the width is fullHeight once it is known, so the short side
            // measured in landscape becomes the portrait width; the height goes back to the 16:9
            // playerHeight from initViews.
            layoutParams.width = fullHeight != 0 ? fullHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = playerHeight;
            playLayout.setLayoutParams(layoutParams);
            getSelf().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSelf().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getSelf().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (!byRotation) {
                isFullscreen = false;
                rotateEnabled = false;
            } else {
                videoPlayer.setFullscreen(false);
            }
            videoPlayer.updateLockButtonVisibility();
            fullscreenActive = false;
            if (chatContainer != null) {
                // INVISIBLE hides the overlay but keeps its place in the player's layout.
                chatContainer.setVisibility(View.INVISIBLE);
            }
            videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (chatFragment != null) {
                chatFragment.setScrollLocked(false);
            }
            if (chatListView != null) {
                chatListView.setFullScreen(false);
            }

        }

        showSystemUi();
    }

    /**
     * 获取现在禁言状态
     */
    private boolean isUserSilenced() {
        // The key is the user id followed by the period id with no separator, so user 12 and
        // period 345 give "12345"; with no period, the previous key is reused.
        if (periods != null) {
            userSilentKey = UserSessionManager.getInstance().getUserInfo().getId() + "" + periods.getId();
        }
        String jsonStr = (String) PreferenceUtils.get(getSelf(), silentKey, userSilentKey, "");
        if (jsonStr != null) {
            // A record that cannot be parsed is replaced by a new UserSilentInfo, whose isSilent
            // decides the result; the value is cached in isSilent.
            UserSilentInfo info = JsonUtils.fromJsonString(UserSilentInfo.class, jsonStr);
            if (info == null) {
                info = new UserSilentInfo();
            }
            isSilent = info.isSilent();
        }
        return isSilent;
    }

    /**
     * 保存周期与禁言状态 键值对 key:userId + periodsId  value : 禁言信息JSON
     */
    private void saveSilentInfo(UserSilentInfo silentInfo) {
        // The timestamp is in whole seconds since the epoch.
        long timestamp = System.currentTimeMillis() / 1000;
        silentInfo.setTime(timestamp);
        // The key has the same layout as in isUserSilenced, so a later check reads this record
        // back.
        PreferenceUtils.put(getSelf(), silentKey, UserSessionManager.getInstance().getUserInfo().getId() + "" + periods.getId(), JsonUtils.toJsonObject(silentInfo));
    }

    /**
     * 创建一个对话框,仅包含一个确认按钮
     */
    @SuppressLint("NewApi")
    public Dialog createMessageDialog(String message) {
        // The custom layout is set after show(): AlertDialog builds its own content when it is
        // first shown, and that would replace a layout set earlier.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.custom_dialog);
        TextView title = (TextView) window.findViewById(R.id.custom_dlg_title);
        TextView msg = (TextView) window.findViewById(R.id.custom_dlg_msg);
        Button okBtn = (Button) window.findViewById(R.id.custom_dlg_btn_ok);
        View split = window.findViewById(R.id.custom_dlg_split_line);
        // Only the message and the OK button are shown; the title and the divider are hidden.
        title.setVisibility(View.GONE);
        msg.setVisibility(View.VISIBLE);
        msg.setText(message);
        msg.setTextColor(getColor(R.color.main_top_area_text));
        split.setVisibility(View.GONE);
        okBtn.setVisibility(View.VISIBLE);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller keeps the returned reference and cancelling does not clear it, so
                // onResume relies on isShowing, not on null.
                dialog.cancel();
            }
        });

        return dialog;
    }

    /**
     * 注册小米聊天服务登录
     */
    private void loginMimc(final String userId, final int liveState) {
        // Asks for a chat token for userId. If the reply's code is 200, the whole reply string
        // goes to MIMCManager.init together with the live action id, the current topic id, the
        // device id and the live state.
        ChatTokenApi.getInstance().getChatToken(getSelf(), userId, new ResultCallback.EventBusCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Log.e("MIMCManager", "验证小米服务器,onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply with no integer code field throws JSONException, which is only
                    // printed, and no chat setup happens.
                    if (jsonObject.getInt("code") == 200) {
                        MIMCManager.init(getSelf(), userId, result, periods.getLiveActionId(), chatTopicId,
                                DeviceUtils.getDeviceId(getSelf()), liveState);
                        // A user who is already online only joins the group; otherwise login runs.
                        // If getMimcUser is null neither happens, but the listener below is still
                        // set.
                        if (MIMCManager.getInstance().getMimcUser() != null) {
                            if (!MIMCManager.getInstance().getMimcUser().isOnline()) {
                                MIMCManager.getInstance().login();
                                Log.e("MIMCManager", "没有登录，直接登陆");
                            } else {//已经登录状态
                                Log.e("MIMCManager", "已经登录状态，直接加群");
                                MIMCManager.getInstance().joinGroup();
                            }
                        }
                        // Each message callback updates two views, the tab chat and the
                        // full-screen overlay, so both show the same history; the view work is
                        // posted with runOnUiThread.
                        MIMCManager.getInstance().setListener(new MIMCManager.ManagerListener() {
                            @Override
                            public void onRevokeMessage(Message message, RevokeMsg revokeMsg) {
                                Log.e("MIMCManager", "移除消息:" + "revokeMsg.msgIds=" + revokeMsg.getMsgIds());
                                final Message msg = message;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        chatFragment.handleMessage(msg);
                                        chatListView.addMessage(msg);
                                    }
                                });
                            }

                            @Override
                            public void onJoinGroup(final long topicId, int code, String errMsg) {
                                Log.e("MIMCManager", "加群了:,topicId=" + topicId + ",code=" + code + ",errMsg=" + errMsg);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A local system message confirms the join; it is never
                                        // sent to the server, only shown in both chat views.
                                        Message msg = new Message();
                                        msg.setContent("聊天服务器连接成功");
                                        msg.setType(MsgType.MSG_TYPE_SYS);
                                        msg.setToTopicId(topicId);
                                        chatFragment.handleMessage(msg);
                                        chatListView.addMessage(msg);

                                    }
                                });
                            }

                            @Override
                            public void onQuitGroup(final long topicId, int code, String errMsg) {
                                Log.e("MIMCManager", "onHandleQuitUnlimitedGroup:,topicId=" + topicId + ",code=" + code + ",errMsg=" + errMsg);
                            }

                            @Override
                            public void onSysNotice(SysNoticeInfo sysNoticeInfo) {
                                Log.e("MIMCManager", "onHandleSysMsg:" + sysNoticeInfo.toString());
                            }

                            @Override
                            public void onSysMessage(SysMsgInfo sysMsgInfo) {

                            }

                            @Override
                            public void onTextMessage(final Message msg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        chatFragment.handleMessage(msg);
                                        chatListView.addMessage(msg);
                                    }
                                });
                                Log.e("MIMCManager", "群消息:" + msg.toString());
                            }


                            @Override
                            public void onLiveStatus(LiveStatusInfo statusInfo) {
                                int status = statusInfo.getStatus();
                                Log.e("MIMCManager", "onHandleLiveStatus:" + statusInfo.toString());
                                // Any of these four statuses reloads the live info, which picks
                                // the video source again and also repeats the chat login.
                                if (status == LiveStatusInfo.STATUS_PER || status == LiveStatusInfo.STATUS_LIVE || status == LiveStatusInfo.STATUS_END || status == LiveStatusInfo.STATUS_SHUT_DOWN) {
                                    requestLiveInfo();
                                }
                            }

                            @Override
                            public void onUserSilent(final Message msg, final UserSilentInfo userSilentInfo) {
                                Log.e("MIMCManager", "onHandleUserSilent:" + userSilentInfo.toString());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        chatFragment.handleMessage(msg);
                                        chatListView.addMessage(msg);
                                        // userId stays 0 when the id string is not an integer, so
                                        // the self check below then fails unless the signed-in id
                                        // is 0.
                                        int userId = 0;
                                        try {
                                            userId = Integer.parseInt(userSilentInfo.getUserId());
                                        } catch (Exception e) {
                                            Log.e(className, "parseInt,err" + e.getMessage());
                                        }
                                        int silent = userSilentInfo.getSilent(); //0,不禁言  1，禁言
                                        //获取的用户为自己
                                        if (userId == UserSessionManager.getInstance().getUserInfo().getId()) {
                                            //存储禁言状态
                                            saveSilentInfo(userSilentInfo);
                                            // Prompts only on a change: muted while previously
                                            // free shows the mute dialog, and freed while
                                            // previously muted shows a toast and a dialog. A
                                            // repeated event with the same value shows nothing.
                                            if (silent == 1 && !isSilent) {
                                                DialogHelper.showDialog(getSelf(), 3, "", "您被禁言", new DialogHelper.OnDialogResultListener() {
                                                    @Override
                                                    public void onResult(int resultKey) {

                                                    }
                                                });
                                            } else if (silent == 0 && isSilent) {
                                                showToast("您可以发言了");
                                                DialogHelper.showDialog(getSelf(), 3, "", "", new DialogHelper.OnDialogResultListener() {
                                                    @Override
                                                    public void onResult(int resultKey) {
                                                    }
                                                });
                                            }
                                            // Updated after the comparison, so the next event is
                                            // compared against this one.
                                            isSilent = (silent == 1) ? true : false;
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onUserBehavior(final Message msg, final UserBehaviorInfo behaviorInfo) {
                                Log.e("MIMCManager", "用户行为:userId=" + msg.getFromUserId() + ",DeviceId=" + behaviorInfo.getDeviceId() + ",type=" + behaviorInfo.getDeviceType()
                                        + ",beahaviorType=" + behaviorInfo.getBehaviorType());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String user = msg.getFromUserId();
                                        // Only events about the signed-in user count, matched by
                                        // comparing the id as text; behavior type 1 closes this
                                        // screen after the toast.
                                        if (TextUtils.equals(UserSessionManager.getInstance().getUserInfo().getId() + "", user)) {
                                            if (behaviorInfo.getBehaviorType()==1) {
                                                showToast("您在其他地方已经登录，将强制下线！");
                                                finish();

                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onVote(VoteInfo voteInfo) {

                            }

                            @Override
                            public void onMasterStatus(MasterStatusInfo masterStatusInfo) {

                            }

                            @Override
                            public void onOnlineStatus(boolean isOnline) {

                            }

                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理网络状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkStateEvent event) {
        // State 2 is a disconnect, and it returns to the preview screen. State 1 runs the full
        // network check and load again.
        if (event.getState() == 2) {
            // The preview overlay comes back and playback pauses; networkState is read again by
            // the next checkNetworkAndLoad.
            showToast("网络已断开");
            networkState = 0;
            playButton.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            videoPlayer.pausePlayback();
        } else if (event.getState() == 1) {//网络连接成功时
            showToast("网络已恢复");
            checkNetworkAndLoad();
        }
    }


    /**
     * 更换直播,离开当前聊天,请求平台接口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PeriodsBean period) {
        // Only a different period id triggers a switch; an event for the current period is
        // ignored.
        if (periods != null && periods.getId() != period.getId()) {
            if (MIMCManager.getInstance() != null) {
                // The leave notice for the old chat goes out before any state is reset.
                MIMCManager.getInstance().sendLeaveBehavior();
                final long oldTopicId = chatTopicId;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 500);
            }


            // Both chat views are cleared and isFirstLoad is reset, so the next live-info success
            // stores the new topic id and primes the course list for the new period.
            chatFragment.clearMessages();
            chatListView.refresh();
            isFirstLoad = true;
            periods = period;
            checkNetworkAndLoad();
        }
    }

    /**
     * 监听播放器区域大小变化
     */
    @Override
    public void onGlobalLayout() {
        // Stored sizes only grow, and only while in full screen, so a smaller intermediate layout
        // never shrinks them.
        int currentWidth = videoPlayer.getWidth();
        int currentHeight = videoPlayer.getHeight();
        if (currentHeight > fullHeight && fullscreenActive) {
            fullHeight = currentHeight;
        }
        if (currentWidth > fullWidth && fullscreenActive) {
            fullWidth = currentWidth;
            // Centres a 16:9 area whose height is screenWidth and keeps the chat that far from the
            // right edge. Example: with screenWidth 1080 and fullWidth 2340 the area is 1920 wide,
            // the margin is (2340-1920)/2 = 210, the chat width is 1080*4/9 = 480 and the chat
            // height is (int) (1080*0.7) = 756.
            int margin = (int) ((fullWidth - screenWidth * 16.0f / 9) / 2);
            int chatRadio = 4;
            int newChatWidth = (int) (screenWidth * chatRadio / 9.0f);
            int newChatHeight = (int) (screenWidth * 0.7f);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chatContainer.getLayoutParams();
            params.width = newChatWidth;
            params.height = newChatHeight;
            params.rightMargin = margin;
            chatContainer.setLayoutParams(params);
        }
    }


    /**
     * 全屏时隐藏系统UI
     */
    protected void hideSystemUi() {
        // Hides both the navigation bar and the status bar; with IMMERSIVE_STICKY, a swipe brings
        // them back only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 退出全屏时显示系统UI
     */
    protected void showSystemUi() {
        // Replaces every system-UI flag on the decor view, including any set elsewhere.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
