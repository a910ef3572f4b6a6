package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

/**
 * Message held in GuideMessage field 2. Its callers read no field of it, so every field it
 * carries is kept as unknown field data and written back as read.
 */
public final class GuideDetails extends ExtendableMessageNano implements Cloneable {
    public GuideDetails() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws java.io.IOException {
        while (true) {
            int tag = in.readTag();
            if (tag == 0 || !super.storeUnknownField(in, tag)) {
                return this;
            }
        }
    }

    @Override
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final GuideDetails copy() {
        try {
            return (GuideDetails) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
