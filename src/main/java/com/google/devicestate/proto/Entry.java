/*
 * Protobuf nano message with an optional int32 index on field 1 and an optional string text on
 * field 2, with null meaning absent. mergeFrom parses the tags directly and keeps any others as
 * unknown fields. computeSerializedSize and writeTo cover the same non-null fields in the same
 * order, and copy clones through super.clone().
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

public final class Entry extends ExtendableMessageNano implements Cloneable {
    private Integer index = null;
    private String text = null;

    public Entry() {
        this.unknownFieldData = null;
        // cachedSize -1 marks the size as not yet computed.
        this.cachedSize = -1;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.index != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.index.intValue());
        }
        // A string costs its tag, a length varint and its UTF-8 bytes: text "abc" adds 1 + 1 + 3 =
        // 5 bytes.
        return this.text != null ? size + CodedOutputByteBufferNano.computeStringSize(2, this.text) : size;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        // Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited; index takes any
        // int32 without a range check.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            } else if (tag == 8) {
                this.index = Integer.valueOf(input.readInt32());
            } else if (tag == 18) {
                this.text = input.readString();
            } else if (!super.storeUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws java.io.IOException {
        if (this.index != null) {
            codedOutputByteBufferNano.writeInt32(1, this.index.intValue());
        }
        if (this.text != null) {
            codedOutputByteBufferNano.writeString(2, this.text);
        }
        // Unknown fields follow the two known fields.
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final Entry copy() {
        try {
            return (Entry) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
