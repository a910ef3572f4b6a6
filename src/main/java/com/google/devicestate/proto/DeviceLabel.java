/*
 * Protobuf nano message carrying one optional string label as field 1. mergeFrom reads the label
 * from tag 10 and stores any other tag as unknown data. computeSerializedSize and writeTo emit the
 * label only when it is non-null, followed by the unknown data.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

public final class DeviceLabel extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    /**
     * Null means absent; an empty string counts as set and is still written with a zero length.
     */
    private String label = null;

    public DeviceLabel() {
        unknownFieldData = null;
        // -1 marks the size as not yet computed.
        cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.label != null) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.label);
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
                // Field 1 with the length-delimited wire type 2 gives 1*8+2 = 10.
                case 10:
                    this.label = input.readString();
                    break;
                default:
                    // Other tags are kept so they survive a round trip; a false result ends
                    // parsing.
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
        if (this.label != null) {
            output.writeString(1, this.label);
        }
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
            return copy();
    }

    public final DeviceLabel copy() {
        DeviceLabel copy;
        try {
            // Strings are immutable, so the clone can share the label reference.
            copy = (DeviceLabel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        return copy;
    }
}
