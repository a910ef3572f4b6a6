package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.common.MIMCRelay;

import org.json.JSONObject;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCUser (the vendor jar is not in any registry). Instead of
 * Xiaomi's servers it talks to the in-process MIMCRelay. Every handler is called on the user's
 * own background thread, as the SDK does; a hop to the relay takes RELAY_DELAY_MS.
 * <p>
 * login() fetches the token text through the registered MIMCTokenFetcher. It must be the token
 * service's JSON answer {"code":200, "data":{"token":"...", ...}} whose data.token was issued for
 * this user's account through MIMCRelay.issue; otherwise the login is refused (status OFFLINE).
 * Unlimited groups: joinUnlimitedGroup, sendUnlimitedGroupMessage (the message reaches every other
 * member of the group, the sender gets a MIMCServerAck).
 */
public class MIMCUser {
    private static final long RELAY_DELAY_MS = 20;

    private final String appAccount;
    private final ScheduledExecutorService worker;
    private MIMCTokenFetcher tokenFetcher;
    private MIMCOnlineStatusListener onlineStatusListener;
    private MIMCMessageHandler messageHandler;
    private MIMCRtsCallHandler rtsCallHandler;
    private MIMCUnlimitedGroupHandler unlimitedGroupHandler;
    private volatile boolean online;

    private MIMCUser(String appAccount) {
        this.appAccount = appAccount;
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "MIMCUser-" + MIMCUser.this.appAccount);
                thread.setDaemon(true);
                return thread;
            }
        });
        this.worker = executor;
    }

    /**
     * cachePath is where the SDK keeps its files; the stand-in keeps nothing.
     */
    public static MIMCUser newInstance(String appAccount, String cachePath) {
        return new MIMCUser(appAccount);
    }

    public void registerTokenFetcher(MIMCTokenFetcher tokenFetcher) {
        this.tokenFetcher = tokenFetcher;
    }

    public void registerOnlineStatusListener(MIMCOnlineStatusListener listener) {
        this.onlineStatusListener = listener;
    }

    public void registerMessageHandler(MIMCMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void registerRtsCallHandler(MIMCRtsCallHandler handler) {
        this.rtsCallHandler = handler;
    }

    public void registerUnlimitedGroupHandler(MIMCUnlimitedGroupHandler handler) {
        this.unlimitedGroupHandler = handler;
    }

    public String getAppAccount() {
        return appAccount;
    }

    public boolean isOnline() {
        return online;
    }

    public void login() {
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                String token = null;
                try {
                    JSONObject answer = new JSONObject(tokenFetcher.fetchToken());
                    if (answer.getInt("code") == 200) {
                        token = answer.getJSONObject("data").getString("token");
                    }
                } catch (Exception e) {
                    token = null;
                }
                online = MIMCRelay.isValid(token, appAccount);
                if (onlineStatusListener != null) {
                    if (online) {
                        onlineStatusListener.statusChange(MIMCConstant.OnlineStatus.ONLINE, null, null, null);
                    } else {
                        onlineStatusListener.statusChange(MIMCConstant.OnlineStatus.OFFLINE,
                                "login", "invalid-token", "token is not valid for " + appAccount);
                    }
                }
            }
        }, RELAY_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    public void logout() {
        MIMCRelay.quitAll(this);
        if (!online) {
            return;
        }
        online = false;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (onlineStatusListener != null) {
                    onlineStatusListener.statusChange(MIMCConstant.OnlineStatus.OFFLINE, "logout", null, null);
                }
            }
        });
    }

    /**
     * Stops the user's thread once the callbacks already queued have run.
     */
    public void destroy() {
        MIMCRelay.quitAll(this);
        online = false;
        worker.shutdown();
    }

    public void joinUnlimitedGroup(final long topicId, final Object context) {
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String errMsg = "not online";
                if (online) {
                    MIMCRelay.join(topicId, MIMCUser.this);
                    code = 0;
                    errMsg = null;
                }
                if (unlimitedGroupHandler != null) {
                    unlimitedGroupHandler.handleJoinUnlimitedGroup(topicId, code, errMsg, context);
                }
            }
        }, RELAY_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the packet id that the MIMCServerAck will name, or null when the user is offline.
     */
    public String sendUnlimitedGroupMessage(final long topicId, final byte[] payload) {
        if (!online) {
            return null;
        }
        final String packetId = UUID.randomUUID().toString();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                long sequence = MIMCRelay.send(topicId, MIMCUser.this, payload);
                if (messageHandler == null) {
                    return;
                }
                if (sequence < 0) {
                    messageHandler.handleSendUnlimitedGroupMessageTimeout(new MIMCGroupMessage(0, payload));
                } else {
                    messageHandler.handleServerAck(new MIMCServerAck(packetId, sequence));
                }
            }
        }, RELAY_DELAY_MS, TimeUnit.MILLISECONDS);
        return packetId;
    }

    /**
     * Called by MIMCRelay for each message another member sent to a group this user joined.
     */
    public void receiveUnlimitedGroupMessage(long sequence, byte[] payload) {
        final MIMCGroupMessage message = new MIMCGroupMessage(sequence, payload);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (messageHandler != null) {
                    messageHandler.handleUnlimitedGroupMessage(Collections.singletonList(message));
                }
            }
        });
    }
}
