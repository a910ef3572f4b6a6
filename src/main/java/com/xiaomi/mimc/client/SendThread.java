/*
 * Runs a background loop that drives one Connection through its states and writes encoded packets
 * to its socket. In SOCKET_INIT it fetches a token when a queued LOGIN_PACKET asks for one, allows
 * at most one connect attempt every 5 seconds, connects and sends a connection packet. In
 * SOCKET_CONNECTED it only waits. In HANDSHAKE_CONNECTED it sends bind packets until the user is
 * online, then drains the connection's send queue, or sends a ping when the queue is empty and the
 * ping interval has passed. A failed write resets the connection, and the loop runs until
 * setExit(true).
 */
package com.xiaomi.mimc.client;

import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.common.MIMCUtils;
import com.xiaomi.mimc.data.MIMCObject;
import com.xiaomi.mimc.packet.V6Packet;
import com.xiaomi.mimc.packet.V6PacketEncoder;
import com.xiaomi.msg.logger.MIMCLog;

public class SendThread extends Thread {

    /**
     * Connection whose state, send queue and socket this thread drives; if it is null, run returns
     * at once.
     */
    private Connection connection = null;
    private static final String TAG = "SendThread";
    /**
     * Volatile so that setExit from another thread is seen; it is checked only at the top of each
     * iteration, so a sleep or write already under way finishes first.
     */
    private volatile boolean isExit = false;

    public SendThread(Connection connection) {
        this.connection = connection;
        this.isExit = false;
    }

    public void setExit(boolean value) {
        this.isExit = value;
    }

    /**
     * Interruption is logged and swallowed, so only isExit can end the loop.
     */
    private void sleepTs(long ts) {
        try {
            Thread.sleep(ts);
        } catch (InterruptedException e) {
            MIMCLog.e(TAG, "SendThread Thread sleep exception, e:", e);
        }
    }

    public void run() {
        if (null == this.connection) {
            MIMCLog.w(TAG, "Connection is null, ThreadWrite not started");
            return;
        }

        MIMCLog.i(TAG, "SendThread start");

        MIMCUser mimcUser = connection.getMimcUser();

        while (!isExit) {
            try {
                // This default stays for connection, bind and ping packets and is replaced only by
                // a queued object's type; it decides whether TrySetNextResetSockTs runs below.
                String msgType = "C2S_DOUBLE_DIRECTION";
                V6Packet v6Packet = null;
                String debugMsg = null;

                if (connection.getConnState() == Connection.ConnState.SOCKET_INIT) {
                    if (MIMCUtils.isEmpty(mimcUser.getToken())) {
                        // Without a token, only a queued LOGIN_PACKET triggers a token fetch; any
                        // other polled object is dropped and the loop waits 5 ms.
                        MIMCObject mimcObject = connection.getPacketsWaitToSend().poll();
                        if (mimcObject != null && mimcObject.getType().equalsIgnoreCase("LOGIN_PACKET")) {
                            // fetch token
                            MIMCLog.i(TAG, "SendTread, fetch token...");
                            MIMCUtils.fetchToken(mimcUser);
                            // The fetch left no token, so wait one second, call login() again and
                            // restart the loop.
                            if (MIMCUtils.isEmpty(mimcUser.getToken())) {
                                sleepTs(1000);
                                mimcUser.login();
                                continue;
                            }
                        } else {
                            sleepTs(5);
                            continue;
                        }
                    }
                    // Throttle: the timestamp is stored before connecting, so a failed attempt at
                    // t=0 allows the next one only after t=5000 ms.
                    if (System.currentTimeMillis() - mimcUser.getLastCreateConnTimestamp() <= 5000) {
                        sleepTs(5);
                        continue;
                    }

                    mimcUser.setLastCreateConnTimestamp(System.currentTimeMillis());

                    // When the loss rate equals 100, no connect is tried, and the throttle already
                    // restarted, so the next check comes 5 s later.
                    if (mimcUser.getPacketLossRate() == 100) {
                        sleepTs(5);
                        continue;
                    }

                    if (!connection.connect()) {
                        debugMsg = String.format("SendTread, Connection fail, uuid:%d, host:%s, port:%d",
                                mimcUser.getUuid(), connection.getHost(), connection.getPort());
                        MIMCLog.w(TAG, debugMsg);
                        continue;
                    } else {
                        // The timestamp is cleared so that a later return to SOCKET_INIT can
                        // reconnect without the 5 s wait.
                        connection.setConnState(Connection.ConnState.SOCKET_CONNECTED);
                        mimcUser.setLastCreateConnTimestamp(0);
                        v6Packet = MIMCUtils.createConnPacket(connection);
                    }
                } else if (connection.getConnState() == Connection.ConnState.SOCKET_CONNECTED) {
                    // This loop never moves the state out of SOCKET_CONNECTED itself; it just
                    // polls every 5 ms.
                    sleepTs(5);
                    continue;
                } else if (connection.getConnState() == Connection.ConnState.HANDSHAKE_CONNECTED) {
                    if (mimcUser.getOnlineStatus() == MIMCConstant.OnlineStatus.ONLINE) {
                        MIMCObject mimcObject = connection.getPacketsWaitToSend().poll();
                        // Once the user is online, a queued LOGIN_PACKET is dropped unsent.
                        if (mimcObject != null && mimcObject.getType().equalsIgnoreCase("LOGIN_PACKET")) {
                            continue;
                        }

                        if (mimcObject != null) {
                            msgType = mimcObject.getType();
                            v6Packet = mimcObject.getPacket();
                            debugMsg = String.format("SendTread, Send msgType:%s", msgType);
                        } else {
                            // An empty V6Packet serves as a ping. For example, with an interval of
                            // 30000 ms and the last send at t=0, the ping goes out after t=30000.
                            if (System.currentTimeMillis() - mimcUser.getLastPingTimestamp()
                                    > mimcUser.getPingFeInterval()) {
                                v6Packet = new V6Packet();
                                debugMsg = "SendTread, Send ping packet";
                            } else {
                                sleepTs(100);
                                continue;
                            }
                        }
                        MIMCLog.d(TAG, debugMsg);
                    } else {

                        // Offline without a token: the same token fetch as in SOCKET_INIT, but
                        // this path always restarts the loop afterwards.
                        if (MIMCUtils.isEmpty(mimcUser.getToken())) {
                            MIMCObject mimcObject = connection.getPacketsWaitToSend().poll();
                            if (mimcObject != null && mimcObject.getType().equalsIgnoreCase("LOGIN_PACKET")) {
                                MIMCLog.i(TAG, "SendTread, fetch token...");
                                MIMCUtils.fetchToken(mimcUser);
                                if (MIMCUtils.isEmpty(mimcUser.getToken())) {
                                    mimcUser.login();
                                    sleepTs(1000);
                                }
                                continue;
                            } else {
                                sleepTs(100);
                                continue;
                            }
                        }

                        // Bind packets are throttled to one per 5000 ms, counted from
                        // lastLoginTimestamp.
                        if (System.currentTimeMillis() - mimcUser.getLastLoginTimestamp() <= 5000) {
                            sleepTs(100);
                            continue;
                        }

                        if (!mimcUser.isLogout()) {
                            v6Packet = MIMCUtils.createBindPacket(connection);
                            MIMCLog.i(TAG, String.format("SendTread, Send Bind packet, uuid:%d", mimcUser.getUuid()));
                            if (v6Packet != null) {
                                mimcUser.setLastLoginTimestamp(System.currentTimeMillis());
                            } else {
                                sleepTs(100);
                                continue;
                            }
                        } else {
                            // v6Packet stays null here, so the check below adds another 100 ms
                            // sleep.
                            sleepTs(100);
                        }
                    }
                }

                if (v6Packet == null) {
                    sleepTs(100);
                    continue;
                }

                // This compares references, so it is true while msgType still holds the literal
                // assigned above; a queued type matches only if it is that same string object.
                if (msgType == "C2S_DOUBLE_DIRECTION") {
                    connection.TrySetNextResetSockTs();
                    MIMCLog.d(TAG, "TrySetNextResetSockTs, for sending date type: " +
                            "MIMC_C2S_DOUBLE_DIRECTION");
                }

                byte[] data = V6PacketEncoder.encode(v6Packet, connection);
                // A packet that fails to encode is not requeued; it is lost.
                if (null == data) {
                    continue;
                }

                // This is set before writing, so every encoded packet, not just a ping, restarts
                // the ping interval, even if the write fails.
                mimcUser.setLastPingTimestamp(System.currentTimeMillis());

                // At a loss rate of 100 or more, the write is skipped and the packet is logged as
                // sent. Otherwise, a write shorter than data.length resets the connection.
                if (mimcUser.getPacketLossRate() >= 100 ||
                        connection.writen(data, data.length) == data.length) {

                    MIMCLog.i(TAG, String.format("send data success, dataLen:%d", data.length));
                } else {
                    connection.reset();
                    MIMCLog.w(TAG, "connection.reset, reset reason writen fail");
                }
            } catch (Exception e) {
                MIMCLog.e(TAG, "SendThread Exception e:", e);
            }
        }
    }
}
