/*
 * Holds a view setup of an enum mode, two nested messages (StereoSettings and Resolution) and a
 * label as protobuf fields 1 to 4, converted through the nano runtime. It also provides
 * validateStereoFormat, the range check that StereoSettings and Resolution call while reading
 * their format field. readFields accepts mode values 0 to 3, keeps rejected ones as unknown data,
 * and merges repeated nested fields into the existing objects. copy gives the clone its own nested
 * messages.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class ViewConfig extends ExtendableMessageNano implements Cloneable {

    public ViewConfig() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @NanoEnumValue(ViewMode.class)
    private Integer viewMode = null;
    private StereoSettings primary = null;
    private Resolution secondary = null;
    private String label = null;

    /** Returns the value unchanged if it is a valid StereoFormat, otherwise throws. */
    @NanoEnumValue(StereoFormat.class)
    public static int validateStereoFormat(int value) {
        // Accepts 0, 1 and 2. Callers catch the IllegalArgumentException, rewind, and store the
        // raw value as unknown data.
        switch (value) {
            case 0:
            case 1:
            case 2:
                return value;
            default:
                StringBuilder sb = new StringBuilder(44);
                sb.append(value);
                sb.append(" is not a valid enum StereoFormat");
                throw new IllegalArgumentException(sb.toString());
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.viewMode != null) {
            int viewMode2 = this.viewMode.intValue();
            computed += CodedOutputByteBufferNano.computeInt32Size(1, viewMode2);
        }
        if (this.primary != null) {
            StereoSettings primary2 = this.primary;
            // A nested message costs a tag byte, a length varint and the nested size. That size is
            // computed and cached here, then reused by writeMessage in writeTo.
            computed += CodedOutputByteBufferNano.computeMessageSize(2, primary2);
        }
        if (this.secondary != null) {
            Resolution secondary2 = this.secondary;
            computed += CodedOutputByteBufferNano.computeMessageSize(3, secondary2);
        }
        return this.label != null ? computed + CodedOutputByteBufferNano.computeStringSize(4, this.label) : computed;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws java.io.IOException {
        return readFields(in);
    }

    private ViewConfig readFields(CodedInputByteBufferNano in) throws java.io.IOException {
        while (true) {
            int tag = in.readTag();
            if (tag != 0) {
                if (tag == 8) {
                    // Saved so a rejected mode can be rewound and re-read as raw unknown data.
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
                            case 3:
                                break;
                            default:
                                StringBuilder sb = new StringBuilder(40);
                                sb.append(value);
                                sb.append(" is not a valid enum ViewMode");
                                throw new IllegalArgumentException(sb.toString());
                        }
                        // Only 0 to 3 reach here. A value such as 4 throws above, and viewMode
                        // keeps its previous value.
                        this.viewMode = value;
                    } catch (IllegalArgumentException e) {
                        // Invalid enum value: rewind and keep it as an unknown field
                        in.rewindToPosition(rawValue);
                        storeUnknownField(in, tag);
                    }
                } else if (tag == 18) {
                    // A second field-2 occurrence merges into the existing StereoSettings instead
                    // of replacing it, so fields missing from it keep their earlier values.
                    if (this.primary == null) {
                        this.primary = new StereoSettings();
                    }
                    in.readMessage(this.primary);
                } else if (tag == 26) {
                    if (this.secondary == null) {
                        this.secondary = new Resolution();
                    }
                    in.readMessage(this.secondary);
                } else if (tag != 34) {
                    if (!super.storeUnknownField(in, tag)) {
                        return this;
                    }
                } else {
                    this.label = in.readString();
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano out) throws java.io.IOException {
        if (this.viewMode != null) {
            int i = this.viewMode.intValue();
            out.writeInt32(1, i);
        }
        if (this.primary != null) {
            StereoSettings stereoSettings = this.primary;
            out.writeMessage(2, stereoSettings);
        }
        if (this.secondary != null) {
            Resolution resolution = this.secondary;
            out.writeMessage(3, resolution);
        }
        if (this.label != null) {
            out.writeString(4, this.label);
        }
        // Unknown data, including rejected modes, follows the known fields in the output.
        super.writeTo(out);
    }

    @Override
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final ViewConfig copy() {
        try {
            // Object.clone copies references, so primary and secondary are replaced with copies to
            // keep the clone's nested messages separate from the original's.
            ViewConfig result = (ViewConfig) super.clone();
            if (this.primary != null) {
                result.primary = this.primary.copy();
            }
            if (this.secondary != null) {
                result.secondary = this.secondary.copy();
            }
            return result;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
