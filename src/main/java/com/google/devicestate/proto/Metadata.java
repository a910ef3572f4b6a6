/*
 * Protobuf nano message that pairs an optional string name on field 1 with an optional int64
 * timestamp on field 2, with null meaning absent. Parsing merges into the existing object and
 * keeps unrecognised tags as unknown fields, and size computation and writing cover the same
 * fields in the same order before the unknown ones.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

public final class Metadata extends ExtendableMessageNano implements Cloneable {
    private String name = null;
    private Long timestamp = null;

    public Metadata() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.name != null) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        // timestamp is a plain int64 varint: 0 costs 2 bytes with its tag, and a negative value
        // costs 11.
        return this.timestamp != null ? size + CodedOutputByteBufferNano.computeInt64Size(2, this.timestamp.longValue()) : size;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            // Tag 10 is field 1 length-delimited and tag 16 is field 2 as a varint; 0 means the
            // end of input.
            int tag = input.readTag();
            if (tag == 0) {
                break;
            } else if (tag == 10) {
                this.name = input.readString();
            } else if (tag == 16) {
                this.timestamp = Long.valueOf(input.readInt64());
            } else if (!super.storeUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws java.io.IOException {
        if (this.name != null) {
            codedOutputByteBufferNano.writeString(1, this.name);
        }
        if (this.timestamp != null) {
            codedOutputByteBufferNano.writeInt64(2, this.timestamp.longValue());
        }
        // Unknown fields are written after name and timestamp.
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final Metadata copy() {
        try {
            // A shallow clone is enough because String and Long are immutable.
            return (Metadata) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
