/*
 * Robolectric tests that drive the live classroom screen end to end. Each test logs in as user 1
 * and reaches the room in one of two ways: from the bought course page's live banner (enter,
 * watching), or directly with a period bean fetched from the course detail (roomOf). The tests
 * then check the player's video URL, its visibility, the requested orientation and the chat lists.
 * Network state is set through the ConnectivityManager shadow before entering, because the
 * mobile-data prompt is checked on entry. Chat tests log a second MIMC user in, join the period's
 * unlimited group and send JSON-encoded Message bytes, which the room's chat fragment lists.
 */
package com.teltezo.jiluedu.course;

import static com.teltezo.jiluedu.course.CourseRun.course;
import static com.teltezo.jiluedu.course.CourseRun.dialogMessage;
import static com.teltezo.jiluedu.course.CourseRun.fragment;
import static com.teltezo.jiluedu.testing.Login.login;
import static com.teltezo.jiluedu.course.CourseRun.row;
import static com.teltezo.jiluedu.course.CourseRun.started;
import static com.teltezo.jiluedu.course.CourseRun.texts;
import static com.teltezo.jiluedu.course.CourseRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.TextView;

import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.service.NetworkStateEvent;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.baselibrary.view.VVideoPlayer;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.PeriodsBean;
import com.teltezo.jiluedu.course.activity.CourseInfoBuyActivity;
import com.teltezo.jiluedu.course.activity.CourseInfoUnBuyActivity;
import com.teltezo.jiluedu.course.activity.CourseLiveActivity;
import com.teltezo.jiluedu.course.fragment.CourseListFragment;
import com.teltezo.jiluedu.course.fragment.CourseLiveChatFragment;
import com.teltezo.jiluedu.mimc.MIMCManager;
import com.teltezo.jiluedu.mimc.Message.Message;
import com.teltezo.jiluedu.mimc.Message.MsgType;
import com.teltezo.jiluedu.mimc.Message.UserSilentInfo;
import com.teltezo.jiluedu.testing.Ui;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCRelay;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Watching a period, the class chat, switching period in the room; liveState, message types, silence. */
@RunWith(RobolectricTestRunner.class)
public class CourseLiveTest {
    private static final long GROUP_12 = 900012L; // the server's imNumber of period 12
    /**
     * Controller of the room opened by roomOf, kept so a test can pause, stop and destroy that
     * room before opening another; enter() does not set it.
     */
    private ActivityController<CourseLiveActivity> room;
    /**
     * Second chat user, created only by teacherJoins; it stays null in tests that never call it,
     * hence the null check in tearDown.
     */
    private MIMCUser teacher;

    @Before
    public void setUp() throws Exception {
        CourseRun.start();
        CourseRun.appStart();
        // Auto-rotate is switched on before every test, so the orientation checks run with that
        // system setting enabled.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        login("13800000000"); // user 1, owns course 1
    }

    @After
    public void tearDown() {
        CourseRun.end();
        if (teacher != null) {
            teacher.destroy();
        }
        // The manager is a singleton that outlives the activity, so it is destroyed here to keep
        // one test's chat login from carrying into the next; getInstance can be null when no room
        // got that far.
        if (MIMCManager.getInstance() != null) {
            MIMCManager.getInstance().destroy();
        }
    }

    /**
     * Sets the shadow's Wi-Fi entry to connected or disconnected and always reports mobile as
     * connected, so network(false) leaves only mobile data, the case where the room prompts before
     * playing.
     */
    private static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The bought page's banner button opens the room of the period on air (12). */
    private CourseLiveActivity enter() throws Exception {
        Activity from = CourseRun.host();
        CourseInfoUnBuyActivity.launch(from, course(1));
        Intent intent = CourseRun.startedCourseScreen(from);
        // User 1 owns course 1, so launching the unbought screen must lead to the bought one; this
        // assert checks that redirect.
        assertEquals(CourseInfoBuyActivity.class.getName(), intent.getComponent().getClassName());
        CourseInfoBuyActivity page = CourseRun.show(CourseInfoBuyActivity.class, intent).get();
        TextView notice = page.findViewById(R.id.course_info_txt_live_notice);
        // The banner text arrives after the course loads, so the test polls until it has the live
        // prefix before clicking the button next to it.
        waitFor("live banner", () -> notice.getText().toString().startsWith("正在直播"));
        page.findViewById(R.id.course_info_txt_live_btn).performClick();
        // started(page) gives the intent the banner button fired; it must target the live room
        // before the room is shown with it.
        Intent live = started(page);
        assertEquals(CourseLiveActivity.class.getName(), live.getComponent().getClassName());
        return CourseRun.show(CourseLiveActivity.class, live).get();
    }

    private static String url(VVideoPlayer player) {
        return ReflectionHelpers.getField(player, "videoUrl");
    }

    private CourseLiveActivity watching() throws Exception {
        network(true);
        CourseLiveActivity live = enter();
        VVideoPlayer player = live.findViewById(R.id.course_live_player);
        waitFor("playing", () -> url(player).startsWith("rtmp://"));
        return live;
    }

    /** Once the controls have hidden themselves, shows them with a tap on the video, taps full screen and lets the window lay out. */
    private static void fullScreen(CourseLiveActivity live, VVideoPlayer player) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Ui.tap(live, player);
        Ui.tap(live, player.findViewById(R.id.mp_control_fullscreen));
        // Idling the main looper for 100 ms runs the posted layout pass, so the sizes read
        // afterwards reflect the full-screen window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aLivePeriodPlaysTheStreamFullScreenWithTheChatBesideIt() throws Exception {
        CourseLiveActivity live = watching();
        VVideoPlayer player = live.findViewById(R.id.course_live_player);
        // Period 12 is the one on air, so its stream path must end in period12.
        assertTrue(url(player).endsWith("/live/period12"));
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.course_live_video_btn_play).getVisibility());
        assertEquals("一次函数的应用", ((TextView) player.findViewById(R.id.mp_control_play_title)).getText().toString());

        fullScreen(live, player);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
        View content = live.findViewById(android.R.id.content);
        // Full screen means the player exactly matches the content view's height and width.
        assertEquals(content.getHeight(), player.getHeight());
        assertEquals(content.getWidth(), player.getWidth());
        assertEquals(View.VISIBLE, player.getChatView().getVisibility());
        // The chat overlay must be laid out with a non-zero size, not merely marked visible.
        assertTrue(player.getChatView().getWidth() > 0 && player.getChatView().getHeight() > 0);
        // In full screen, back only returns to portrait; isFinishing false proves the room stayed
        // open.
        live.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertTrue(player.getHeight() < content.getHeight());
        assertFalse(live.isFinishing());
    }

    @Test
    public void aWifiOnlyDevicePlaysTheStream() throws Exception {
        network(true);
        // no mobile radio at all: the system knows no network of that type (setNetworkInfo(.., null) would list a null)
        ReflectionHelpers.<java.util.Map<Integer, NetworkInfo>>getStaticField(ShadowConnectivityManager.class,
                "networkTypeToNetworkInfo").remove(ConnectivityManager.TYPE_MOBILE);
        // With no mobile entry at all, entering must still reach playback rather than fail on the
        // missing network type.
        CourseLiveActivity live = enter();
        VVideoPlayer player = live.findViewById(R.id.course_live_player);
        waitFor("playing", () -> url(player).startsWith("rtmp://"));
        assertEquals(View.VISIBLE, player.getVisibility());
    }

    @Test
    public void theLockHoldsFullScreenAndTheSensorWaitsForTheDeviceToAgree() throws Exception {
        CourseLiveActivity live = watching();
        VVideoPlayer player = live.findViewById(R.id.course_live_player);
        fullScreen(live, player);
        // The lock control is only reachable with the controls shown in full screen, hence the
        // fullScreen call first.
        Ui.tap(live, player.findViewById(R.id.mp_control_play_full_lock));
        assertTrue(player.isLocked());
        live.onBackPressed(); // leaves full screen, unlocks
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertFalse(player.isLocked());
        assertFalse(live.isFinishing());

        // The room's private orientation listener is driven directly with angles instead of a real
        // sensor.
        OrientationEventListener sensor = ReflectionHelpers.getField(live, "orientationListener");
        sensor.onOrientationChanged(90); // held off: the button chose portrait, the device is not upright yet
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        // A reading of 0 (upright) ends the hold, so the next 90 turns the room to sensor
        // landscape and a later 0 back to portrait.
        sensor.onOrientationChanged(0);
        sensor.onOrientationChanged(90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
        sensor.onOrientationChanged(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
    }

    @Test
    public void onMobileDataItAsksFirst() throws Exception {
        // Wi-Fi disconnected and mobile connected: the room should prompt before playing.
        network(false);
        CourseLiveActivity live = enter();
        waitFor("asked", () -> live.getString(R.string.ask_4g_again).equals(dialogMessage()));
        VVideoPlayer player = live.findViewById(R.id.course_live_player);
        // Cancel keeps the player hidden and offers the play button instead.
        CourseRun.press(CourseRun.dialog(), R.id.custom_dlg_btn_cancel);
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.course_live_video_btn_play).getVisibility());

        // Tapping play prompts again; only OK starts the stream, with a toast naming the mobile
        // network.
        Ui.tap(live, live.findViewById(R.id.course_live_video_btn_play));
        waitFor("asked again", () -> live.getString(R.string.ask_4g_again).equals(dialogMessage()));
        CourseRun.press(CourseRun.dialog(), R.id.custom_dlg_btn_ok);
        assertEquals("当前处于移动数据网络", ShadowToast.getTextOfLatestToast());
        assertTrue(url(player).startsWith("rtmp://"));
        assertEquals(View.VISIBLE, player.getVisibility());
    }

    @Test
    public void aLostNetworkStopsAndItsReturnReloads() throws Exception {
        CourseLiveActivity live = watching();
        NetworkStateEvent lost = new NetworkStateEvent();
        // The event with state 2 must stop playback: the toast appears and the player is hidden
        // synchronously.
        lost.setState(2);
        EventBus.getDefault().post(lost);
        assertEquals("网络已断开", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, live.findViewById(R.id.course_live_player).getVisibility());
        NetworkStateEvent back = new NetworkStateEvent();
        // State 1 with type 1 is posted as the return; reloading is asynchronous, so the test
        // waits for the player rather than asserting at once.
        back.setState(1);
        back.setType(1);
        EventBus.getDefault().post(back);
        assertEquals("网络已恢复", ShadowToast.getTextOfLatestToast());
        waitFor("playing again", () -> live.findViewById(R.id.course_live_player).getVisibility() == View.VISIBLE);
    }

    /**
     * The class chat list lives in the chat fragment's view, not in the activity layout.
     */
    private RecyclerView chat(CourseLiveActivity live) {
        return fragment(live, CourseLiveChatFragment.class).getView().findViewById(R.id.course_chat_rv_list);
    }

    /** Another member of the class group (the teacher), on the chat service's stand-in. */
    private void teacherJoins() throws Exception {
        // The token issued for account 900 here is the same string the fetcher returns below, so
        // the teacher's login is answered with it.
        MIMCRelay.issue("tok-teacher", "900");
        teacher = MIMCUser.newInstance("900", null);
        teacher.registerTokenFetcher(() -> "{\"code\":200,\"data\":{\"token\":\"tok-teacher\"}}");
        // The group is joined from the online-status callback, so the join happens only after
        // login completes; all handlers are registered before login() for that reason.
        teacher.registerOnlineStatusListener((status, type, reason, desc) -> teacher.joinUnlimitedGroup(GROUP_12, null));
        final java.util.concurrent.CountDownLatch joined = new java.util.concurrent.CountDownLatch(1);
        teacher.registerUnlimitedGroupHandler(new com.xiaomi.mimc.MIMCUnlimitedGroupHandler() {
            public void handleCreateUnlimitedGroup(long t, String n, boolean s, String e, Object c) {}
            public void handleJoinUnlimitedGroup(long t, int code, String e, Object c) { joined.countDown(); }
            public void handleQuitUnlimitedGroup(long t, int code, String e, Object c) {}
            public void handleDismissUnlimitedGroup(int code, String e, Object c) {}
        });
        // The teacher only sends, so every message callback is left empty.
        teacher.registerMessageHandler(new com.xiaomi.mimc.MIMCMessageHandler() {
            public void handleMessage(java.util.List<com.xiaomi.mimc.MIMCMessage> m) {}
            public void handleGroupMessage(java.util.List<com.xiaomi.mimc.MIMCGroupMessage> m) {}
            public void handleServerAck(com.xiaomi.mimc.MIMCServerAck a) {}
            public void handleSendMessageTimeout(com.xiaomi.mimc.MIMCMessage m) {}
            public void handleSendGroupMessageTimeout(com.xiaomi.mimc.MIMCGroupMessage m) {}
            public void handleUnlimitedGroupMessage(java.util.List<com.xiaomi.mimc.MIMCGroupMessage> m) {}
            public void handleSendUnlimitedGroupMessageTimeout(com.xiaomi.mimc.MIMCGroupMessage m) {}
        });
        teacher.login();
        // Fails the test if the join answer does not arrive within 5 seconds.
        assertTrue("teacher joined", joined.await(5, java.util.concurrent.TimeUnit.SECONDS));
    }

    /**
     * Builds a Message of the given type as user 900 of teacher type, addressed to group 12, and
     * sends its JSON as bytes to the whole group.
     */
    private void fromTeacher(int type, String content) {
        Message msg = new Message();
        msg.setType(type);
        msg.setFromUserId("900");
        msg.setFromUserName("张老师");
        msg.setFromUserType(MsgType.USER_TYPE_TEACHER);
        msg.setToTopicId(GROUP_12);
        msg.setContent(content);
        teacher.sendUnlimitedGroupMessage(GROUP_12, JsonUtils.toJsonObject(msg).toString().getBytes());
    }

    /**
     * Matches by substring against any text of a row, and scans only the rows currently attached
     * to the list, so rows scrolled out of view are not found.
     */
    private static boolean listed(RecyclerView list, String text) {
        row(list, ""); // lays the list out
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String t : texts(list.getChildAt(i))) {
                if (t.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theRoomJoinsTheClassChatAndShowsOthersMessagesAlsoFullScreen() throws Exception {
        CourseLiveActivity live = watching();
        RecyclerView chat = chat(live);
        // The room puts its own connection line in the chat once it joins the group; waiting for
        // it ensures the room is listening before the teacher sends.
        waitFor("joined the class group", () -> listed(chat, "聊天服务器连接成功"));
        assertTrue(MIMCManager.getInstance().getMimcUser().isOnline());

        teacherJoins();
        fromTeacher(MsgType.MSG_TYPE_TEXT, "同学们好");
        waitFor("teacher's text", () -> listed(chat, "同学们好"));
        fullScreen(live, live.findViewById(R.id.course_live_player));
        // After going full screen, the same message must also appear in the separate full-screen
        // chat list.
        RecyclerView full = live.findViewById(R.id.course_live_full_chat_list);
        assertTrue(listed(full, "同学们好"));
    }

    @Test
    public void sentTextReachesTheGroupAndTheList_sensitiveWordsRefused() throws Exception {
        CourseLiveActivity live = watching();
        RecyclerView chat = chat(live);
        waitFor("joined the class group", () -> listed(chat, "聊天服务器连接成功"));
        // The send button opens the comment input dialog, read back as the latest dialog.
        live.findViewById(R.id.course_chat_btn_send).performClick();
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView edit = input.findViewById(R.id.comment_input_et_edit);
        edit.setText("老师我是笨蛋");
        input.findViewById(R.id.comment_input_btn_send).performClick();
        // The sensitive text is refused with a toast and the dialog stays open, so the same field
        // is reused for the accepted text.
        assertEquals(live.getString(R.string.have_sensitive_word_insert_again), ShadowToast.getTextOfLatestToast());
        edit.setText("老师好");
        input.findViewById(R.id.comment_input_btn_send).performClick();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        waitFor("my text listed", () -> listed(chat, "老师好"));
    }

    @Test
    public void aRevokedMessageLeavesTheList() throws Exception {
        CourseLiveActivity live = watching();
        RecyclerView chat = chat(live);
        waitFor("joined the class group", () -> listed(chat, "聊天服务器连接成功"));
        teacherJoins();
        fromTeacher(MsgType.MSG_TYPE_TEXT, "这条发错了");
        waitFor("teacher's text", () -> listed(chat, "这条发错了"));
        // Looks up the server sequence of the teacher's message in the adapter data (the last
        // match wins); the revoke message names it in msgIds.
        String sequence = null;
        for (Message m : fragmentChat(live)) {
            if ("这条发错了".equals(m.getContent())) {
                sequence = m.getSequence();
            }
        }
        fromTeacher(MsgType.MSG_TYPE_LIVE_REVOKE_MSG, "{\"msgIds\":\"" + sequence + "\"}");
        waitFor("revoked", () -> !listed(chat, "这条发错了"));
        // Only the revoked message leaves; the connection line is still listed.
        assertTrue(listed(chat, "聊天服务器连接成功"));
    }

    /**
     * Reads the chat fragment's private adapter field to get the parsed Message objects behind the
     * rows.
     */
    private static java.util.List<Message> fragmentChat(CourseLiveActivity live) {
        return ((com.teltezo.jiluedu.course.adapter.ChatAdapter) ReflectionHelpers.getField(
                fragment(live, CourseLiveChatFragment.class), "adapter")).getData();
    }

    @Test
    public void silenceIsKeptPerUserAndPeriodAndBlocksSending() throws Exception {
        CourseLiveActivity live = watching();
        RecyclerView chat = chat(live);
        waitFor("joined the class group", () -> listed(chat, "聊天服务器连接成功"));
        teacherJoins();
        UserSilentInfo silence = new UserSilentInfo();
        // Silence is addressed to user "1", the logged-in account, with silent set to 1.
        silence.setUserId("1");
        silence.setUserName("小明");
        silence.setSilent(1);
        fromTeacher(MsgType.MSG_TYPE_LIVE_USER_SILENT, JsonUtils.toJsonObject(silence).toString());
        waitFor("silenced", () -> "您被禁言".equals(dialogMessage()));
        // Once silenced, even opening the input is refused with a toast.
        live.findViewById(R.id.course_chat_btn_send).performClick();
        assertEquals("您已被禁言!", ShadowToast.getTextOfLatestToast());
        // The silence is also stored in the "usersilent" preferences under key "112", whose JSON
        // must carry silent 1.
        assertTrue(((String) com.teltezo.baselibrary.image.PreferenceUtils.get(live, "usersilent", "112", "")).contains("\"silent\":1"));
    }

    @Test
    public void loggingInElsewhereClosesTheRoom() throws Exception {
        CourseLiveActivity live = watching();
        waitFor("joined the class group", () -> listed(chat(live), "聊天服务器连接成功"));
        teacherJoins();
        Message msg = new Message(); // the same account, entering from another device
        msg.setType(MsgType.MSG_TYPE_LIVE_USER_BEHAVIOR);
        msg.setFromUserId("1");
        msg.setToTopicId(GROUP_12);
        // Behavior type 1 from the same user id but another deviceId must close the room with a
        // forced-logout toast.
        msg.setContent("{\"behaviorType\":1,\"topicId\":" + GROUP_12 + ",\"deviceId\":\"other\",\"deviceType\":\"Android\"}");
        teacher.sendUnlimitedGroupMessage(GROUP_12, JsonUtils.toJsonObject(msg).toString().getBytes());
        waitFor("closed", live::isFinishing);
        assertEquals("您在其他地方已经登录，将强制下线！", ShadowToast.getTextOfLatestToast());
    }

    /** The room of a period as the study centre lists open it (the period bean from the course detail). */
    private CourseLiveActivity roomOf(int periodId) throws Exception {
        // The callback runs later, so the found period is held in an AtomicReference that the
        // waitFor lambda can read; a plain local would have to be effectively final.
        final java.util.concurrent.atomic.AtomicReference<PeriodsBean> period = new java.util.concurrent.atomic.AtomicReference<>();
        com.teltezo.jiluedu.api.CourseApi.getInstance().getCourseDetail(RuntimeEnvironment.getApplication(), 1,
                new com.teltezo.baselibrary.base.ResultCallback.EventBusCallback<com.teltezo.jiluedu.bean.CourseDetailBean>() {
                    @Override
                    public void onSuccess(com.teltezo.jiluedu.bean.CourseDetailBean detail) {
                        // If no period has the id, the reference stays null and the wait below
                        // never succeeds.
                        for (PeriodsBean p : detail.getPeriods()) {
                            if (p.getId() == periodId) {
                                period.set(p);
                            }
                        }
                    }
                });
        waitFor("period", () -> period.get() != null);
        // The intent carries only the period bean under "periods", as the study centre's lists
        // would pass it.
        room = CourseRun.show(CourseLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseLiveActivity.class).putExtra("periods", period.get()));
        return room.get();
    }

    @Test
    public void liveStateChoosesPreviewOrPlayback() throws Exception {
        network(true);
        VVideoPlayer before = roomOf(13).findViewById(R.id.course_live_player); // not started yet: the preview video
        waitFor("preview", () -> url(before).endsWith("/static/video/course1.mp4"));
        waitFor("the room's loads", () -> stubserver.StubServer.shared().isQuiet(100)); // none lands after it closes
        // The first room is fully torn down before the second opens, so its loads and chat cannot
        // reach the second one.
        room.pause().stop().destroy();
        if (MIMCManager.getInstance() != null) { // the room may close before its chat login answers
            MIMCManager.getInstance().destroy();
        }
        VVideoPlayer after = roomOf(11).findViewById(R.id.course_live_player); // over, recorded: the playback
        waitFor("playback", () -> url(after).endsWith("/static/video/period11.mp4"));
        assertEquals(View.VISIBLE, after.getVisibility());
    }

    @Test
    public void aPeriodOverWithNoRecordingShowsTheEnd() throws Exception {
        network(true);
        Object store = ReflectionHelpers.getField(stubserver.StubServer.shared(), "store");
        long start = ReflectionHelpers.getField(store, "start");
        // 11 * 3_600_000 ms is 39,600,000 ms, eleven hours subtracted from the store's start.
        ReflectionHelpers.setField(store, "start", start - 11 * 3_600_000L); // 11 h later: period 12 is over, unrecorded
        VVideoPlayer player = roomOf(12).findViewById(R.id.course_live_player);
        waitFor("the end", () -> "直播已结束".equals(dialogMessage()));
        assertEquals(View.GONE, player.getVisibility());
    }

    @Test
    public void pickingAnotherPeriodInTheRoomReloadsIt() throws Exception {
        CourseLiveActivity live = watching();
        // The outline list is wrapped in a PullRecycleView; the inner RecyclerView holds the
        // period rows.
        RecyclerView periods = ((PullRecycleView) fragment(live, CourseListFragment.class).getView()
                .findViewById(R.id.course_list_outlin_rv_list)).getRecyclerView();
        waitFor("periods listed", () -> row(periods, "第1课时") != null);
        assertEquals(View.VISIBLE, row(periods, "第2课时").findViewById(R.id.gif).getVisibility()); // the one playing
        assertEquals(View.GONE, row(periods, "第1课时").findViewById(R.id.item_course_outlin_btn_additional).getVisibility());

        // Playing row 1 switches the room to period 11: a playback file, that period's title, and
        // the room's periods field replaced.
        row(periods, "第1课时").findViewById(R.id.item_course_outlin_btn_play).performClick();
        VVideoPlayer player = live.findViewById(R.id.course_live_player);
        waitFor("playback of period 11", () -> url(player).endsWith("/static/video/period11.mp4"));
        assertEquals("一次函数的图像", ((TextView) player.findViewById(R.id.mp_control_play_title)).getText().toString());
        assertEquals(11, ((PeriodsBean) ReflectionHelpers.getField(live, "periods")).getId());

        row(periods, "第3课时").findViewById(R.id.item_course_outlin_btn_play).performClick();
        // Period 3 has not started, so the room answers with a dialog at once and no wait is
        // needed.
        assertEquals("直播还未开始！", dialogMessage());
    }
}
