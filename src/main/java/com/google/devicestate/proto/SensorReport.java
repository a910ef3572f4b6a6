/*
 * Protobuf nano message wrapping a single optional SensorData as field 1. mergeFrom reads it from
 * tag 10 into an instance created on first use, and writeTo and computeSerializedSize emit it as a
 * length-prefixed field when present. copy also copies the nested SensorData, which in turn copies
 * its readings.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

public final class SensorReport extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    /**
     * Null means absent; it is created only when tag 10 is parsed.
     */
    private SensorData info = null;

    public SensorReport() {
        unknownFieldData = null;
        // -1 means the size is not yet known.
        cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.info != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.info);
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
                // Tag 10 is field 1 with the length-delimited wire type.
                case 10:
                    // The existing instance is reused, so repeated field-1 entries merge into one
                    // SensorData.
                    if (this.info == null) {
                        this.info = new SensorData();
                    }
                    input.readMessage(this.info);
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
        if (this.info != null) {
            output.writeMessage(1, this.info);
        }
        // Unknown data is written after the nested message.
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
            return copy();
    }

    public final SensorReport copy() {
        SensorReport copy;
        try {
            copy = (SensorReport) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        // The nested message is copied so the copy and this report do not share the same
        // SensorData.
        if (this.info != null) {
            copy.info = this.info.copy();
        }
        return copy;
    }
}
