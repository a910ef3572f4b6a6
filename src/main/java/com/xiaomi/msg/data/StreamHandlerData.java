/*
 * One piece of received stream data queued for processing, with natural ordering by group id. It
 * carries the connection and stream ids, the payload, a loss flag, priority, payload type and a
 * wait time. addInRecvBufferTime is not set by the constructor; it stays 0 until the setter
 * records when the entry entered the receive buffer.
 */
package com.xiaomi.msg.data;

import com.xiaomi.msg.data.XMDPacket.DataPriority;
import com.xiaomi.msg.data.XMDPacket.PayLoadType;

public class StreamHandlerData implements Comparable<StreamHandlerData> {
    private long connId;
    private short streamId;
    private int groupId;
    private byte[] data;
    private boolean isLost;
    private PayLoadType payLoadType;
    private DataPriority dataType;
    private short waitTimeMS;

    private long addInRecvBufferTime;

    /**
     * waitTimeMS is a boxed Short stored into a short field, so passing null throws
     * NullPointerException.
     */
    public StreamHandlerData(long connId, short streamId, int groupId, byte[] data, boolean isLost,
                             DataPriority dataType, PayLoadType payLoadType, Short waitTimeMS) {
        this.connId = connId;
        this.streamId = streamId;
        this.groupId = groupId;
        this.data = data;
        this.isLost = isLost;
        this.dataType = dataType;
        this.payLoadType = payLoadType;
        this.waitTimeMS = waitTimeMS;
    }

    /**
     * Orders by ascending group id; groups 5 and 9 compare as 5 - 9 = -4.
     */
    @Override
    public int compareTo(StreamHandlerData s) {
        return this.groupId - s.groupId;
    }

    public long getAddInRecvBufferTime() { return addInRecvBufferTime; }

    public long getConnId() {
        return connId;
    }

    /**
     * Key for a stream of a connection; connId 7 and streamId 3 give "7-3".
     */
    public String getConnIdStreamIdLabel() {
        return connId + "-" + streamId;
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

    public boolean getIsLost() {
        return isLost;
    }

    public PayLoadType getPayLoadType() {
        return payLoadType;
    }

    public short getStreamId() {
        return streamId;
    }

    public short getWaitTimeMS() { return waitTimeMS; }

    public void setAddInRecvBufferTime(long addInRecvBufferTime) {
        this.addInRecvBufferTime = addInRecvBufferTime;
    }
}
