/*
 * Protobuf nano message with eight optional 32-bit integer fields. Field 1 holds a value of the
 * Source enum, and fields 2 to 8 are plain counts. mergeFrom reads each field by its tag but
 * accepts field 1 only for the values 0 to 4. Any other value is read again and kept as unknown
 * data, so it still round-trips through writeTo. computeSerializedSize and writeTo handle only
 * non-null fields, in field-number order, followed by the unknown data, and copy clones the
 * message.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class Diagnostics extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {
    /**
     * Marks this integer as holding a Source value; mergeFrom only ever assigns 0 through 4 to it.
     */
    @NanoEnumValue(Source.class)
    private Integer source = null;

    /**
     * For this and each count below, null means unset, while a set 0 is still serialized.
     */
    private Integer retries = null;

    private Integer timeouts = null;

    private Integer drops = null;

    private Integer resets = null;

    private Integer errors = null;

    private Integer warnings = null;

    private Integer failures = null;

    public Diagnostics() {
        unknownFieldData = null;
        // -1 means the serialized size is not yet known.
        cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.source != null) {
            // Negative int32 values are sized as ten-byte varints, as the protobuf encoding of
            // int32 requires.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.source.intValue());
        }
        if (this.retries != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.retries.intValue());
        }
        if (this.timeouts != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.timeouts.intValue());
        }
        if (this.drops != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.drops.intValue());
        }
        if (this.resets != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.resets.intValue());
        }
        if (this.errors != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.errors.intValue());
        }
        if (this.warnings != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.warnings.intValue());
        }
        if (this.failures != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.failures.intValue());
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
                    // The position is saved before reading so the same varint can be read again if
                    // it is not a valid Source value.
                    int position = input.getPosition();
                    try {
                        int value = input.readInt32();
                        // Example: a read of 3 is stored in source, while 7 falls to the default
                        // case and throws.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.source = value;
                                break;
                            default:
                                // The exception only moves control to the catch block below and
                                // never leaves this method.
                                throw new IllegalArgumentException(new StringBuilder(38).append(value)
                                        .append(" is not a valid enum Source").toString());
                        }
                    } catch (IllegalArgumentException e) {
                        // Out-of-range values are kept as unknown fields.
                        input.rewindToPosition(position);
                        // After the rewind, the original tag 8 and its raw varint are stored as
                        // unknown data, so writeTo re-emits a 7 unchanged and source keeps
                        // whatever value it had before.
                        storeUnknownField(input, tag);
                    }
                    break;
                case 16:
                    // Fields 2 to 8 use the varint tags 16 through 64, that is field*8, and their
                    // values are not range-checked.
                    this.retries = Integer.valueOf(input.readInt32());
                    break;
                case 24:
                    this.timeouts = Integer.valueOf(input.readInt32());
                    break;
                case 32:
                    this.drops = Integer.valueOf(input.readInt32());
                    break;
                case 40:
                    this.resets = Integer.valueOf(input.readInt32());
                    break;
                case 48:
                    this.errors = Integer.valueOf(input.readInt32());
                    break;
                case 56:
                    this.warnings = Integer.valueOf(input.readInt32());
                    break;
                case 64:
                    this.failures = Integer.valueOf(input.readInt32());
                    break;
                default:
                    // Any other tag is stored as unknown data; a false result returns the message
                    // as parsed so far.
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
        if (this.source != null) {
            output.writeInt32(1, this.source.intValue());
        }
        if (this.retries != null) {
            output.writeInt32(2, this.retries.intValue());
        }
        if (this.timeouts != null) {
            output.writeInt32(3, this.timeouts.intValue());
        }
        if (this.drops != null) {
            output.writeInt32(4, this.drops.intValue());
        }
        if (this.resets != null) {
            output.writeInt32(5, this.resets.intValue());
        }
        if (this.errors != null) {
            output.writeInt32(6, this.errors.intValue());
        }
        if (this.warnings != null) {
            output.writeInt32(7, this.warnings.intValue());
        }
        if (this.failures != null) {
            output.writeInt32(8, this.failures.intValue());
        }
        // Unknown data, including rejected Source values, is written after the eight known fields.
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
            return copy();
    }

    public final Diagnostics copy() {
        Diagnostics copy;
        try {
            // A clone is enough here, since every field is an immutable Integer or null.
            copy = (Diagnostics) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        return copy;
    }
}
