/*
 * Holds a display setting of five optional fields, each null until set, and converts it to and
 * from protobuf wire format through the nano runtime. computeSerializedSize and writeTo walk the
 * same fields in field-number order and then add the base class's unknown and extension data, so
 * the two must change together. readFields checks the two enum fields against their accepted
 * ranges and keeps rejected values as unknown data. copy gives the clone its own nested layout
 * message.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class DisplayConfig extends ExtendableMessageNano implements Cloneable {
    public DisplayConfig() {
        unknownFieldData = null;
        // -1 marks the serialized size as not yet computed.
        cachedSize = -1;
    }

    @NanoEnumValue(Mode.class)
    private Integer mode = null;
    private Layout config = null;
    private Long durationMillis = null;
    @NanoEnumValue(ForceHumanScale.class)
    private Integer forceHumanScale = null;
    private Double ratio = null;

    @Override
    protected final int computeSerializedSize() {
        // Each set field adds its tag byte plus its value: mode 2 adds 2, durationMillis 300 adds
        // 3 (two varint bytes) and a set ratio adds 9. A negative int32 is sign-extended to 10
        // bytes, so it adds 11.
        int computed = super.computeSerializedSize();
        if (this.mode != null) {
            int mode2 = this.mode.intValue();
            computed += CodedOutputByteBufferNano.computeInt32Size(1, mode2);
        }
        if (this.config != null) {
            Layout config2 = this.config;
            computed += CodedOutputByteBufferNano.computeMessageSize(2, config2);
        }
        if (this.durationMillis != null) {
            long duration = this.durationMillis.longValue();
            computed += CodedOutputByteBufferNano.computeInt64Size(3, duration);
        }
        if (this.forceHumanScale != null) {
            int forceScale = this.forceHumanScale.intValue();
            computed += CodedOutputByteBufferNano.computeInt32Size(4, forceScale);
        }
        return this.ratio != null ? computed + CodedOutputByteBufferNano.computeDoubleSize(5, this.ratio.doubleValue()) : computed;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws java.io.IOException {
        return readFields(in);
    }

    private DisplayConfig readFields(CodedInputByteBufferNano in) throws java.io.IOException {
        while (true) {
            // Tags are (field << 3) | wire type: 8, 24 and 32 are varint fields 1, 3 and 4, 18 is
            // length-delimited field 2, and 41 is 8-byte field 5. A 0 tag ends the input or the
            // nested message.
            int tag = in.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // Saved so a rejected mode can be rewound and re-read whole.
                    int mode2 = in.getPosition();
                    try {
                        int mode3 = in.readInt32();
                        switch (mode3) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                this.mode = mode3;
                                // Continues the outer loop. Every inner path either continues or
                                // throws, so case 8 never falls through into case 18.
                                continue;
                            default:
                                StringBuilder sb = new StringBuilder(36);
                                sb.append(mode3);
                                sb.append(" is not a valid enum Mode");
                                throw new IllegalArgumentException(sb.toString());
                        }
                    } catch (IllegalArgumentException e) {
                        // Invalid enum value: rewind and keep it as an unknown field
                        in.rewindToPosition(mode2);
                        // Stores the raw varint as unknown data. A value such as 7 is then written
                        // back by super.writeTo, while mode keeps its previous value.
                        storeUnknownField(in, tag);
                        break;
                    }
                case 18:
                    // A repeated field 2 merges into the existing Layout instead of replacing it.
                    if (this.config == null) {
                        this.config = new Layout();
                    }
                    in.readMessage(this.config);
                    break;
                case 24:
                    this.durationMillis = Long.valueOf(in.readInt64());
                    break;
                case 32:
                    int rawValue = in.getPosition();
                    try {
                        int value = in.readInt32();
                        switch (value) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            default:
                                StringBuilder sb2 = new StringBuilder(47);
                                sb2.append(value);
                                sb2.append(" is not a valid enum ForceHumanScale");
                                throw new IllegalArgumentException(sb2.toString());
                        }
                        // Reached only for 0, 1 or 2; other values throw first and are kept as
                        // unknown data below.
                        this.forceHumanScale = value;
                    } catch (IllegalArgumentException e2) {
                        in.rewindToPosition(rawValue);
                        storeUnknownField(in, tag);
                    }
                    break;
                case 41:
                    this.ratio = Double.valueOf(in.readDouble());
                    break;
                default:
                    // A false return ends parsing with the fields read so far.
                    if (!super.storeUnknownField(in, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano out) throws java.io.IOException {
        if (this.mode != null) {
            int i = this.mode.intValue();
            out.writeInt32(1, i);
        }
        if (this.config != null) {
            Layout layout = this.config;
            out.writeMessage(2, layout);
        }
        if (this.durationMillis != null) {
            out.writeInt64(3, this.durationMillis.longValue());
        }
        if (this.forceHumanScale != null) {
            int i2 = this.forceHumanScale.intValue();
            out.writeInt32(4, i2);
        }
        if (this.ratio != null) {
            out.writeDouble(5, this.ratio.doubleValue());
        }
        super.writeTo(out);
    }

    @Override
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final DisplayConfig copy() {
        try {
            // Object.clone copies references. config is mutable, so it is replaced with its own
            // copy, while the boxed numbers can be shared.
            DisplayConfig result = (DisplayConfig) super.clone();
            if (this.config != null) {
                result.config = this.config.copy();
            }
            return result;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
