/*
 * Holds four optional int32 values as protobuf fields 1 to 4 and reads and writes them through the
 * nano runtime. The third is an enum checked by ViewConfig.validateStereoFormat while reading;
 * out-of-range values are kept as unknown field data instead of being stored.
 * computeSerializedSize and writeTo cover the same fields in the same order, followed by the base
 * class's unknown and extension data.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class Resolution extends ExtendableMessageNano implements Cloneable {
    public Resolution() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    private Integer width = null;
    private Integer height = null;
    /**
     * Only 0, 1 or 2 are stored when reading; any other wire value goes to unknown data.
     */
    @NanoEnumValue(StereoFormat.class)
    private Integer format = null;
    private Integer depth = null;

    @Override
    protected final int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.width != null) {
            int width2 = this.width.intValue();
            computed += CodedOutputByteBufferNano.computeInt32Size(1, width2);
        }
        if (this.height != null) {
            int height2 = this.height.intValue();
            computed += CodedOutputByteBufferNano.computeInt32Size(2, height2);
        }
        if (this.format != null) {
            int format2 = this.format.intValue();
            computed += CodedOutputByteBufferNano.computeInt32Size(3, format2);
        }
        // Each set field adds one tag byte plus its varint: width 1920 adds 3. A negative depth
        // adds 11, because int32 is sign-extended to 10 bytes.
        return this.depth != null ? computed + CodedOutputByteBufferNano.computeInt32Size(4, this.depth.intValue()) : computed;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws java.io.IOException {
        return readFields(in);
    }

    private Resolution readFields(CodedInputByteBufferNano in) throws java.io.IOException {
        while (true) {
            int tag = in.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.width = Integer.valueOf(in.readInt32());
            } else if (tag == 16) {
                this.height = Integer.valueOf(in.readInt32());
            } else if (tag != 24) {
                if (tag != 32) {
                    if (!super.storeUnknownField(in, tag)) {
                        return this;
                    }
                } else {
                    this.depth = Integer.valueOf(in.readInt32());
                }
            } else {
                // Saved so an invalid format can be rewound and re-read whole as unknown data. For
                // example, value 5 is preserved on output while format keeps its previous value.
                int rawValue = in.getPosition();
                try {
                    this.format = Integer.valueOf(ViewConfig.validateStereoFormat(in.readInt32()));
                } catch (IllegalArgumentException e) {
                    // Invalid enum value: rewind and keep it as an unknown field
                    in.rewindToPosition(rawValue);
                    storeUnknownField(in, tag);
                }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano out) throws java.io.IOException {
        if (this.width != null) {
            out.writeInt32(1, this.width.intValue());
        }
        if (this.height != null) {
            out.writeInt32(2, this.height.intValue());
        }
        if (this.format != null) {
            out.writeInt32(3, this.format.intValue());
        }
        if (this.depth != null) {
            out.writeInt32(4, this.depth.intValue());
        }
        super.writeTo(out);
    }

    @Override
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final Resolution copy() {
        try {
            // The clone shares only immutable Integers, so no deeper copy is needed.
            return (Resolution) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
