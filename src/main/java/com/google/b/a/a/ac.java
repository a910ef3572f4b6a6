/*
 * Nano protobuf message holding one nested ds as field 1, tag 10 (1 << 3 | 2). mergeFrom parses
 * inline, writeTo and computeSerializedSize cover that one field plus the superclass data, and
 * clone returns the deep copy from d().
 */
package com.google.b.a.a;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

public final class ac extends com.google.protobuf.nano.ExtendableMessageNano
        implements Cloneable {
    private ds a = null;

    public ac() {
        super();
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (a != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, a);
        }
        return size;
    }

    /**
     * Reuses an existing a when one is present, so a second field-1 entry merges into it; other
     * tags go to storeUnknownField, and a false result or tag 0 ends the loop.
     */
    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        for (; ; ) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    if (a == null) {
                        a = new ds();
                    }
                    input.readMessage(a);
                    continue;
                }
                default: {
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (a != null) {
            output.writeMessage(1, a);
        }
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
        return d();
    }

    /**
     * Replaces a with its own d() copy so the clone holds no nested instance of this one.
     */
    public final ac d() {
        ac clone;
        try {
            clone = (ac) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        if (a != null) {
            clone.a = a.d();
        }
        return clone;
    }
}
