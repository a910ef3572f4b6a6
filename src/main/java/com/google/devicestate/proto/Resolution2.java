/*
 * Protobuf nano message with two optional int32 values, width (field 1) and height (field 2).
 * mergeFrom parses them directly and keeps any other tag as an unknown field. writeTo and
 * computeSerializedSize cover the same non-null fields in the same order.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

public final class Resolution2
    extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {
    private Integer width = null;
    private Integer height = null;

    public Resolution2() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.width != null) {
            // Example: width 1920 is under 16384, so it needs a two-byte varint; with its tag byte
            // it adds 3 bytes, and height 1080 adds 3 more.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.width.intValue());
        }
        if (this.height != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.height.intValue());
        }
        return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint and tag 16 is field 2; if a tag repeats, the later
                // value overwrites the earlier one.
                case 8:
                    this.width = input.readInt32();
                    break;
                case 16:
                    this.height = input.readInt32();
                    break;
                default:
                    // A false return from storeUnknownField means the tag closes a group, so
                    // parsing stops here.
                    if (!super.storeUnknownField(input,
                                                              tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.width != null) {
            output.writeInt32(1, this.width.intValue());
        }
        if (this.height != null) {
            output.writeInt32(2, this.height.intValue());
        }
        // Unknown fields are written after width and height.
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
        return copy();
    }

    public final Resolution2 copy() {
        try {
            // Both fields are immutable boxed values, so the shallow clone suffices.
            return (Resolution2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
