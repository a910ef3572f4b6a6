package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

/**
 * Three optional strings in fields 1 to 3. Null means the field is absent.
 */
public final class LabelSet extends ExtendableMessageNano implements Cloneable {
    private static volatile LabelSet[] cachedArray;

    /**
     * Uses the same lazily created zero-length array as the other message classes. The volatile
     * field and the second null check inside the lock keep it to one instance.
     */
    public static LabelSet[] emptyArray() {
        if (cachedArray == null) {
            synchronized (InternalNano.c) {
                if (cachedArray == null) {
                    cachedArray = new LabelSet[0];
                }
            }
        }
        return cachedArray;
    }

    public LabelSet() {
        r = null;
        s = -1;
    }

    private String name = null;
    private String title = null;
    private String description = null;

    @Override
    protected final int a() {
        int computed = super.a();
        if (this.name != null) {
            computed += CodedOutputByteBufferNano.b(1, this.name);
        }
        if (this.title != null) {
            computed += CodedOutputByteBufferNano.b(2, this.title);
        }
        return this.description != null ? computed + CodedOutputByteBufferNano.b(3, this.description) : computed;
    }

    @Override
    public final MessageNano a(CodedInputByteBufferNano in) {
        while (true) {
            int tag = in.a();
            // Tags 10, 18 and 26 are fields 1, 2 and 3, each length-delimited (field*8+2). When a
            // field appears twice, the later string is kept.
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.name = in.i();
                    break;
                case 18:
                    this.title = in.i();
                    break;
                case 26:
                    this.description = in.i();
                    break;
                default:
                    if (!super.a(in, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void a(CodedOutputByteBufferNano out) throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (this.name != null) {
            out.a(1, this.name);
        }
        if (this.title != null) {
            out.a(2, this.title);
        }
        if (this.description != null) {
            out.a(3, this.description);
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

    public final LabelSet copy() {
        try {
            // Strings are immutable, so the shallow copy is enough.
            return (LabelSet) super.b();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
