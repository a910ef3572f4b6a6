/*
 * Protobuf nano message with three optional float fields, numbered 1 to 3, for minimum, maximum
 * and average values. The floats use the fixed 32-bit wire type, so each present field takes one
 * tag byte plus four data bytes. mergeFrom reads tags 13, 21 and 29 and stores any other tag as
 * unknown data. writeTo and computeSerializedSize emit the non-null values in field order,
 * followed by that unknown data.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

public final class Reading extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    /**
     * Null means unset; 0.0 and NaN are set values and are written.
     */
    private Float minValue = null;

    private Float maxValue = null;

    private Float avgValue = null;

    public Reading() {
        unknownFieldData = null;
        // -1 means the size has not been computed.
        cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.minValue != null) {
            // The size is fixed: one tag byte plus four bytes, whatever the value.
            size += CodedOutputByteBufferNano.computeFloatSize(1, this.minValue);
        }
        if (this.maxValue != null) {
            size += CodedOutputByteBufferNano.computeFloatSize(2, this.maxValue);
        }
        if (this.avgValue != null) {
            size += CodedOutputByteBufferNano.computeFloatSize(3, this.avgValue);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Field 1 with wire type 5 (32-bit) gives 1*8+5 = 13; tags 21 and 29 follow for
                // fields 2 and 3.
                case 13:
                    this.minValue = Float.valueOf(input.readFloat());
                    break;
                case 21:
                    this.maxValue = Float.valueOf(input.readFloat());
                    break;
                case 29:
                    this.avgValue = Float.valueOf(input.readFloat());
                    break;
                default:
                    // Unrecognized tags are kept; a false result ends the loop.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.minValue != null) {
            output.writeFloat(1, this.minValue.floatValue());
        }
        if (this.maxValue != null) {
            output.writeFloat(2, this.maxValue.floatValue());
        }
        if (this.avgValue != null) {
            output.writeFloat(3, this.avgValue.floatValue());
        }
        // Unknown data follows the three floats.
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
            return copy();
    }

    public final Reading copy() {
        Reading copy;
        try {
            // Float is immutable, so the clone can share the field values.
            copy = (Reading) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        return copy;
    }
}
