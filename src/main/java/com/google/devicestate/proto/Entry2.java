/*
 * Stores one key-value pair of two optional strings, fields 1 and 2, and reads and writes it in
 * protobuf wire format through the nano runtime. A null string is simply left out when writing.
 * emptyArray supplies a shared zero-length array for fields that hold repeated pairs.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

public final class Entry2 extends ExtendableMessageNano implements Cloneable {
    /**
     * volatile lets the unsynchronized first check see an array fully published by another thread
     * under the shared runtime lock.
     */
    private static volatile Entry2[] cachedArray;

    public static Entry2[] emptyArray() {
        if (cachedArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedArray == null) {
                    cachedArray = new Entry2[0];
                }
            }
        }
        return cachedArray;
    }

    public Entry2() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    private String key = null;
    private String value = null;

    @Override
    protected final int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.key != null) {
            computed += CodedOutputByteBufferNano.computeStringSize(1, this.key);
        }
        // Presence is by null, not emptiness: an empty value still adds 2 bytes, one tag and one
        // zero length.
        return this.value != null ? computed + CodedOutputByteBufferNano.computeStringSize(2, this.value) : computed;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws java.io.IOException {
        while (true) {
            int tag = in.readTag();
            if (tag != 0) {
                // Tag 10 is field 1 and tag 18 is field 2, both length-delimited; a later
                // occurrence overwrites an earlier one.
                if (tag == 10) {
                    this.key = in.readString();
                } else if (tag != 18) {
                    if (!super.storeUnknownField(in, tag)) {
                        return this;
                    }
                } else {
                    this.value = in.readString();
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano out) throws java.io.IOException {
        if (this.key != null) {
            out.writeString(1, this.key);
        }
        if (this.value != null) {
            out.writeString(2, this.value);
        }
        super.writeTo(out);
    }

    @Override
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final Entry2 copy() {
        try {
            // Both fields are immutable strings, so the clone can share them.
            return (Entry2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
