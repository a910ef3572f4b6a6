/*
 * Holds five optional enum-valued settings as a protobuf nano message, each an int32 on field
 * numbers 1 to 5, with null meaning the field is absent. mergeFrom hands parsing to readFields,
 * which accepts only 0, 1 and 2 for every field and moves any other value into the unknown-field
 * data inherited from ExtendableMessageNano. computeSerializedSize and writeTo walk the same
 * fields in the same order, skip nulls and add the unknown fields through the superclass, so the
 * reported size matches the bytes written. copy returns the result of super.clone().
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class DeviceSettings extends ExtendableMessageNano implements Cloneable {
    /**
     * Field 1, read from tag 8. Like the other four fields, it stays null until a value in 0..2 is
     * parsed, and a null field is neither sized nor written.
     */
    @NanoEnumValue(LabelsState.class)
    private Integer labelsState = null;
    @NanoEnumValue(ComfortModeState.class)
    private Integer comfortModeState = null;
    @NanoEnumValue(StartConfiguration.class)
    private Integer startConfiguration = null;
    @NanoEnumValue(GuestMode.class)
    private Integer guestMode = null;
    @NanoEnumValue(HumanScaleMode.class)
    private Integer humanScaleMode = null;

    /**
     * cachedSize -1 tells the library that no serialized size has been computed yet.
     */
    public DeviceSettings() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    // Enum values outside the known range are kept as unknown fields.
    private DeviceSettings readFields(CodedInputByteBufferNano input) throws java.io.IOException {
        // Each pass reads one tag, where tag = field number × 8 + wire type, so 8, 16, 24, 32 and
        // 40 are fields 1 to 5 as varints; a field that appears twice keeps the later value.
        while (true) {
            int tag = input.readTag();
            // readTag returns 0 at the end of input, which ends the parse normally.
            if (tag == 0) {
                break;
            } else if (tag == 8) {
                // Remembers the offset just past the tag so that a rejected value can be read
                // again as raw data.
                int position = input.getPosition();
                try {
                    int value = input.readInt32();
                    // Example: value 1 is stored as labelsState, while value 3 or any negative
                    // number reaches default, and its exception is caught below.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            this.labelsState = Integer.valueOf(value);
                            break;
                        default:
                            StringBuilder sb = new StringBuilder(43);
                            sb.append(value);
                            sb.append(" is not a valid enum LabelsState");
                            throw new IllegalArgumentException(sb.toString());
                    }
                } catch (IllegalArgumentException e) {
                    // Rewinding lets storeUnknownField consume the same varint again and keep it
                    // with tag 8 in unknownFieldData, so writeTo emits it again later; labelsState
                    // keeps whatever value it already held.
                    input.rewindToPosition(position);
                    storeUnknownField(input, tag);
                }
            } else if (tag == 16) {
                // Field 2 follows the same path as field 1: values 0 to 2 are stored and any other
                // value is kept as unknown data.
                int position = input.getPosition();
                try {
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            this.comfortModeState = Integer.valueOf(value);
                            break;
                        default:
                            StringBuilder sb = new StringBuilder(48);
                            sb.append(value);
                            sb.append(" is not a valid enum ComfortModeState");
                            throw new IllegalArgumentException(sb.toString());
                    }
                } catch (IllegalArgumentException e) {
                    input.rewindToPosition(position);
                    storeUnknownField(input, tag);
                }
            } else if (tag == 24) {
                // Field 3, startConfiguration, is checked against the same 0..2 range.
                int position = input.getPosition();
                try {
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            this.startConfiguration = Integer.valueOf(value);
                            break;
                        default:
                            StringBuilder sb = new StringBuilder(50);
                            sb.append(value);
                            sb.append(" is not a valid enum StartConfiguration");
                            throw new IllegalArgumentException(sb.toString());
                    }
                } catch (IllegalArgumentException e) {
                    input.rewindToPosition(position);
                    storeUnknownField(input, tag);
                }
            } else if (tag == 32) {
                // Field 4, guestMode, is checked against the same 0..2 range.
                int position = input.getPosition();
                try {
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            this.guestMode = Integer.valueOf(value);
                            break;
                        default:
                            StringBuilder sb = new StringBuilder(41);
                            sb.append(value);
                            sb.append(" is not a valid enum GuestMode");
                            throw new IllegalArgumentException(sb.toString());
                    }
                } catch (IllegalArgumentException e) {
                    input.rewindToPosition(position);
                    storeUnknownField(input, tag);
                }
            } else if (tag == 40) {
                // Field 5, humanScaleMode, is checked against the same 0..2 range.
                int position = input.getPosition();
                try {
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            this.humanScaleMode = Integer.valueOf(value);
                            break;
                        default:
                            StringBuilder sb = new StringBuilder(46);
                            sb.append(value);
                            sb.append(" is not a valid enum HumanScaleMode");
                            throw new IllegalArgumentException(sb.toString());
                    }
                } catch (IllegalArgumentException e) {
                    input.rewindToPosition(position);
                    storeUnknownField(input, tag);
                }
            } else if (!super.storeUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    protected final int computeSerializedSize() {
        // Starts from the superclass total, which covers the unknown fields stored by readFields.
        int size = super.computeSerializedSize();
        if (this.labelsState != null) {
            // Each present field costs one tag byte plus its varint: value 2 adds 2 bytes, while a
            // negative int32 would take 10 varint bytes, 11 in all.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.labelsState.intValue());
        }
        if (this.comfortModeState != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.comfortModeState.intValue());
        }
        if (this.startConfiguration != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.startConfiguration.intValue());
        }
        if (this.guestMode != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.guestMode.intValue());
        }
        // The last field is added in the return expression instead of in a final if block, with
        // the same result.
        return this.humanScaleMode != null ? size + CodedOutputByteBufferNano.computeInt32Size(5, this.humanScaleMode.intValue()) : size;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        // readFields merges into this instance, so fields absent from the input keep their current
        // values.
        return readFields(input);
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws java.io.IOException {
        // Known fields are written in field-number order, the same order computeSerializedSize
        // uses.
        if (this.labelsState != null) {
            codedOutputByteBufferNano.writeInt32(1, this.labelsState.intValue());
        }
        if (this.comfortModeState != null) {
            codedOutputByteBufferNano.writeInt32(2, this.comfortModeState.intValue());
        }
        if (this.startConfiguration != null) {
            codedOutputByteBufferNano.writeInt32(3, this.startConfiguration.intValue());
        }
        if (this.guestMode != null) {
            codedOutputByteBufferNano.writeInt32(4, this.guestMode.intValue());
        }
        if (this.humanScaleMode != null) {
            codedOutputByteBufferNano.writeInt32(5, this.humanScaleMode.intValue());
        }
        // Unknown fields, including rejected enum values, are written last, after the known
        // fields.
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final ExtendableMessageNano clone() {
        // Returns the same object that copy builds, typed as the base class.
        return copy();
    }

    public final DeviceSettings copy() {
        try {
            // super.clone() copies the field references, and because Integer is immutable, neither
            // object can change the other's values through them.
            return (DeviceSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not expected to run; wrapping it
            // spares callers a checked exception.
            throw new AssertionError(e);
        }
    }
}
