/*
 * Protobuf nano message that nests a PowerStatus as field 1 and a Counters as field 2. mergeFrom
 * creates each submessage the first time its tag appears and lets the submessage parse its own
 * bytes. computeSerializedSize and writeTo encode each non-null submessage as a length-prefixed
 * field, followed by the unknown data. copy returns a report whose submessages are copies rather
 * than shared instances.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

public final class PowerReport extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    /**
     * Null means absent; it is created during parsing the first time tag 10 is read.
     */
    private PowerStatus status = null;

    private Counters counters = null;

    public PowerReport() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.status != null) {
            // computeMessageSize counts the tag, the length prefix and the submessage's own
            // serialized size.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
        }
        if (this.counters != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.counters);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (length-delimited), and tag 18 is field 2.
                case 10:
                    // An existing instance is reused, so a second occurrence of field 1 merges
                    // into the first instead of replacing it.
                    if (this.status == null) {
                        this.status = new PowerStatus();
                    }
                    // readMessage limits the submessage to its length prefix, so the submessage's
                    // own loop stops at that boundary.
                    input.readMessage(this.status);
                    break;
                case 18:
                    if (this.counters == null) {
                        this.counters = new Counters();
                    }
                    input.readMessage(this.counters);
                    break;
                default:
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.status != null) {
            output.writeMessage(1, this.status);
        }
        if (this.counters != null) {
            output.writeMessage(2, this.counters);
        }
        // Unknown data follows both submessages.
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
            return copy();
    }

    public final PowerReport copy() {
        PowerReport copy;
        try {
            copy = (PowerReport) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        // Submessages are copied so that changes to the copy's status or counters do not reach
        // this report.
        if (this.status != null) {
            copy.status = this.status.copy();
        }
        if (this.counters != null) {
            copy.counters = this.counters.copy();
        }
        return copy;
    }
}
