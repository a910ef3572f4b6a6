package com.xiaomi.mimc;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCServerAck: the relay's answer to a sent message, naming
 * the packet id that the send returned and the sequence the message got.
 */
public class MIMCServerAck {
    private final String packetId;
    private final long sequence;

    public MIMCServerAck(String packetId, long sequence) {
        this.packetId = packetId;
        this.sequence = sequence;
    }

    public String getPacketId() {
        return packetId;
    }

    public long getSequence() {
        return sequence;
    }
}
