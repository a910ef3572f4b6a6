/*
 * Per-connection state: peer address, timeout, a map of streams keyed by stream id, an RSA key
 * pair made at construction, the session key and a bounded history of ping timings. Callers take
 * ids from getPingId, record each ping with addRTTInfo, later find it with getRTTInfo to set its
 * pong time, and read the result through getRTT. Reads and writes of the ping list lock on the
 * Vector itself, while address, last active time and packet loss lock on the instance. Equality
 * and hashing depend only on the address.
 */
package com.xiaomi.msg.data;

import com.xiaomi.msg.common.Constants;
import com.xiaomi.msg.common.RSACoder;

import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.interfaces.RSAPublicKey;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;

public class ConnInfo {
    public enum ConnState {
        CONNECTING(0),
        CONNECTED(1),
        CLOSING(2),
        CLOSED(3)
        ;

        private int value;
        ConnState(int value) {
            this.value = value;
        }
    }

    /**
     * Counter behind generateStreamId. It starts at 0 and goes up by one on each call.
     */
    private short streamIdBase;

    private InetSocketAddress address;

    private int timeoutS;
    private long initTime; /*st: ms*/
    private long lastActiveTime; /*st: ms*/
    private boolean isCreatedSucc;
    private ConcurrentMap<Short, StreamInfo> streamMap;

    private byte[] sessionKey;
    private KeyPair keyPair;
    private double packetLoss;

    /**
     * Ping samples in send order, oldest at index 0. addRTTInfo keeps the list at no more than
     * PACKET_RTT_COUNT entries.
     */
    private Vector<RTTInfo> packetRTTs;

    private double averRTT;
    private AtomicLong pingIdGenerator;

    private RTTInfo latestRTTInfo;

    private Object context;

    /**
     * Stays null until setConnState is called, because the constructor does not set it.
     */
    private ConnState connState;

    /* indicate the conn start state, true is local side starts the conn, otherwise the remote consumer starts the conn */
    private boolean isStarter;

    /**
     * Marks the connection as not started locally and gives it no context, so generateStreamId
     * hands out odd ids.
     */
    public ConnInfo(InetSocketAddress address, int timeoutS) {
        this(address, timeoutS, false, null);
    }

    public ConnInfo(InetSocketAddress address, int timeoutS, boolean isStarter, Object context) {
        this.address = address;
        this.timeoutS = timeoutS;
        this.initTime = System.currentTimeMillis();
        this.lastActiveTime = System.currentTimeMillis();
        this.isCreatedSucc = false;
        this.streamMap = new ConcurrentHashMap<>();
        this.sessionKey = null;
        // Each connection makes its own RSA key pair. getModules, getPublicExponent and
        // getPrivateKey expose it as bytes.
        this.keyPair = RSACoder.genKeyPair();
        // Sets only the starting capacity. The size limit is enforced in addRTTInfo.
        this.packetRTTs = new Vector<>(Constants.PACKET_RTT_COUNT);
        this.pingIdGenerator = new AtomicLong(0);
        this.packetLoss = 0;
        this.context = context;
        this.isStarter = isStarter;
    }

    /**
     * Counts only samples that have passed the ping timeout and stops after 100 of them. A counted
     * sample with no pong is a loss, and the rest add to the average. Example: four timed-out
     * samples with RTTs 10, 20 and 30 plus one with no pong give an average of 60 / 3 = 20 and a
     * loss of 1 / 4 = 0.25.
     */
    private void calculateRTT() {
        long current = System.currentTimeMillis();
        int totalCount = 0;
        int errCount = 0;
        double totalRtt = 0;
        double avrRtt = 0;
        double pl = 0;

        for (RTTInfo info : packetRTTs) {
            if (totalCount == 100) {
                break;
            }
            if (info.isTimeout(current)) {
                ++totalCount;
                double rtt = info.getRTT();
                if (rtt == Long.MAX_VALUE) {
                    ++errCount;
                } else {
                    totalRtt += rtt;
                }
            }
        }
        // If no counted sample got a pong, the average is set to 0, which also avoids dividing by
        // zero.
        if (totalCount - errCount == 0) {
            avrRtt = 0;
        } else {
            avrRtt = (totalRtt / (totalCount - errCount) * 1.0);
        }
        setAverRTT(avrRtt);

        // With no timed-out samples, loss is reported as 0 rather than computed.
        if (totalCount == 0) {
            pl = 0;
        } else {
            pl = ((double) errCount / totalCount);
        }

        setPacketLoss(pl);
    }

    private double getAverRTT( ) {
        return averRTT;
    }

    /**
     * When the list is full, the oldest sample is dropped before the new one is added. This keeps
     * the newest PACKET_RTT_COUNT pings (102 with the defaults) in send order.
     */
    public void addRTTInfo(long pingId) {
        synchronized (packetRTTs) {
            if (packetRTTs.size() == Constants.PACKET_RTT_COUNT) {
                packetRTTs.remove(0);
            }
            packetRTTs.add(new RTTInfo(pingId, System.currentTimeMillis()));
        }

    }

    /**
     * Two connections are equal when their addresses are equal, which matches hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() != obj.getClass()) {
            return false;
        }
        ConnInfo connInfo = (ConnInfo)obj;
        if (address != null || connInfo.address != null) {
            if (!address.equals(connInfo.address)) {
                return false;
            }
        }
        return true;
    }

    /**
     * generate the stream id by starter flag and the stream_id_base
     * the local side that started the conn allocates even ids,
     * the remote consumer side allocates odd ids
     */
    public short generateStreamId() {
        // The two sides draw from separate ids. Successive calls give 0, 2, 4 on the starting side
        // and 1, 3, 5 on the other, and the int result is cast to short.
        return isStarter ? (short)(streamIdBase++ * 2) : (short)(streamIdBase++ * 2 + 1);
    }

    public synchronized InetSocketAddress getAddress() {
        return address;
    }

    public ConnState getConnState() {
        return connState;
    }

    public Object getContext() {
        return context;
    }

    public long getInitTime() {
        return initTime;
    }

    public synchronized long getLastActiveTime() {
        return lastActiveTime;
    }

    public byte[] getModules() {
        // BigInteger.toByteArray uses two's-complement form, so a modulus whose top bit is set
        // gains a leading zero byte.
        return ((RSAPublicKey) keyPair.getPublic()).getModulus().toByteArray();
    }

    public synchronized double getPacketLoss( ) {
        return packetLoss;
    }

    public Vector<RTTInfo> getPacketRTTs() {
        return packetRTTs;
    }

    public long getPingId() {
        // Atomic, so concurrent callers get distinct ids: 0, 1, 2 and so on.
        return pingIdGenerator.getAndAdd(1);
    }

    public byte[] getPrivateKey() {
        return keyPair.getPrivate().getEncoded();
    }

    public byte[] getPublicExponent() {
        return ((RSAPublicKey) keyPair.getPublic()).getPublicExponent().toByteArray();
    }

    /**
     * Walks from the newest sample back to the oldest and returns the first one that has either
     * timed out or received a pong. In-flight samples with no pong are skipped. A timed-out sample
     * is returned even when it has no pong, which yields Long.MAX_VALUE. Since samples are in send
     * order, every sample older than a timed-out one has also timed out.
     */
    public long getRTT() {
        synchronized (packetRTTs) {
            for (int i=packetRTTs.size()-1; i >= 0; --i) {
                if (packetRTTs.get(i).isTimeout(System.currentTimeMillis())) {
                    return packetRTTs.get(i).getRTT();
                }
                if (packetRTTs.get(i).getRTT() != Long.MAX_VALUE) {
                    return packetRTTs.get(i).getRTT();
                }
            }

            return Long.MAX_VALUE;
        }

    }

    /**
     * Linear search by ping id. Returns null when the ping was never added or has already been
     * dropped for being oldest.
     */
    public RTTInfo getRTTInfo(long pingId) {
        synchronized (packetRTTs) {
            for (RTTInfo info : packetRTTs) {
                if (pingId == info.getPingId()) {
                    return info;
                }
            }
            return null;
        }

    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public StreamInfo getStreamInfo(short streamId) {
        return streamMap.get(streamId);
    }

    public ConcurrentMap<Short, StreamInfo> getStreamMap() {
        return streamMap;
    }

    public int getTimeoutS() {
        return timeoutS;
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    /**
     * Overwrites any stream already stored under the same id.
     */
    public void insertStream(short streamId, StreamInfo si) {
        streamMap.put(streamId, si);
    }

    public boolean isCreatedSucc() {
        return isCreatedSucc;
    }

    public boolean isStreamExist(short streamId) {
        return streamMap.containsKey(streamId);
    }

    public void removeStream(short streamId){
        streamMap.remove(streamId);
    }

    public synchronized void setAddress(InetSocketAddress address) {
        this.address = address;
    }

    public void setAverRTT(double averRTT) {
        this.averRTT = averRTT;
    }

    public void setConnState(ConnState connState) {
        this.connState = connState;
    }

    public void setIsCreated(boolean created) {
        this.isCreatedSucc = created;
    }

    public synchronized void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public synchronized void setPacketLoss(double packetLoss) {
        this.packetLoss = packetLoss;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void updateRTTInfo(RTTInfo latestRTTInfo) {
        this.latestRTTInfo = latestRTTInfo;
    }
}
