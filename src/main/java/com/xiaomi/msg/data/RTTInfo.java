/*
 * Timing for one ping. The send time is fixed at creation, and the pong time holds Long.MAX_VALUE
 * until setRecvPongTime sets it. getRTT returns Long.MAX_VALUE until a pong arrives, and isTimeout
 * compares elapsed time with PING_PACKET_TIMEOUT_MS.
 */
package com.xiaomi.msg.data;

import com.xiaomi.msg.common.Constants;

public class RTTInfo implements Comparable<RTTInfo> {
    private Long pingId;
    private Long sendPingTime;
    private Long recvPongTime;


    public RTTInfo(long pingId, long sendPingTime) {
        this.pingId = pingId;
        this.sendPingTime = sendPingTime;
        this.recvPongTime = Long.MAX_VALUE;
    }

    @Override
    public int compareTo(RTTInfo r) {
        // newer send times order first
        return r.sendPingTime.compareTo(sendPingTime);
    }

    public long getPingId() {
        return pingId;
    }

    /**
     * Locks on the instance, as setRecvPongTime does, so a pong time written by another thread is
     * seen here.
     */
    public long getRTT() {
        synchronized (this) {
            if (sendPingTime == Long.MAX_VALUE || recvPongTime == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            return recvPongTime - sendPingTime;
        }

    }

    public long getSendPingTime() {
        return sendPingTime;
    }

    /**
     * Inclusive bound: a ping sent at 1000 counts as timed out from 1200 onward with the 200 ms
     * default.
     */
    public boolean isTimeout(long currentTimeMs) {
        return currentTimeMs - sendPingTime >= Constants.PING_PACKET_TIMEOUT_MS;
    }

    public void setRecvPongTime(long recvPongTime) {
        synchronized (this) {
            this.recvPongTime = recvPongTime;
        }

    }
}
