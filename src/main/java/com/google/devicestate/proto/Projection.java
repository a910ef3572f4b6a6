/*
 * Stores three optional int32 values as a protobuf nano message and converts them to and from the
 * wire format. mergeFrom hands parsing to readFields, which reads tags until the input ends.
 * computeSerializedSize and writeTo visit the same non-null fields in field-number order, so the
 * computed size matches the bytes written. The field named projection accepts only 0 to 4; any
 * other value is kept among the unknown fields, so a later write still carries it.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class Projection
        extends com.google.protobuf.nano.ExtendableMessageNano
        implements Cloneable {
    private Integer index = null;
    @NanoEnumValue(ProjectionType.class)
    private Integer projection = null;
    private Integer flags = null;

    public Projection() {
        // No unknown fields are stored yet, and -1 marks the cached serialized size as not yet
        // computed.
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    private Projection readFields(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            int value;
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0); tags 16 and 24 are fields 2
                // and 3 in the same way.
                case 8:
                    this.index = input.readInt32();
                    break;
                case 16:
                    // The position before the varint lets the catch rewind, so the rejected value
                    // is re-read whole into the unknown fields.
                    int position = input.getPosition();
                    try {
                        value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.projection = value;
                                break;
                            default:
                                StringBuilder sb = new StringBuilder(46);
                                sb.append(value);
                                sb.append(
                                        " is not a valid enum ProjectionType");
                                throw new IllegalArgumentException(
                                        sb.toString());
                        }
                        // Both this path and the catch end with break, so control never falls into
                        // case 24.
                        break;
                    } catch (IllegalArgumentException e) {
                        // Rewind and keep the unrecognised value as an unknown field.
                        input.rewindToPosition(position);
                        storeUnknownField(input, tag);
                        break;
                    }
                case 24:
                    this.flags = input.readInt32();
                    break;
                default:
                    // Unknown tags are kept; a false return means the tag ends a group, which ends
                    // this message too.
                    if (!super.storeUnknownField(input,
                                                              tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.index != null) {
            // Example: index 300 costs one tag byte plus a two-byte varint, 3 bytes; a negative
            // value is sign-extended to ten varint bytes, 11 in all.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.index.intValue());
        }
        if (this.projection != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.projection.intValue());
        }
        if (this.flags != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.flags.intValue());
        }
        return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return readFields(input);
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.index != null) {
            output.writeInt32(1, this.index.intValue());
        }
        if (this.projection != null) {
            output.writeInt32(2, this.projection.intValue());
        }
        if (this.flags != null) {
            output.writeInt32(3, this.flags.intValue());
        }
        // Unknown fields go after the known ones.
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
        return copy();
    }

    public final Projection copy() {
        try {
            // All fields are immutable boxed values, so the shallow clone is a full copy;
            // Cloneable is implemented, so the checked exception is rethrown as AssertionError.
            return (Projection) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
