/*
 * Holds one outgoing packet for a send queue: its destination address, packet type, connection id,
 * payload bytes, priority, stream and group ids, and a resend count and send time. Constructors
 * fix the routing fields, and setters later fill in the payload, label and timing.
 */
package com.xiaomi.msg.data;

import java.net.InetSocketAddress;

public class XMDQueueData {
    private InetSocketAddress address;
    private XMDPacket.PacketType packetType;
    private long connId;
    private byte[] data;
    private XMDPacket.PayLoadType payLoadType;
    private boolean canBeDropped;

    private XMDPacket.DataPriority dataType;
    private short streamId;

    // 已经发送的次数，默认为1
    private int resendCount = 1;

    // 发送时间(ms)
    private long sendTime = System.currentTimeMillis();
    private String commandLabel = "";

    private int groupId;

    /**
     * Leaves data, payload type and priority null, groupId 0, canBeDropped false and resendCount
     * at its default of 1.
     */
    public XMDQueueData(InetSocketAddress address, XMDPacket.PacketType type, long connId) {
        this.address = address;
        this.packetType = type;
        this.connId = connId;
        this.streamId = 0;
    }

    public XMDQueueData(InetSocketAddress address, XMDPacket.PacketType type, long connId, boolean isLost,
            XMDPacket.DataPriority dataType, short streamId, int sendCount, int groupId) {
        this.address = address;
        this.packetType = type;
        this.connId = connId;
        this.canBeDropped = isLost;
        this.dataType = dataType;
        this.streamId = streamId;
        this.groupId = groupId;
        // The caller's sendCount replaces the default of 1, so a queued entry can carry over an
        // earlier count.
        this.resendCount = sendCount;
    }

    public InetSocketAddress getAddress() {
        return this.address;
    }

    public String getCommandLabel() {
        return commandLabel;
    }

    public long getConnId() {
        return this.connId;
    }

    public byte[] getData() {
        return this.data;
    }

    public XMDPacket.DataPriority getDataType() {
        return this.dataType;
    }

    public int getGroupId() {
        return groupId;
    }


    /**
     * Always false for entries built with the three-argument constructor.
     */
    public boolean getIsLost() {
        return this.canBeDropped;
    }

    public XMDPacket.PacketType getPacketType() {
        return this.packetType;
    }

    public XMDPacket.PayLoadType getPayLoadType() {
        return this.payLoadType;
    }

    public int getResendCount() {
        return this.resendCount;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public short getStreamId() {
        return this.streamId;
    }

    public void setCommandLabel(String commandLabel) {
        this.commandLabel = commandLabel;
    }

    /**
     * Stores the caller's array reference, so later writes to that array show through getData.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPayLoadType(XMDPacket.PayLoadType type) {
        this.payLoadType = type;
    }

    public void setResendCount(int resendCount) {
        this.resendCount = resendCount;
    }

    public void setSendTime(long time) {
        this.sendTime = time;
    }

    public void setStreamId(short id) {
        this.streamId = id;
    }
}
