/*
 * A send-queue entry ordered by its scheduled send time. It carries the target address, the
 * payload, the connection, packet, stream and group ids, the packet, priority and payload types,
 * and a resend counter. The short constructor builds a packet-init entry: no data, null packet
 * type, droppable, priority P0, payload LOAD_TYPE_0, and zero resend count, stream id and group
 * id. setSendTime and setResendCount let the same entry be rescheduled for another attempt. The
 * two label methods build string keys from the ids.
 */
package com.xiaomi.msg.data;

import com.xiaomi.msg.data.XMDPacket.DataPriority;
import com.xiaomi.msg.data.XMDPacket.PacketType;
import com.xiaomi.msg.data.XMDPacket.PayLoadType;

import java.net.InetSocketAddress;

public class PriorityQueueData implements Comparable<PriorityQueueData> {
    private InetSocketAddress address;

    private long sendTime;
    private byte[] data;

    private boolean canBeDropped;

    private int resendCount;
    private long packetId;
    private long connId;
    private int groupId;
    private short streamId;
    private PacketType packetType;
    private DataPriority dataType;
    private PayLoadType payLoadType;

    /* packet init */
    public PriorityQueueData(InetSocketAddress address, long sendTime, long connId, long packetId) {
        this(address,
                sendTime,
                null,
                null,
                true,
                DataPriority.P0,
                PayLoadType.LOAD_TYPE_0,
                connId,
                packetId,
                0,
                (short)0,
                0);
    }

    /**
     * Stores the arguments as given. The data array is kept by reference, so later changes by the
     * caller show through getData.
     */
    public PriorityQueueData(InetSocketAddress address,
                             long sendTime,
                             byte[] data,
                             PacketType packetType,
                             boolean canBeDropped,
                             DataPriority dataType,
                             PayLoadType payLoadType,
                             long connId,
                             long packetId,
                             int resendCount,
                             short streamId,
                             int groupId) {
        this.address = address;
        this.sendTime = sendTime;
        this.data = data;
        this.packetType = packetType;
        this.canBeDropped = canBeDropped;
        this.dataType = dataType;
        this.payLoadType = payLoadType;
        this.connId = connId;
        this.packetId = packetId;
        this.resendCount = resendCount;
        this.streamId = streamId;
        this.groupId = groupId;
    }

    /**
     * An earlier send time sorts first. The long difference is cast to int, so send times of 1000
     * and 1500 compare as -500.
     */
    @Override
    public int compareTo(PriorityQueueData pqd) {
        return (int)(this.sendTime - pqd.sendTime);
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public long getConnId() {
        return connId;
    }

    /**
     * Key for one packet of one connection; connId 7 and packetId 42 give "7-42".
     */
    public String getConnIdPacketIdLabel() {
        return connId + "-" + packetId;
    }

    /**
     * Key for one group within a stream of a connection; connId 7, streamId 3 and groupId 9 give
     * "7-3-9".
     */
    public String getConnIdStreamIdGroupIdLabel() {
        return connId + "-" + streamId + "-" + groupId;
    }

    public byte[] getData() {
        return data;
    }

    public DataPriority getDataType() {
        return dataType;
    }

    public int getGroupId() {
        return groupId;
    }

    public long getPacketId() {
        return packetId;
    }

    public PacketType getPacketType() {
        return packetType;
    }

    public int getResendCount() {
        return resendCount;
    }

    public long getSendTime() {
        return sendTime;
    }

    public short getStreamId() {
        return streamId;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setResendCount(int resendCount) {
        this.resendCount = resendCount;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
