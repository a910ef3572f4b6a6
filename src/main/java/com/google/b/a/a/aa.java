package com.google.b.a.a;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.NanoEnumValue;

/**
 * Two fields. Field 1 is an enum that accepts only 0 to 2. Field 2 is a nested ds message with tag
 * 2 * 8 + 2 = 18.
 */
public final class aa extends com.google.protobuf.nano.b
        implements Cloneable {
    @NanoEnumValue(ab.class)
    private Integer b = null;
    private ds c = null;

    public aa() {
        super();
        r = null;
        s = -1;
    }

    private aa b(com.google.protobuf.nano.a_2 input) {
        for (; ; ) {
            int tag = input.a();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    // Field 1 has tag 1 * 8 + 0 = 8. The start position is kept so that an
                    // unaccepted value can be rewound.
                    int position = input.p();
                    try {
                        final int intValue = input.g();
                        switch (intValue) {
                            case 0:
                            case 1:
                            case 2:
                                b = intValue;
                                break;
                            default:
                                throw new IllegalArgumentException(intValue + " is not a valid enum Role");
                        }
                    } catch (IllegalArgumentException e) {
                        // An out-of-range value is read again by a(input, tag) from its start, and
                        // b keeps its earlier value.
                        input.e(position);
                        a(input, tag);
                        continue;
                    }
                    continue;
                }
                case 18: {
                    // A second occurrence of field 2 is parsed into the existing ds instead of
                    // replacing it.
                    if (c == null)
                        c = new ds();
                    input.a(c);
                    continue;
                }
                default: {
                    if (!super.a(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    /**
     * Returns one shared zero-length array, created the first time it is needed. The volatile
     * field and the second null check inside the lock ensure that only one instance is ever
     * created and that other threads see it fully built.
     */
    public static aa[] d() {


        if (a == null) {
            synchronized (com.google.protobuf.nano.f.c) {
                if (a == null) {
                    a = new aa[0];
                }
            }
        }
        return a;
    }

    private static volatile aa[] a;

    @Override
    protected final int a() {
        int size = super.a();
        if (b != null) {
            size += CodedOutputByteBufferNano.b(1, b);
        }
        if (c != null) {
            size += CodedOutputByteBufferNano.c(2, c);
        }
        return size;
    }

    @Override
    public final com.google.protobuf.nano.g a(
            com.google.protobuf.nano.a_2 input) {
        return b(input);
    }

    @Override
    public final void a(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (b != null) {
            output.a(1, b);
        }
        if (c != null) {
            output.a(2, c);
        }
        super.a(output);
    }

    @Override
    public final com.google.protobuf.nano.b b() {
        return e();
    }

    @Override
    public final com.google.protobuf.nano.g c() {
        return e();
    }

    @Override
    public final Object clone() {

        return e();
    }

    /**
     * Only c needs a copy of its own. b is an immutable Integer.
     */
    public final aa e() {
        aa copy;
        try {
            copy = (aa) super.b();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        if (c != null) {
            copy.c = c.d();
        }
        return copy;
    }
}
