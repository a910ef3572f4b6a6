package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

/**
 * A key and value pair of optional strings in fields 1 and 2. EntryList holds these as its
 * repeated field.
 */
public final class Entry2 extends ExtendableMessageNano implements Cloneable {
    private static volatile Entry2[] cachedArray;

    /**
     * The volatile field plus the second null check under the lock make every caller receive the
     * same zero-length array.
     */
    public static Entry2[] emptyArray() {
        if (cachedArray == null) {
            synchronized (InternalNano.c) {
                if (cachedArray == null) {
                    cachedArray = new Entry2[0];
                }
            }
        }
        return cachedArray;
    }

    public Entry2() {
        r = null;
        s = -1;
    }

    private String key = null;
    private String value = null;

    @Override
    protected final int a() {
        int computed = super.a();
        if (this.key != null) {
            computed += CodedOutputByteBufferNano.b(1, this.key);
        }
        return this.value != null ? computed + CodedOutputByteBufferNano.b(2, this.value) : computed;
    }

    @Override
    public final MessageNano a(CodedInputByteBufferNano in) {
        while (true) {
            int tag = in.a();
            if (tag != 0) {
                // Tag 10 is field 1 (key) and tag 18 is field 2 (value), both length-delimited. A
                // repeat keeps the later string.
                if (tag == 10) {
                    this.key = in.i();
                } else if (tag != 18) {
                    if (!super.a(in, tag)) {
                        return this;
                    }
                } else {
                    this.value = in.i();
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void a(CodedOutputByteBufferNano out) throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (this.key != null) {
            out.a(1, this.key);
        }
        if (this.value != null) {
            out.a(2, this.value);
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

    public final Entry2 copy() {
        try {
            // Both fields are immutable Strings, so the shallow copy is complete.
            return (Entry2) super.b();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
