package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

/**
 * Wraps a single optional string in field 1. A null value leaves it out of both the size and the
 * output.
 */
public final class TextValue extends ExtendableMessageNano implements Cloneable {
    public TextValue() {
        r = null;
        s = -1;
    }

    private String text = null;

    @Override
    protected final int a() {
        int computed = super.a();
        return this.text != null ? computed + CodedOutputByteBufferNano.b(1, this.text) : computed;
    }

    @Override
    public final MessageNano a(CodedInputByteBufferNano in) {
        while (true) {
            int tag = in.a();
            if (tag != 0) {
                // Only tag 10 (field 1, length-delimited) is read here. A repeat replaces the
                // earlier text, and any other tag goes to the inherited handler.
                if (tag != 10) {
                    if (!super.a(in, tag)) {
                        return this;
                    }
                } else {
                    this.text = in.i();
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void a(CodedOutputByteBufferNano out) throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (this.text != null) {
            out.a(1, this.text);
        }
        super.a(out);
    }

    @Override
    public final ExtendableMessageNano b() {
        return copy();
    }

    @Override
    public final MessageNano c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public final TextValue copy() {
        try {
            // The only field is an immutable String, so no deeper copy is needed.
            return (TextValue) super.b();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
