/*
 * Protobuf nano message with three optional boolean flags, fields 1 to 3, where null means unset.
 * mergeFrom reads varint tags 8, 16 and 24 into the flags and stores any other tag as unknown
 * data. computeSerializedSize and writeTo handle only non-null flags, in field order, before that
 * unknown data, and copy returns a new message through clone.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

public final class DeviceFlags extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    /**
     * Public, unlike the other two flags, so callers can set or clear it directly; null leaves it
     * out of the output, while false is still written.
     */
    public Boolean enabled = null;

    private Boolean visible = null;

    private Boolean locked = null;

    public DeviceFlags() {
        unknownFieldData = null;
        // -1 means the serialized size has not been computed yet.
        cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.enabled != null) {
            // The Boolean is unboxed here, and the null check above keeps that from throwing.
            size += CodedOutputByteBufferNano.computeBoolSize(1, this.enabled);
        }
        if (this.visible != null) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.visible);
        }
        if (this.locked != null) {
            size += CodedOutputByteBufferNano.computeBoolSize(3, this.locked);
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
                // Field 1 with the varint wire type gives 1*8+0 = 8; tags 16 and 24 follow the
                // same rule for fields 2 and 3.
                case 8:
                    this.enabled = input.readBool();
                    break;
                case 16:
                    this.visible = input.readBool();
                    break;
                case 24:
                    this.locked = input.readBool();
                    break;
                default:
                    // Unknown tags are stored for re-emission; a false result stops the loop.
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
        if (this.enabled != null) {
            output.writeBool(1, this.enabled);
        }
        if (this.visible != null) {
            output.writeBool(2, this.visible);
        }
        if (this.locked != null) {
            output.writeBool(3, this.locked);
        }
        // Unknown data goes after the three flags.
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
        return copy();
    }

    public final DeviceFlags copy() {
        DeviceFlags copy;
        try {
            copy = (DeviceFlags) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable.
            throw new AssertionError(e);
        }
        return copy;
    }
}
