/*
 * Protobuf nano message with an enum-typed quality (field 1), a bool enabled (field 2) and an
 * int32 priority (field 3). mergeFrom delegates to readFields, which reads tags until the input
 * ends, using an if chain in place of a switch. computeSerializedSize and writeTo cover the same
 * non-null fields in field order. A quality value that QualityConverter.convert rejects with
 * IllegalArgumentException is rewound and kept as an unknown field, so the parse does not fail.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class QualityOptions
        extends com.google.protobuf.nano.ExtendableMessageNano
        implements Cloneable {
    @NanoEnumValue(Quality.class)
    private Integer quality = null;
    private Boolean enabled = null;
    private Integer priority = null;

    public QualityOptions() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    private QualityOptions readFields(com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag == 8) {
                    // The position is saved before the varint so a rejected value can be re-read
                    // whole into the unknown fields.
                    int position = input.getPosition();
                    try {
                        this.quality = QualityConverter.convert(input.readInt32());
                    } catch (IllegalArgumentException e) {
                        // Rewind and keep the unrecognised value as an unknown field.
                        input.rewindToPosition(position);
                        storeUnknownField(input, tag);
                    }
                } else if (tag == 16) {
                    this.enabled = input.readBool();
                } else if (tag != 24) {
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.priority = input.readInt32();
                }
            } else {
                return this;
            }
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.quality != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.quality.intValue());
        }
        if (this.enabled != null) {
            // A set bool costs two bytes here: one tag byte and one value byte.
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.enabled.booleanValue());
        }
        if (this.priority != null) {
            return size + CodedOutputByteBufferNano.computeInt32Size(3, this.priority.intValue());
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
        if (this.quality != null) {
            output.writeInt32(1, this.quality.intValue());
        }
        if (this.enabled != null) {
            output.writeBool(2, this.enabled.booleanValue());
        }
        if (this.priority != null) {
            output.writeInt32(3, this.priority.intValue());
        }
        // Unknown fields, including rejected quality values, are written last.
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
        return copy();
    }

    public final QualityOptions copy() {
        try {
            // All fields are immutable boxed values, so the shallow clone is a full copy.
            return (QualityOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
