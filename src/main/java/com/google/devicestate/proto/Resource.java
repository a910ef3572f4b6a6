/*
 * Protobuf nano message with string id and title on fields 1 and 2, an int32 version on field 3
 * and a nested DisplayConfig payload on field 4, with null meaning absent. mergeFrom reads tags in
 * one loop, merges a repeated payload into the existing object and keeps unrecognised tags as
 * unknown fields. computeSerializedSize and writeTo cover the same fields in the same order before
 * the unknown data, and copy replaces the cloned payload reference with payload.copy().
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

public final class Resource extends ExtendableMessageNano implements Cloneable {
    private String id = null;
    private String title = null;
    private Integer version = null;
    private DisplayConfig payload = null;

    public Resource() {
        this.unknownFieldData = null;
        // cachedSize -1 means the size has not been computed yet.
        this.cachedSize = -1;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.id != null) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
        }
        if (this.title != null) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.title);
        }
        if (this.version != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.version.intValue());
        }
        // payload is sized as its tag, a length varint and its own serialized size, the length
        // that writeMessage uses as the prefix.
        return this.payload != null ? size + CodedOutputByteBufferNano.computeMessageSize(4, this.payload) : size;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        // Tags 10, 18 and 34 are fields 1, 2 and 4 length-delimited, and tag 24 is field 3 as a
        // varint.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            } else if (tag == 10) {
                this.id = input.readString();
            } else if (tag == 18) {
                this.title = input.readString();
            } else if (tag == 24) {
                // version accepts any int32 without a range check.
                this.version = Integer.valueOf(input.readInt32());
            } else if (tag == 34) {
                // An existing payload is reused, so a second field-4 entry merges into it rather
                // than replacing it.
                if (this.payload == null) {
                    this.payload = new DisplayConfig();
                }
                input.readMessage(this.payload);
            } else if (!super.storeUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws java.io.IOException {
        if (this.id != null) {
            codedOutputByteBufferNano.writeString(1, this.id);
        }
        if (this.title != null) {
            codedOutputByteBufferNano.writeString(2, this.title);
        }
        if (this.version != null) {
            codedOutputByteBufferNano.writeInt32(3, this.version.intValue());
        }
        if (this.payload != null) {
            codedOutputByteBufferNano.writeMessage(4, this.payload);
        }
        // Unknown fields follow the four known ones.
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final Resource copy() {
        try {
            Resource resource = (Resource) super.clone();
            // super.clone() shares the payload reference, so the clone is given payload.copy()
            // instead.
            if (this.payload != null) {
                resource.payload = this.payload.copy();
            }
            return resource;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
