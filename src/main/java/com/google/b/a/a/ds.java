package com.google.b.a.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

/**
 * The nested message of aa (field 2) and ac (field 1), written from those callers: they build it
 * with new ds(), read and write it as a message and copy it with d(). They read no field of it, so
 * every field it carries is kept as unknown field data and written back as read.
 */
public final class ds extends ExtendableMessageNano
        implements Cloneable {
    public ds() {
        super();
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        for (; ; ) {
            int tag = input.readTag();
            if (tag == 0 || !super.storeUnknownField(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public final ExtendableMessageNano clone() {
        return d();
    }

    public final ds d() {
        try {
            return (ds) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
