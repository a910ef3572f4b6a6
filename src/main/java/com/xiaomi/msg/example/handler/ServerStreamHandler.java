/*
 * Records what arrives on the server side of stream sessions and, once a transceiver is set
 * through setXmdTranceiver, sends each received payload straight back on the same connection and
 * stream. The receive callback keeps the latest payload, a running count and the stream ids seen
 * per connection, which the getters expose. The new and close callbacks only raise flags, and
 * nothing here clears them.
 */
package com.xiaomi.msg.example.handler;

import com.xiaomi.msg.XMDTransceiver;
import com.xiaomi.msg.data.XMDPacket;
import com.xiaomi.msg.handler.StreamHandler;
import com.xiaomi.msg.logger.MIMCLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerStreamHandler implements StreamHandler {
    private static final String TAG = "ServerStreamHandler";
    private boolean isNewStream = false;
    private byte[] recvContent = null;
    private boolean isCloseStream = false;
    private int count = 0;
    /**
     * Maps a connection id to the distinct stream ids that delivered data on it; a connection
     * appears only after its first payload.
     */
    private Map<Long, List<Short> > connIds = new ConcurrentHashMap<Long, List<Short> >();
    private XMDTransceiver xmdTransceiver = null;

    public Map<Long, List<Short>> getConnIds() {
        return connIds;
    }
    public int getCount() {
        return count;
    }
    public byte[] getRecvContent() {
        return recvContent;
    }

    public void handleCloseStream(Short streamId) {
        MIMCLog.i(TAG, String.format("server handle close stream %d", streamId));
        isCloseStream = true;
    }

    public void handleNewStream(Short streamId) {
        MIMCLog.i(TAG, String.format("server handle new stream %d", streamId));
        isNewStream = true;
    }

    public void handleRecvStreamData(Long connId, Short streamId, int groupId, byte[] content) {
        MIMCLog.i(TAG, String.format("server handle recv stream data, connId=%d, streamId=%d, groupId=%d, data len=%d", connId, streamId, groupId, content.length));
        // Overwritten on every call, so only the most recent payload is kept.
        recvContent = content;
        count++;
        System.out.println("Recv data length:" + content.length);
        // Without a transceiver the data is only recorded, not echoed.
        if (xmdTransceiver != null) {
            xmdTransceiver.sendStreamData(connId, streamId, content, true, XMDPacket.DataPriority.P1, 5);
        }
        List<Short> streamIds = connIds.get(connId);
        if (streamIds == null) {
            streamIds = new ArrayList<Short>();
            connIds.put(connId, streamIds);
        }
        // Repeat data on a known stream leaves the list unchanged, so each id is listed once per
        // connection.
        if (!streamIds.contains(streamId)) {
            streamIds.add(streamId);
        }        
    }

    @Override
    public void handleSendStreamDataSucc(long connId, short streamId, int groupId) {

    }

    @Override
    public void handlesendStreamDataFail(long connId, short streamId, int groupId) {
        
    }

    public boolean isCloseStream() {
        return isCloseStream;
    }

    public boolean isNewStream() {
        return isNewStream;
    }
    /**
     * Payloads received before this call are not echoed afterwards.
     */
    public void setXmdTranceiver(XMDTransceiver t){
        this.xmdTransceiver = t;
    }
    
}
