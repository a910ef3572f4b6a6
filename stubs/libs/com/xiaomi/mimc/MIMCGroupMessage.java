package com.xiaomi.mimc;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCGroupMessage: one message of a group, with the sequence
 * the relay gave it and the bytes the sender sent.
 */
public class MIMCGroupMessage {
    private final long sequence;
    private final byte[] payload;

    public MIMCGroupMessage(long sequence, byte[] payload) {
        this.sequence = sequence;
        this.payload = payload;
    }

    public long getSequence() {
        return sequence;
    }

    public byte[] getPayload() {
        return payload;
    }
}
