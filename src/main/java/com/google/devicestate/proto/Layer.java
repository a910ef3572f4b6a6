package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

/**
 * Element of the repeated RenderSettings lists (fields 4 to 7). Its callers read no field of it,
 * so every field it carries is kept as unknown field data and written back as read.
 */
public final class Layer extends ExtendableMessageNano implements Cloneable {
    private static volatile Layer[] cachedArray;

    public static Layer[] emptyArray() {
        if (cachedArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (cachedArray == null) {
                    cachedArray = new Layer[0];
                }
            }
        }
        return cachedArray;
    }

    public Layer() {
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

    public final Layer copy() {
        try {
            return (Layer) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
