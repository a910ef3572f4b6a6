/*
 * Protobuf nano message holding a power state enum as field 1 and a duration in milliseconds as
 * field 2, both optional. mergeFrom accepts field 1 only for the values 0 to 4 and keeps any other
 * value as unknown data by rewinding and reading it again. The duration is read without checks.
 * computeSerializedSize and writeTo emit only non-null fields, in field order, followed by the
 * unknown data, and copy clones the message.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class PowerStatus extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    /**
     * Holds a PowerStates value and is null until one is read; an out-of-range value read later
     * leaves it unchanged.
     */
    @NanoEnumValue(PowerStates.class)
    private Integer state = null;

    /**
     * A 64-bit varint field; null means absent, and 0 counts as set.
     */
    private Long durationMs = null;

    public PowerStatus() {
        unknownFieldData = null;
        // -1 marks the size as not yet computed.
        cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.state != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.state.intValue());
        }
        if (this.durationMs != null) {
            // The duration is sized as an int64 varint, so larger values take more bytes, up to
            // ten for negative values.
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.durationMs.longValue());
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
                case 8:
                    // The position is kept so an invalid enum varint can be reread as unknown
                    // data.
                    int position = input.getPosition();
                    try {
                        int value = input.readInt32();
                        // Example: a read of 4 is stored in state, while 5 reaches the default
                        // case and throws.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.state = value;
                                break;
                            default:
                                throw new IllegalArgumentException(new StringBuilder(43).append(value)
                                        .append(" is not a valid enum PowerStates").toString());
                        }
                    } catch (IllegalArgumentException e) {
                        // Out-of-range values are kept as unknown fields.
                        input.rewindToPosition(position);
                        // The rewound varint is stored under tag 8 as unknown data, so writeTo
                        // reproduces it after the known fields.
                        storeUnknownField(input, tag);
                    }
                    break;
                case 16:
                    // Tag 16 is field 2 with the varint wire type.
                    this.durationMs = Long.valueOf(input.readInt64());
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
            throws java.io.IOException {
        if (this.state != null) {
            output.writeInt32(1, this.state.intValue());
        }
        if (this.durationMs != null) {
            output.writeInt64(2, this.durationMs.longValue());
        }
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
            return copy();
    }

    public final PowerStatus copy() {
        PowerStatus copy;
        try {
            // Both fields are immutable boxed values, so a clone alone yields an independent copy.
            copy = (PowerStatus) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        return copy;
    }
}
