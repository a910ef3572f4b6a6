/*
 * Holds three optional strings as protobuf fields 1 to 3 and reads and writes them through the
 * nano runtime, leaving null fields out of the output. mergeFrom maps tags 10, 18 and 26 to the
 * three fields. Any other tag is kept as unknown data, which writeTo emits after them. emptyArray
 * shares one zero-length array for repeated uses of this message.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

public final class LabelSet extends ExtendableMessageNano implements Cloneable {
    /**
     * volatile makes the array published under the runtime lock visible to the lock-free first
     * check.
     */
    private static volatile LabelSet[] cachedArray;

    public static LabelSet[] emptyArray() {
        if (cachedArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedArray == null) {
                    cachedArray = new LabelSet[0];
                }
            }
        }
        return cachedArray;
    }

    public LabelSet() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    private String name = null;
    private String title = null;
    private String description = null;

    @Override
    protected final int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.name != null) {
            computed += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        if (this.title != null) {
            computed += CodedOutputByteBufferNano.computeStringSize(2, this.title);
        }
        // Each set string costs its tag, a length varint and its UTF-8 bytes. A 3-character ASCII
        // description adds 5 bytes, and an empty one still adds 2.
        return this.description != null ? computed + CodedOutputByteBufferNano.computeStringSize(3, this.description) : computed;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws java.io.IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.name = in.readString();
                    break;
                case 18:
                    this.title = in.readString();
                    break;
                case 26:
                    this.description = in.readString();
                    break;
                default:
                    // A false return ends parsing early and returns what was read so far.
                    if (!super.storeUnknownField(in, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano out) throws java.io.IOException {
        if (this.name != null) {
            out.writeString(1, this.name);
        }
        if (this.title != null) {
            out.writeString(2, this.title);
        }
        if (this.description != null) {
            out.writeString(3, this.description);
        }
        super.writeTo(out);
    }

    @Override
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final LabelSet copy() {
        try {
            // Only immutable strings are stored, so the field-by-field clone needs no further
            // copying.
            return (LabelSet) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
