/*
 * Protobuf nano message with four optional 64-bit integer fields, numbered 1 to 4. A field left
 * null is absent. mergeFrom fills the fields from a coded input. computeSerializedSize and writeTo
 * emit only the non-null fields, in field-number order, followed by the base class's unknown data,
 * and copy duplicates the message through clone. The null checks in computeSerializedSize and
 * writeTo must stay identical, or the size computed for a message will not match the bytes
 * written.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

public final class Counters extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    /**
     * Boxed so that null can mean "never set"; a set value of 0 is still written.
     */
    private Long total = null;

    private Long min = null;

    private Long max = null;

    private Long last = null;

    /**
     * -1 marks the cached serialized size as not yet computed, and no unknown data is held at
     * start.
     */
    public Counters() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        // Starts from the base size, which covers stored unknown data, so those bytes are counted
        // along with the known fields.
        int size = super.computeSerializedSize();
        if (this.total != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.total.longValue());
        }
        if (this.min != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.min.longValue());
        }
        if (this.max != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.max.longValue());
        }
        if (this.last != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.last.longValue());
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            // A tag is the field number shifted left three bits plus the wire type, so field 1 as
            // a varint is 1*8+0 = 8 and field 4 is 32. A tag of 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // If a field appears twice in the input, the later value overwrites the
                    // earlier one.
                    this.total = Long.valueOf(input.readInt64());
                    break;
                case 16:
                    this.min = Long.valueOf(input.readInt64());
                    break;
                case 24:
                    this.max = Long.valueOf(input.readInt64());
                    break;
                case 32:
                    this.last = Long.valueOf(input.readInt64());
                    break;
                default:
                    // Unrecognized tags are stored so a later writeTo re-emits them; a false
                    // result ends parsing here.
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
        if (this.total != null) {
            output.writeInt64(1, this.total.longValue());
        }
        if (this.min != null) {
            output.writeInt64(2, this.min.longValue());
        }
        if (this.max != null) {
            output.writeInt64(3, this.max.longValue());
        }
        if (this.last != null) {
            output.writeInt64(4, this.last.longValue());
        }
        // Unknown data is written after all known fields.
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
            return copy();
    }

    public final Counters copy() {
        Counters copy;
        try {
            // The fields need no further copying, since each is an immutable Long or null.
            copy = (Counters) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot occur because the class implements Cloneable, so the checked exception is
            // turned into an error.
            throw new AssertionError(e);
        }
        return copy;
    }
}
