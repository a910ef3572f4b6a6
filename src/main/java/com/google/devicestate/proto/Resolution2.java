package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

/**
 * Two optional int fields. A null field is neither sized nor written, so "unset" stays distinct
 * from zero.
 */
public final class Resolution2
    extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {
    private Integer width = null;
    private Integer height = null;

    public Resolution2() {
        this.r = null;
        this.s = -1;
    }

    @Override
    protected final int a() {
        int size = super.a();
        if (this.width != null) {
            size += CodedOutputByteBufferNano.b(1, this.width.intValue());
        }
        if (this.height != null) {
            size += CodedOutputByteBufferNano.b(2, this.height.intValue());
        }
        return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano a(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            {
        while (true) {
            int tag = input.a();
            switch (tag) {
                // A tag of 0 is never a valid field key, so it ends the message.
                case 0:
                    return this;
                // 8 is field 1 with wire type 0 (1 << 3 | 0), and 16 is field 2 (2 << 3 | 0).
                case 8:
                    this.width = input.g();
                    break;
                case 16:
                    this.height = input.g();
                    break;
                // Every other tag goes to the inherited handler. A false result stops reading.
                default:
                    if (!super.a(input,
                                                              tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void a(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
        // Fields are written in ascending field number, each only when non-null, as the size
        // method counts them. Keep the two in step.
        if (this.width != null) {
            output.a(1, this.width.intValue());
        }
        if (this.height != null) {
            output.a(2, this.height.intValue());
        }
        super.a(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano b() {
        return copy();
    }

    @Override
    public final com.google.protobuf.nano.MessageNano c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * This class implements Cloneable, so the checked exception is wrapped as an AssertionError
     * instead of being declared.
     */
    public final Resolution2 copy() {
        try {
            return (Resolution2) super.b();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
