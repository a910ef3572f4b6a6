/*
 * Bridges the app's live-room chat to the Xiaomi MIMC SDK through one shared instance that owns a
 * single MIMCUser. init creates the instance and stores the session, and login starts the SDK.
 * When the SDK reports the user online, the manager joins the unlimited group for topicId and
 * announces entry with a behavior message. Incoming group payloads are decoded as JSON into
 * Message objects and routed by type to one ManagerListener. Sent text messages wait in
 * pendingMessages until the server ack returns their sequence, and only then reach the listener.
 */
package com.teltezo.jiluedu.mimc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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
import com.xiaomi.mimc.MIMCRtsCallHandler;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCTokenFetcher;
import com.xiaomi.mimc.MIMCUnlimitedGroupHandler;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.data.LaunchedResponse;
import com.xiaomi.mimc.data.RtsChannelType;
import com.xiaomi.mimc.data.RtsDataType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds the session fields read by the SDK callbacks and send methods, so setSession must run
 * before login or any send.
 */
public class MIMCManager {

    private static MIMCManager instance;
    private MIMCUser mimcUser;
    /**
     * Outgoing text messages that have been handed to the SDK but not yet acknowledged, matched to
     * acks by packet id.
     */
    private List<Message> pendingMessages = new ArrayList<>();
    private ManagerListener listener;
    private long topicId;
    private String roomId;
    private int appId;
    private String token;
    private String userId;
    private int sourceType;

    private MIMCManager(Context context, String userId) {
        //避免创建多个发销毁MIMCUser
        if (getMimcUser() != null) {
            destroy();
        }
        // The SDK user is bound to the userId given when the instance is first built, and the
        // app's external files directory path is passed to the SDK as its storage location.
        mimcUser = MIMCUser.newInstance(userId, context.getExternalFilesDir(null).getAbsolutePath());
        // Every callback class is registered before login can be called, so no early SDK event
        // misses its handler.
        mimcUser.registerTokenFetcher(new TokenFetcher());
        mimcUser.registerMessageHandler(new MimcMessageHandler());
        mimcUser.registerOnlineStatusListener(new OnlineStatusHandler());
        mimcUser.registerRtsCallHandler(new RtsCallHandler());
        mimcUser.registerUnlimitedGroupHandler(new UnlimitedGroupHandler());
    }

    /**
     * Returns null before the first init and after destroy.
     */
    public static MIMCManager getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the SDK user; later calls reuse it and only replace the session
     * fields. The MIMCUser therefore keeps its original account id, while the userId stamped on
     * outgoing messages follows the latest call.
     */
    public static MIMCManager init(Context context, String userId,
                                   String token, int appId, long topicId, String roomId, int sourceType) {
        if (instance == null) {
            instance = new MIMCManager(context, userId);
        }
        instance.setSession(userId, token, appId, topicId, roomId, sourceType);
        return instance;
    }

    public interface ManagerListener {
        void onJoinGroup(long topicId, int code, String errInfo);

        void onQuitGroup(long topicId, int code, String errInfo);

        void onOnlineStatus(boolean isOnline);

        void onSysMessage(SysMsgInfo msg);

        void onVote(VoteInfo msg);

        void onTextMessage(Message msg);

        void onMasterStatus(MasterStatusInfo info);

        void onLiveStatus(LiveStatusInfo info);

        void onUserSilent(Message msg, UserSilentInfo info);

        void onSysNotice(SysNoticeInfo info);

        void onUserBehavior(Message msg, UserBehaviorInfo info);

        /**
         * 消息撤回
         */
        void onRevokeMessage(Message msgSource, RevokeMsg info);

    }

    private class TokenFetcher implements MIMCTokenFetcher {
        @Override
        public String fetchToken() {
            // Hands the SDK whatever token setSession stored last, so a new token takes effect on
            // the next fetch without re-registering.
            return token;
        }
    }

    private class MimcMessageHandler implements MIMCMessageHandler {

        @Override
        public void handleMessage(List<MIMCMessage> msgs) {

        }

        @Override
        public void handleGroupMessage(List<MIMCGroupMessage> msgs) {
            // Each message is handled on its own, so a payload that fails to decode is logged and
            // skipped without stopping the rest of the batch.
            for (int i = 0; i < msgs.size(); i++) {
                MIMCGroupMessage msg = msgs.get(i);
                try {
                    long sequence = msg.getSequence();
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android, to match the getBytes call used when sending.
                    String payload = new String(msg.getPayload());
                    Message msgObj = JsonUtils.fromJsonString(Message.class, payload);
                    // The server-assigned sequence overrides any sequence carried in the JSON
                    // body.
                    msgObj.setSequence(sequence);
                    dispatchMessage(msgObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void handleServerAck(MIMCServerAck mimcServerAck) {
            String packetId = mimcServerAck.getPacketId();
            long sequence = mimcServerAck.getSequence();
            Integer position = null;
            // The scan does not stop at the first match, so if several pending entries share the
            // packet id, position ends on the last one. Example: pending [A, B] with an ack for B
            // gives position 1, and B is removed.
            for (int i = 0; i < pendingMessages.size(); i++) {
                Message msg = pendingMessages.get(i);
                if (TextUtils.equals(msg.getPacketId(), packetId)) {
                    // With no listener set, position stays null and the message remains pending,
                    // so it can still be delivered by a later matching ack.
                    if (listener != null) {
                        msg.setSequence(sequence);
                        listener.onTextMessage(msg);
                        Log.e("MIMCManager", "添加消息成功");
                        position = i;
                    }
                }
            }
            if (position != null) {
                // The cast selects remove(int index), not remove(Object), which would search for
                // an Integer and remove nothing.
                pendingMessages.remove((int) position);
            }

            Log.e("MIMCManager", "发送消息成功,mimcServerAck.packetId=" + packetId);

        }

        @Override
        public void handleSendMessageTimeout(MIMCMessage mimcMessage) {

        }

        @Override
        public void handleSendGroupMessageTimeout(MIMCGroupMessage mimcGroupMessage) {
        }

        @Override
        public void handleUnlimitedGroupMessage(List<MIMCGroupMessage> mimcGroupMessages) {
            // Same decoding path as handleGroupMessage; an exception from a listener call in
            // dispatchMessage is also caught here per message.
            for (int i = 0; i < mimcGroupMessages.size(); i++) {
                MIMCGroupMessage msg = mimcGroupMessages.get(i);
                try {
                    long sequence = msg.getSequence();
                    String payload = new String(msg.getPayload());
                    Message msgObj = JsonUtils.fromJsonString(Message.class, payload);
                    msgObj.setSequence(sequence);
                    dispatchMessage(msgObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void handleSendUnlimitedGroupMessageTimeout(MIMCGroupMessage mimcGroupMessage) {
        }
    }

    /**
     * 消息分发
     */
    public void dispatchMessage(Message message) {
        // Content is itself a JSON string whose shape depends on the message type, so each branch
        // decodes it into its own class.
        String context = message.getContent();
        // Messages that arrive while no listener is set are dropped rather than queued.
        if (listener != null) {
            if (message.getType() == MsgType.MSG_TYPE_SYS) {
                listener.onSysMessage(JsonUtils.fromJsonString(SysMsgInfo.class, context));
            } else if (message.getType() == MsgType.MSG_TYPE_NOTICE) {
                listener.onSysNotice(JsonUtils.fromJsonString(SysNoticeInfo.class, context));
            } else if (message.getType() == MsgType.MSG_TYPE_LIVE_STATUS) {
                listener.onLiveStatus(JsonUtils.fromJsonString(LiveStatusInfo.class, context));
            } else if (message.getType() == MsgType.MSG_TYPE_LIVE_MASTER_STATUS) {
                listener.onMasterStatus(JsonUtils.fromJsonString(MasterStatusInfo.class, context));
            } else if (message.getType() == MsgType.MSG_TYPE_LIVE_USER_SILENT) {
                // The user-silent, behavior and revoke callbacks also receive the envelope, so the
                // listener can read sender and sequence data.
                listener.onUserSilent(message, JsonUtils.fromJsonString(UserSilentInfo.class, context));
            } else if (message.getType() == MsgType.MSG_TYPE_VOTE) {
                listener.onVote(JsonUtils.fromJsonString(VoteInfo.class, context));
            } else if (message.getType() == MsgType.MSG_TYPE_LIVE_USER_BEHAVIOR) {
                Log.e("MIMCManager", "content===" + context);
                // Only this branch catches its own decode failure; the other branches let
                // exceptions rise to the SDK handler loop.
                try {
                    UserBehaviorInfo userBehaviorInfo1 = new Gson().fromJson(context, UserBehaviorInfo.class);
                    Log.e("MIMCManager", "userBehaviorInfo1===" + userBehaviorInfo1.toString());
                    UserBehaviorInfo userBehaviorInfo = JsonUtils.fromJsonString(UserBehaviorInfo.class, context);
                    Log.e("MIMCManager", "userBehaviorInfo===" + userBehaviorInfo.toString());
                    listener.onUserBehavior(message, userBehaviorInfo);
                } catch (Exception e) {
                    Log.e("MIMCManager", "e===" + e.getMessage());
                }
            } else if (message.getType() == MsgType.MSG_TYPE_LIVE_REVOKE_MSG) {
                listener.onRevokeMessage(message, JsonUtils.fromJsonString(RevokeMsg.class, context));
            } else if (message.getType() == MsgType.MSG_TYPE_TEXT) {
                // Text messages are passed on undecoded, because their content is the plain text
                // itself. Types not listed here are ignored.
                onTextMessage(message);
            }
        }
    }

    private class RtsCallHandler implements MIMCRtsCallHandler {

        @Override
        public LaunchedResponse onLaunched(String s, String s1, Long aLong, byte[] bytes) {
            return null;
        }

        @Override
        public void onAnswered(Long aLong, boolean b, String s) {
        }

        @Override
        public void onClosed(Long aLong, String s) {
        }

        @Override
        public void handleData(Long callId, byte[] data, RtsDataType dataType, RtsChannelType channelType) {
        }
    }

    private class UnlimitedGroupHandler implements MIMCUnlimitedGroupHandler {
        @Override
        public void handleJoinUnlimitedGroup(long topicId, int code, String errMsg, Object context) {
            // The entry behavior is sent whatever the join result code, and before the listener
            // hears about the join.
            sendEnterBehavior();
            if (listener != null) {
                listener.onJoinGroup(topicId, code, errMsg);
            }
        }

        @Override
        public void handleQuitUnlimitedGroup(long topicId, int code, String errMsg, Object context) {
            if (listener != null) {
                listener.onQuitGroup(topicId, code, errMsg);
            }
        }

        @Override
        public void handleCreateUnlimitedGroup(long topicId, String userId, boolean isSuccess, String errMsg, Object object) {
        }

        @Override
        public void handleDismissUnlimitedGroup(int code, String errMsg, Object context) {
        }
    }

    private class OnlineStatusHandler implements MIMCOnlineStatusListener {
        @Override
        public void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String desc) {
            boolean isOnline = status == MIMCConstant.OnlineStatus.ONLINE;
            Log.e("MIMCManager", "在线状态回调,isOnline=" + isOnline);
            // Each switch to online, reconnects included, joins the group again, so the room
            // membership is restored after a dropped connection.
            if (isOnline) {
                joinGroup();
            }

            if (listener != null) {
                listener.onOnlineStatus(isOnline);
            }
        }
    }

    /**
     * 设置回调
     */
    public void setListener(ManagerListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化好必要的数据
     */
    public void setSession(String userId, String token, int appId, long topicId, String roomId, int sourceType) {
        // Plain assignment with no SDK calls; a topicId of 0 makes joinGroup skip the join.
        this.token = token;
        this.appId = appId;
        this.topicId = topicId;
        this.roomId = roomId;
        this.sourceType = sourceType;
        this.userId = userId;
    }

    /**
     * 发送进入房间的行为消息
     */
    private void sendEnterBehavior() {
        // Behavior type 1 marks entering the room, and 2 marks leaving.
        sendUserBehaviorInfo(1);
    }

    /**
     * 发送离开房间的行为消息
     */
    public void sendLeaveBehavior() {
        sendUserBehaviorInfo(2);
    }

    /**
     * 用户行为消息
     */
    private void sendUserBehaviorInfo(int behaviorType) {
        Message msgObj = new Message();
        // A user must be stored in UserSessionManager first, because its nickname and avatar are
        // read without a null check.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        msgObj.setFromUserId(userId);
        msgObj.setFromUserName(userInfo.getNickname());
        msgObj.setFromUserHead(userInfo.getHeadimg());
        msgObj.setType(MsgType.MSG_TYPE_LIVE_USER_BEHAVIOR);
        msgObj.setToTopicId(topicId);
        msgObj.setFromUserType(MsgType.USER_TYPE_STUDENT);
        // The timestamp is in whole seconds, for example 1700000000123 ms becomes 1700000000.
        long timestamp = System.currentTimeMillis() / 1000;
        msgObj.setTimestamp(timestamp);

        UserBehaviorInfo userBehaviorInfo
                = new UserBehaviorInfo(appId,
                topicId,
                this.roomId,
                "Android",
                behaviorType,
                sourceType);
        // The behavior info is serialized to a JSON string and nested as the content field, and
        // the outer envelope is serialized again for the payload.
        msgObj.setContent(JsonUtils.toJsonObject(userBehaviorInfo).toString());
        JSONObject jsonObject = JsonUtils.toJsonObject(msgObj);
        if (mimcUser != null) {
            Log.e("MIMCManager", "sendUserBehaviorInfoMessage,behaviorType=" +
                    behaviorType + ",topicId=" + topicId);
            // The packet id returned here is not kept, and the message is not added to
            // pendingMessages, so its ack matches nothing in handleServerAck.
            mimcUser.sendUnlimitedGroupMessage(topicId, jsonObject.toString().getBytes());
        }
    }

    /**
     * 发送文本消息
     */
    public void sendTextMessage(long topicId, String content) {
        Message msgObj = new Message();
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        msgObj.setFromUserId(userId);
        msgObj.setFromUserName(userInfo.getNickname());
        msgObj.setFromUserHead(userInfo.getHeadimg());
        msgObj.setContent(content);
        msgObj.setType(MsgType.MSG_TYPE_TEXT);
        // Uses the topicId argument rather than the session topicId, so a message can target a
        // different group than the one joined.
        msgObj.setToTopicId(topicId);
        msgObj.setFromUserType(MsgType.USER_TYPE_STUDENT);
        long timestamp = System.currentTimeMillis() / 1000;
        msgObj.setTimestamp(timestamp);
        JSONObject jsonObject = JsonUtils.toJsonObject(msgObj);
        if (mimcUser != null) {
            String packetId = mimcUser.sendUnlimitedGroupMessage(topicId, jsonObject.toString().getBytes());
            msgObj.setPacketId(packetId);
            // The sender's own message is not shown right away; the listener gets it in
            // handleServerAck once the server assigns a sequence.
            pendingMessages.add(msgObj);
            Log.e("MIMCManager", "无线大群发送消息,packetId=" + packetId +
                    "，测试msg obj =" + jsonObject.toString());
        }
    }

    private void onTextMessage(Message message) {
        // Only reached from dispatchMessage after its null check on listener.
        listener.onTextMessage(message);
    }

    public void joinGroup() {
        Log.e("MIMCManager", "joinUnlimitedGroup，topicId=" + topicId);
        if (mimcUser != null && topicId != 0) {
            // No context object is passed, so the join callback receives null as its context.
            mimcUser.joinUnlimitedGroup(topicId, null);
        }
    }

    public void login() {
        if (mimcUser != null) {
            // The SDK obtains its token through TokenFetcher during login, so setSession must have
            // stored it first.
            mimcUser.login();
        }
    }

    public void destroy() {
        if (mimcUser != null) {
            Log.e("MIMCManager", "销毁");
            // Logs out before releasing the SDK user, so the server sees the session end.
            mimcUser.logout();
            mimcUser.destroy();
        }
        if (instance != null) {
            // Clearing the singleton makes the next init build a fresh manager and MIMCUser.
            instance = null;
        }
    }

    public MIMCUser getMimcUser() {
        return mimcUser;
    }
}
