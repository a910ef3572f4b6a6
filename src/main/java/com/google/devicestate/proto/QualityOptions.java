package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.NanoEnumValue;

/**
 * Quality, enabled and priority sit at fields 1 to 3.
 */
public final class QualityOptions
        extends com.google.protobuf.nano.ExtendableMessageNano
        implements Cloneable {
    @NanoEnumValue(Quality.class)
    private Integer quality = null;
    private Boolean enabled = null;
    private Integer priority = null;

    public QualityOptions() {
        this.r = null;
        this.s = -1;
    }

    private QualityOptions readFields(com.google.protobuf.nano.CodedInputByteBufferNano input)
            {
        while (true) {
            int tag = input.a();
            // A zero tag ends the message. Every non-zero tag goes through the chain below.
            if (tag != 0) {
                if (tag == 8) {
                    int position = input.p();
                    try {
                        // 8 is field 1. If QualityConverter.convert throws
                        // IllegalArgumentException, reading rewinds and quality keeps its previous
                        // value.
                        this.quality = QualityConverter.convert(input.g());
                    } catch (IllegalArgumentException e) {
                        // Rewind and keep the unrecognised value as an unknown field.
                        input.e(position);
                        a(input, tag);
                    }
                } else if (tag == 16) {
                    this.enabled = input.h();
                } else if (tag != 24) {
                    // A false result from the inherited handler ends reading.
                    if (!super.a(input, tag)) {
                        return this;
                    }
                } else {
                    this.priority = input.g();
                }
            } else {
                return this;
            }
        }
    }

    @Override
    protected final int a() {
        int size = super.a();
        if (this.quality != null) {
            size += CodedOutputByteBufferNano.b(1, this.quality.intValue());
        }
        if (this.enabled != null) {
            size += CodedOutputByteBufferNano.b(2, this.enabled.booleanValue());
        }
        if (this.priority != null) {
            return size + CodedOutputByteBufferNano.b(3, this.priority.intValue());
        }
        return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano a(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            {
        return readFields(input);
    }

    @Override
    public final void a(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (this.quality != null) {
            output.a(1, this.quality.intValue());
        }
        if (this.enabled != null) {
            output.a(2, this.enabled.booleanValue());
        }
        if (this.priority != null) {
            output.a(3, this.priority.intValue());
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
     * No field holds a mutable object, so nothing is copied beyond the inherited step.
     */
    public final QualityOptions copy() {
        try {
            return (QualityOptions) super.b();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
