/*
 * Runs MIMCManager against MIMCRelay, with a second MIMCUser in the same unlimited group, and
 * checks login, the group join, sending, the enter announcement and how each incoming message type
 * reaches the listener. Recorder pushes every callback into events in arrival order, and next()
 * takes them one at a time with a type check, so each test must consume callbacks in exactly the
 * order the manager emits them. Payloads the other user receives go to otherSide. setUp signs in a
 * UserInfo before any manager starts, and tearDown destroys both sides. Tokens are registered with
 * MIMCRelay.issue before login, and a token issued for another account is refused.
 */
package com.teltezo.jiluedu.mimc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.bean.UserInfo;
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
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCOnlineStatusListener;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCTokenFetcher;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.common.MIMCRelay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Live chat through MIMCManager as CourseLiveActivity drives it, with the MIMC stand-in's
 * in-process relay; a second MIMCUser plays the other side of the class group.
 */
@RunWith(RobolectricTestRunner.class)
public class MIMCManagerTest {
    /**
     * One group id used by both sides; sendFromOther also stamps it as the message's toTopicId.
     */
    private static final long TOPIC = 700001L;
    /**
     * Filled from the manager's callbacks and drained by next(), so it is a blocking queue that
     * can be polled with a timeout.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    /**
     * Raw JSON payloads received by the other side, in arrival order.
     */
    private final BlockingQueue<String> otherSide = new LinkedBlockingQueue<>();
    private Application app;
    private MIMCUser other;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // init comes before setUserInfo; the app's outgoing messages carry this user's id and
        // nickname, which the text test checks as "12" and "Tom".
        UserSessionManager.init(app);
        UserSessionManager.getInstance().setUserInfo(
                new Gson().fromJson("{\"id\":12,\"nickname\":\"Tom\"}", UserInfo.class));
    }

    @After
    public void tearDown() {
        // The manager is reached through a static getInstance(), so it would outlive the test
        // unless it is destroyed here.
        if (MIMCManager.getInstance() != null) {
            MIMCManager.getInstance().destroy();
        }
        if (other != null) {
            other.destroy();
        }
    }

    private static String tokenAnswer(String token) {
        // The body a token fetcher returns: code 200 with the token under data.token. loginApp
        // hands it to the manager as tokenText, and joinOther builds it in fetchToken.
        return "{\"code\":200,\"message\":\"success\",\"data\":{\"token\":\"" + token + "\"}}";
    }

    private MIMCManager loginApp(String tokenText) {
        // The enter announcement carries 5 as actionId, TOPIC, "device-1" and 1 as liveStatus, as
        // joiningAnnouncesTheEnterBehaviour checks.
        MIMCManager manager = MIMCManager.init(app, "12", tokenText, 5, TOPIC, "device-1", 1);
        // The listener is set before login so that the online-status and join callbacks from login
        // are recorded.
        manager.setListener(new Recorder());
        manager.login();
        return manager;
    }

    private <T> T next(Class<T> type) throws InterruptedException {
        // Waits up to 5 s. A timeout fails with "no callback", and a callback of another type
        // fails naming what arrived.
        Object event = events.poll(5, TimeUnit.SECONDS);
        assertNotNull("no callback", event);
        assertTrue("got " + event, type.isInstance(event));
        return type.cast(event);
    }

    /** The other side: a user of the same group that records every payload it receives. */
    private MIMCUser joinOther(String account) throws InterruptedException {
        // The relay accepts a login only with a token issued to that account, so the token is
        // registered before the user fetches it.
        MIMCRelay.issue("tok-" + account, account);
        final MIMCUser user = MIMCUser.newInstance(account, null);
        final BlockingQueue<Integer> joined = new LinkedBlockingQueue<>();
        user.registerTokenFetcher(new MIMCTokenFetcher() {
            @Override
            public String fetchToken() {
                // Built from getAppAccount, so the fetched token matches the one issued above.
                return tokenAnswer("tok-" + user.getAppAccount());
            }
        });
        user.registerOnlineStatusListener(new MIMCOnlineStatusListener() {
            @Override
            public void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String desc) {
                // Joins the group on each status change; the outcome arrives through the group
                // handler below.
                user.joinUnlimitedGroup(TOPIC, null);
            }
        });
        user.registerUnlimitedGroupHandler(new com.xiaomi.mimc.MIMCUnlimitedGroupHandler() {
            public void handleCreateUnlimitedGroup(long t, String n, boolean s, String e, Object c) {}
            // Only the join result code is recorded; the other group callbacks do nothing.
            public void handleJoinUnlimitedGroup(long t, int code, String e, Object c) { joined.add(code); }
            public void handleQuitUnlimitedGroup(long t, int code, String e, Object c) {}
            public void handleDismissUnlimitedGroup(int code, String e, Object c) {}
        });
        user.registerMessageHandler(new MIMCMessageHandler() {
            public void handleMessage(List<MIMCMessage> msgs) {}
            public void handleGroupMessage(List<MIMCGroupMessage> msgs) {}
            public void handleServerAck(MIMCServerAck ack) {}
            public void handleSendMessageTimeout(MIMCMessage m) {}
            public void handleSendGroupMessageTimeout(MIMCGroupMessage m) {}
            public void handleUnlimitedGroupMessage(List<MIMCGroupMessage> msgs) {
                for (MIMCGroupMessage m : msgs) {
                    // new String uses the platform charset, the same one getBytes() uses in
                    // sendFromOther, so the text survives the round trip.
                    otherSide.add(new String(m.getPayload()));
                }
            }
            public void handleSendUnlimitedGroupMessageTimeout(MIMCGroupMessage m) {}
        });
        user.login();
        // Blocks until the join result arrives and requires code 0, so the returned user is
        // already in the group.
        assertEquals(Integer.valueOf(0), joined.poll(5, TimeUnit.SECONDS));
        return user;
    }

    private void sendFromOther(int type, String content) {
        // Builds a message from teacher id 900 and serialises it with JsonUtils, the same JSON
        // form the manager parses on receipt.
        Message msg = new Message();
        msg.setType(type);
        msg.setFromUserId("900");
        msg.setFromUserType(MsgType.USER_TYPE_TEACHER);
        msg.setToTopicId(TOPIC);
        msg.setContent(content);
        other.sendUnlimitedGroupMessage(TOPIC, JsonUtils.toJsonObject(msg).toString().getBytes());
    }

    private void joinBoth() throws InterruptedException {
        MIMCRelay.issue("tok-12", "12");
        MIMCManager manager = loginApp(tokenAnswer("tok-12"));
        // Login reports online first, as TRUE, and then the join result for TOPIC with code 0.
        assertEquals(Boolean.TRUE, next(Boolean.class));
        assertEquals("join:" + TOPIC + ":0", next(String.class));
        assertTrue(manager.getMimcUser().isOnline());
        // The other side joins after the app, so the app's enter announcement may still reach it;
        // the text test skips it when it does.
        other = joinOther("13");
    }

    @Test
    public void textReachesTheOtherMemberAndComesBackToTheSenderOnItsAck() throws Exception {
        joinBoth();
        sendFromOther(MsgType.MSG_TYPE_TEXT, "hello class");
        // The teacher's text comes through onTextMessage with a sequence that was assigned on
        // delivery.
        Message got = next(Message.class);
        assertEquals("hello class", got.getContent());
        assertEquals("900", got.getFromUserId());
        assertNotNull(got.getSequence());

        MIMCManager.getInstance().sendTextMessage(TOPIC, "hi teacher");
        Message sent = JsonUtils.fromJsonString(Message.class, otherSide.poll(5, TimeUnit.SECONDS));
        if (sent.getType() == MsgType.MSG_TYPE_LIVE_USER_BEHAVIOR) { // the app's enter, if it came late
            sent = JsonUtils.fromJsonString(Message.class, otherSide.poll(5, TimeUnit.SECONDS));
        }
        assertEquals("hi teacher", sent.getContent());
        assertEquals("12", sent.getFromUserId());
        assertEquals("Tom", sent.getFromUserName());
        assertEquals(MsgType.MSG_TYPE_TEXT, sent.getType());
        // The sender's own text comes back through onTextMessage once the server acknowledges it.
        Message echoed = next(Message.class);
        assertEquals("hi teacher", echoed.getContent());
        // Sequences are decimal strings, so they are compared as longs; the echo was delivered
        // later and has the higher value.
        assertTrue(Long.parseLong(echoed.getSequence()) > Long.parseLong(got.getSequence()));
    }

    @Test
    public void joiningAnnouncesTheEnterBehaviour() throws Exception {
        // Here the other side joins first, so the app's enter announcement reaches it as the first
        // payload.
        other = joinOther("13");
        MIMCRelay.issue("tok-12", "12");
        loginApp(tokenAnswer("tok-12"));
        Message enter = JsonUtils.fromJsonString(Message.class, otherSide.poll(5, TimeUnit.SECONDS));
        assertEquals(MsgType.MSG_TYPE_LIVE_USER_BEHAVIOR, enter.getType());
        // The behaviour details are a JSON string inside the message's content, so they are parsed
        // a second time.
        UserBehaviorInfo info = JsonUtils.fromJsonString(UserBehaviorInfo.class, enter.getContent());
        assertEquals(1, info.getBehaviorType());
        assertEquals(5, info.getActionId());
        assertEquals(TOPIC, info.getTopicId());
        assertEquals("device-1", info.getDeviceId());
        assertEquals("Android", info.getDeviceType());
        assertEquals(1, info.getLiveStatus());
    }

    @Test
    public void eachMessageTypeReachesItsCallback() throws Exception {
        joinBoth();
        // Each send is followed by the callback it must produce, in order; for revoke, behaviour
        // and silence, Recorder adds the Message before the parsed info.
        sendFromOther(MsgType.MSG_TYPE_SYS, "{\"title\":1,\"content\":\"welcome\"}");
        assertEquals("welcome", next(SysMsgInfo.class).getContent());
        sendFromOther(MsgType.MSG_TYPE_NOTICE, "{\"targetId\":\"77\",\"targetType\":2,\"title\":3,\"content\":\"n\"}");
        SysNoticeInfo notice = next(SysNoticeInfo.class);
        assertEquals("77", notice.getTargetId());
        assertEquals(2, notice.getTargetType());
        sendFromOther(MsgType.MSG_TYPE_LIVE_STATUS, "{\"status\":2,\"onlineCount\":30}");
        LiveStatusInfo live = next(LiveStatusInfo.class);
        // The status of 2 sent in the JSON equals LiveStatusInfo.STATUS_END.
        assertEquals(LiveStatusInfo.STATUS_END, live.getStatus());
        assertEquals(30, live.getOnlineCount());
        sendFromOther(MsgType.MSG_TYPE_LIVE_MASTER_STATUS, "{}");
        next(MasterStatusInfo.class);
        // voteJson is itself a string, so the inner "{}" arrives unparsed.
        sendFromOther(MsgType.MSG_TYPE_VOTE, "{\"voteJson\":\"{}\"}");
        assertEquals("{}", next(VoteInfo.class).getVoteJson());
        sendFromOther(MsgType.MSG_TYPE_LIVE_REVOKE_MSG, "{\"msgIds\":\"3,4\"}");
        assertEquals(MsgType.MSG_TYPE_LIVE_REVOKE_MSG, next(Message.class).getType());
        assertEquals("3,4", next(RevokeMsg.class).getMsgIds());
        sendFromOther(MsgType.MSG_TYPE_LIVE_USER_BEHAVIOR, "{\"actionId\":5,\"topicId\":" + TOPIC
                + ",\"deviceId\":\"d2\",\"deviceType\":\"Android\",\"behaviorType\":1,\"liveStatus\":1}");
        assertEquals("900", next(Message.class).getFromUserId());
        assertEquals(1, next(UserBehaviorInfo.class).getBehaviorType());
        // Type 999 maps to no callback: the next event must be the silence message, which shows
        // the unknown type added nothing.
        sendFromOther(999, "{}");
        sendFromOther(MsgType.MSG_TYPE_LIVE_USER_SILENT, "{\"userId\":\"12\",\"silent\":1}");
        assertEquals(MsgType.MSG_TYPE_LIVE_USER_SILENT, next(Message.class).getType());
        UserSilentInfo silent = next(UserSilentInfo.class);
        assertEquals("12", silent.getUserId());
        assertEquals(1, silent.getSilent());
    }

    @Test
    public void silenceLastsAnHourFromWhenItWasKept() throws Exception {
        joinBoth();
        sendFromOther(MsgType.MSG_TYPE_LIVE_USER_SILENT, "{\"userId\":\"12\",\"silent\":1}");
        next(Message.class);
        UserSilentInfo silent = next(UserSilentInfo.class);
        // Times are in seconds. Kept 3500 s ago the user is still silent, and at 3600 s the
        // silence has ended, so it lasts less than 3600 s.
        long now = System.currentTimeMillis() / 1000;
        silent.setTime(now - 3500);
        assertTrue(silent.isSilent());
        silent.setTime(now - 3600);
        assertFalse(silent.isSilent());
        silent.setTime(now);
        // With silent set to 0, a current time does not matter; the user is not silent.
        silent.setSilent(0);
        assertFalse(silent.isSilent());
    }

    @Test
    public void aTokenNotIssuedForTheUserIsRefused() throws Exception {
        // The token is valid in the relay but belongs to account 13, while the manager logs in as
        // 12.
        MIMCRelay.issue("tok-for-13", "13");
        MIMCManager manager = loginApp(tokenAnswer("tok-for-13"));
        assertEquals(Boolean.FALSE, next(Boolean.class));
        assertFalse(manager.getMimcUser().isOnline());
        // Sending while offline produces no callback within 300 ms, neither an echo nor anything
        // else.
        manager.sendTextMessage(TOPIC, "lost");
        assertNull(events.poll(300, TimeUnit.MILLISECONDS));
        // Destroyed before the next init so that a fresh manager makes the second attempt.
        manager.destroy();

        // A token the relay never issued is refused in the same way.
        loginApp(tokenAnswer("never-issued"));
        assertEquals(Boolean.FALSE, next(Boolean.class));
    }

    /**
     * Each callback becomes one or two queue entries: a join as "join:topic:code", a quit as
     * "quit:topic", the online status as a Boolean, and the two-argument callbacks add the Message
     * before its info.
     */
    private class Recorder implements MIMCManager.ManagerListener {
        public void onJoinGroup(long topicId, int code, String errInfo) { events.add("join:" + topicId + ":" + code); }
        public void onQuitGroup(long topicId, int code, String errInfo) { events.add("quit:" + topicId); }
        public void onOnlineStatus(boolean isOnline) { events.add(isOnline); }
        public void onSysMessage(SysMsgInfo msg) { events.add(msg); }
        public void onVote(VoteInfo msg) { events.add(msg); }
        public void onTextMessage(Message msg) { events.add(msg); }
        public void onMasterStatus(MasterStatusInfo info) { events.add(info); }
        public void onLiveStatus(LiveStatusInfo info) { events.add(info); }
        public void onUserSilent(Message msg, UserSilentInfo info) { events.add(msg); events.add(info); }
        public void onSysNotice(SysNoticeInfo info) { events.add(info); }
        public void onUserBehavior(Message msg, UserBehaviorInfo info) { events.add(msg); events.add(info); }
        public void onRevokeMessage(Message msgSource, RevokeMsg info) { events.add(msgSource); events.add(info); }
    }
}
