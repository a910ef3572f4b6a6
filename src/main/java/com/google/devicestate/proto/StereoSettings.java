/*
 * Holds two int32 values and an enum format as protobuf fields 1 to 3, read and written through
 * the nano runtime. The format is checked with ViewConfig.validateStereoFormat while reading.
 * Out-of-range values are kept as unknown field data, so writeTo reproduces them. ViewConfig
 * embeds this message and copies it with copy.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class StereoSettings extends ExtendableMessageNano implements Cloneable {
    public StereoSettings() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    private Integer left = null;
    private Integer right = null;
    /**
     * Only 0, 1 or 2 are stored by readFields.
     */
    @NanoEnumValue(StereoFormat.class)
    private Integer format = null;

    @Override
    protected final int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.left != null) {
            int left2 = this.left.intValue();
            computed += CodedOutputByteBufferNano.computeInt32Size(1, left2);
        }
        if (this.right != null) {
            int right2 = this.right.intValue();
            computed += CodedOutputByteBufferNano.computeInt32Size(2, right2);
        }
        // Each set field adds a tag byte plus its varint, and each varint byte carries 7 bits:
        // left 64 adds 2 and right 200 adds 3.
        return this.format != null ? computed + CodedOutputByteBufferNano.computeInt32Size(3, this.format.intValue()) : computed;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws java.io.IOException {
        return readFields(in);
    }

    private StereoSettings readFields(CodedInputByteBufferNano in) throws java.io.IOException {
        while (true) {
            int tag = in.readTag();
            if (tag != 0) {
                if (tag == 8) {
                    this.left = Integer.valueOf(in.readInt32());
                } else if (tag == 16) {
                    this.right = Integer.valueOf(in.readInt32());
                } else if (tag != 24) {
                    if (!super.storeUnknownField(in, tag)) {
                        return this;
                    }
                } else {
                    int rawValue = in.getPosition();
                    try {
                        // validateStereoFormat throws for anything but 0 to 2. The catch then
                        // rewinds to the saved position, so the whole varint is stored as unknown
                        // data and format keeps its previous value.
                        this.format = Integer.valueOf(ViewConfig.validateStereoFormat(in.readInt32()));
                    } catch (IllegalArgumentException e) {
                        // Invalid enum value: rewind and keep it as an unknown field
                        in.rewindToPosition(rawValue);
                        storeUnknownField(in, tag);
                    }
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano out) throws java.io.IOException {
        if (this.left != null) {
            out.writeInt32(1, this.left.intValue());
        }
        if (this.right != null) {
            out.writeInt32(2, this.right.intValue());
        }
        if (this.format != null) {
            out.writeInt32(3, this.format.intValue());
        }
        super.writeTo(out);
    }

    @Override
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final StereoSettings copy() {
        try {
            // Only immutable Integers are held, so the shallow clone is independent of the
            // original.
            return (StereoSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
