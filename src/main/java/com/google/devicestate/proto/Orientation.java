/*
 * Protobuf nano message with three optional doubles on fields 1 to 3, null meaning absent, which
 * Panorama nests as its field 4. Doubles travel as fixed 64-bit values, so each present field has
 * a constant encoded size. mergeFrom merges into the current object and keeps unknown tags, and
 * computeSerializedSize and writeTo follow the same field order before the unknown data.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

public final class Orientation extends ExtendableMessageNano implements Cloneable {
    private Double yaw = null;
    private Double pitch = null;
    private Double roll = null;

    public Orientation() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.yaw != null) {
            // Each double costs one tag byte plus 8 bytes, so all three fields present come to 27
            // bytes plus any unknown fields.
            size += CodedOutputByteBufferNano.computeDoubleSize(1, this.yaw.doubleValue());
        }
        if (this.pitch != null) {
            size += CodedOutputByteBufferNano.computeDoubleSize(2, this.pitch.doubleValue());
        }
        return this.roll != null ? size + CodedOutputByteBufferNano.computeDoubleSize(3, this.roll.doubleValue()) : size;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        // Tags 9, 17 and 25 are fields 1 to 3 with the fixed64 wire type; the same field sent as a
        // varint would not match and is kept as unknown.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            } else if (tag == 9) {
                this.yaw = Double.valueOf(input.readDouble());
            } else if (tag == 17) {
                this.pitch = Double.valueOf(input.readDouble());
            } else if (tag == 25) {
                this.roll = Double.valueOf(input.readDouble());
            } else if (!super.storeUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws java.io.IOException {
        if (this.yaw != null) {
            // The full 64-bit pattern is written, so NaN and the infinities survive a round trip.
            codedOutputByteBufferNano.writeDouble(1, this.yaw.doubleValue());
        }
        if (this.pitch != null) {
            codedOutputByteBufferNano.writeDouble(2, this.pitch.doubleValue());
        }
        if (this.roll != null) {
            codedOutputByteBufferNano.writeDouble(3, this.roll.doubleValue());
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final ExtendableMessageNano clone() {
        return copy();
    }

    /**
     * Panorama.copy calls this method so that its clone gets its own Orientation.
     */
    public final Orientation copy() {
        try {
            return (Orientation) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
