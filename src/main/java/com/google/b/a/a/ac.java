package com.google.b.a.a;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

/**
 * Single field 1, a nested ds message with tag 1 * 8 + 2 = 10.
 */
public final class ac extends com.google.protobuf.nano.b
        implements Cloneable {
    private ds a = null;

    public ac() {
        super();
        r = null;
        s = -1;
    }

    @Override
    protected final int a() {
        int size = super.a();
        if (a != null) {
            size += CodedOutputByteBufferNano.c(1, a);
        }
        return size;
    }

    @Override
    public final com.google.protobuf.nano.g a(
            com.google.protobuf.nano.a_2 input) {
        for (; ; ) {
            int tag = input.a();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    // A repeated field 1 parses into the same ds instance instead of replacing it.
                    if (a == null) {
                        a = new ds();
                    }
                    input.a(a);
                    continue;
                }
                default: {
                    // Any other tag is handed to super.a. Parsing stops when it returns false.
                    if (!super.a(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    @Override
    public final void a(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (a != null) {
            output.a(1, a);
        }
        super.a(output);
    }

    @Override
    public final com.google.protobuf.nano.b b() {
        return d();
    }

    @Override
    public final com.google.protobuf.nano.g c() {
        return d();
    }

    @Override
    public final Object clone() {

        return d();
    }

    /**
     * The copy is made through a.d(), so the copy and this message do not share the nested ds.
     */
    public final ac d() {
        ac clone;
        try {
            clone = (ac) super.b();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        if (a != null) {
            clone.a = a.d();
        }
        return clone;
    }
}
