package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

/**
 * Optional source at field 1, limited to Source values 0 to 4, and seven optional int counters at
 * fields 2 to 8. Only source is range-checked.
 */
public final class Diagnostics extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {
    @NanoEnumValue(Source.class)
    private Integer source = null;

    private Integer retries = null;

    private Integer timeouts = null;

    private Integer drops = null;

    private Integer resets = null;

    private Integer errors = null;

    private Integer warnings = null;

    private Integer failures = null;

    public Diagnostics() {
        r = null;
        s = -1;
    }

    @Override
    protected final int a() {
        int size = super.a();
        // intValue() unboxes, so every null check guards against a NullPointerException. Each
        // field counted here must also be written by writeTo under the same number.
        if (this.source != null) {
            size += CodedOutputByteBufferNano.b(1, this.source.intValue());
        }
        if (this.retries != null) {
            size += CodedOutputByteBufferNano.b(2, this.retries.intValue());
        }
        if (this.timeouts != null) {
            size += CodedOutputByteBufferNano.b(3, this.timeouts.intValue());
        }
        if (this.drops != null) {
            size += CodedOutputByteBufferNano.b(4, this.drops.intValue());
        }
        if (this.resets != null) {
            size += CodedOutputByteBufferNano.b(5, this.resets.intValue());
        }
        if (this.errors != null) {
            size += CodedOutputByteBufferNano.b(6, this.errors.intValue());
        }
        if (this.warnings != null) {
            size += CodedOutputByteBufferNano.b(7, this.warnings.intValue());
        }
        if (this.failures != null) {
            size += CodedOutputByteBufferNano.b(8, this.failures.intValue());
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // Taken before the value is read, so the catch below can pass it to input.e.
                    int position = input.p();
                    try {
                        int value = input.g();
                        // Values 0 to 4 are accepted. Any other value leaves source unchanged, so
                        // an earlier valid value survives.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.source = value;
                                break;
                            default:
                                // 38 is only an initial capacity: 27 characters of text plus up to
                                // 11 for an int such as -2147483648.
                                throw new IllegalArgumentException(new StringBuilder(38).append(value)
                                        .append(" is not a valid enum Source").toString());
                        }
                    } catch (IllegalArgumentException e) {
                        // Out-of-range values are kept as unknown fields.
                        input.e(position);
                        // The return value is not checked; parsing continues with the next tag.
                        storeUnknownField(input, tag);
                    }
                    break;
                // Tags 16 through 64 step by 8: fields 2 to 8 with wire type 0, e.g. 8 << 3 | 0 =
                // 64. These fields take any int read, and the last occurrence wins.
                case 16:
                    this.retries = Integer.valueOf(input.g());
                    break;
                case 24:
                    this.timeouts = Integer.valueOf(input.g());
                    break;
                case 32:
                    this.drops = Integer.valueOf(input.g());
                    break;
                case 40:
                    this.resets = Integer.valueOf(input.g());
                    break;
                case 48:
                    this.errors = Integer.valueOf(input.g());
                    break;
                case 56:
                    this.warnings = Integer.valueOf(input.g());
                    break;
                case 64:
                    this.failures = Integer.valueOf(input.g());
                    break;
                default:
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
        // Fields go out in number order from 1 to 8, each only when set, then super.writeTo.
        if (this.source != null) {
            output.a(1, this.source.intValue());
        }
        if (this.retries != null) {
            output.a(2, this.retries.intValue());
        }
        if (this.timeouts != null) {
            output.a(3, this.timeouts.intValue());
        }
        if (this.drops != null) {
            output.a(4, this.drops.intValue());
        }
        if (this.resets != null) {
            output.a(5, this.resets.intValue());
        }
        if (this.errors != null) {
            output.a(6, this.errors.intValue());
        }
        if (this.warnings != null) {
            output.a(7, this.warnings.intValue());
        }
        if (this.failures != null) {
            output.a(8, this.failures.intValue());
        }
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano b() {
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

    /**
     * Every field is a boxed Integer, which is immutable, so no field needs its own copy.
     */
    public final Diagnostics copy() {
        Diagnostics copy;
        try {
            copy = (Diagnostics) super.b();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        return copy;
    }
}
