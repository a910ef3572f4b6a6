/*
 * Protobuf nano message with three optional strings on fields 1, 3 and 4 and an optional int32
 * count on field 2, with null meaning absent. mergeFrom reads tags in a single loop and merges
 * into the current object, so fields missing from the input keep their values.
 * computeSerializedSize and writeTo cover the same non-null fields in field-number order, followed
 * by the unknown fields, and copy returns super.clone().
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

public final class Label extends ExtendableMessageNano implements Cloneable {
    private String name = null;
    private Integer count = null;
    private String uri = null;
    private String description = null;

    public Label() {
        this.unknownFieldData = null;
        // cachedSize -1 means the serialized size has not been computed yet.
        this.cachedSize = -1;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.name != null) {
            // A string costs its tag, a length varint and its UTF-8 bytes: name "ab" adds 1 + 1 +
            // 2 = 4 bytes.
            size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        if (this.count != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.count.intValue());
        }
        if (this.uri != null) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.uri);
        }
        return this.description != null ? size + CodedOutputByteBufferNano.computeStringSize(4, this.description) : size;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        // Tags 10, 26 and 34 are fields 1, 3 and 4 length-delimited, and tag 16 is field 2 as a
        // varint.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            } else if (tag == 10) {
                this.name = input.readString();
            } else if (tag == 16) {
                // count accepts any int32, including negative values, and a negative count takes
                // 10 varint bytes when written.
                this.count = Integer.valueOf(input.readInt32());
            } else if (tag == 26) {
                this.uri = input.readString();
            } else if (tag == 34) {
                this.description = input.readString();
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
        if (this.count != null) {
            codedOutputByteBufferNano.writeInt32(2, this.count.intValue());
        }
        if (this.uri != null) {
            codedOutputByteBufferNano.writeString(3, this.uri);
        }
        if (this.description != null) {
            codedOutputByteBufferNano.writeString(4, this.description);
        }
        // Unknown fields are appended after the four known ones.
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final Label copy() {
        try {
            // A shallow clone is enough here because String and Integer are immutable.
            return (Label) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
