/*
 * Protobuf nano message holding a tutorial step enum as field 1 and a completion flag as field 2.
 * mergeFrom stores field 1 only for the values 0 to 2. Any other value is rewound, read again and
 * kept as unknown data, so writeTo does not lose it. computeSerializedSize and writeTo emit the
 * non-null fields in field order, followed by the unknown data, and copy clones the message.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class TutorialState extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    /**
     * Holds a Tutorial value, from 0 to 2 as accepted by mergeFrom; it stays null when never set.
     */
    @NanoEnumValue(Tutorial.class)
    private Integer step = null;

    /**
     * Null means absent, while false is still written.
     */
    private Boolean completed = null;

    public TutorialState() {
        unknownFieldData = null;
        // -1 means the serialized size is not yet computed.
        cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.step != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.step.intValue());
        }
        if (this.completed != null) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.completed.booleanValue());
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
                    // Saved so the varint can be read again if it is not a valid step.
                    int position = input.getPosition();
                    try {
                        int value = input.readInt32();
                        // Example: a read of 2 is stored, while 3 is outside the accepted range
                        // and throws.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                                this.step = value;
                                break;
                            default:
                                throw new IllegalArgumentException(new StringBuilder(40).append(value)
                                        .append(" is not a valid enum Tutorial").toString());
                        }
                    } catch (IllegalArgumentException e) {
                        // Out-of-range values are kept as unknown fields.
                        input.rewindToPosition(position);
                        // The rejected value is kept under tag 8 as unknown data, and step keeps
                        // its previous value.
                        storeUnknownField(input, tag);
                    }
                    break;
                case 16:
                    // Tag 16 is field 2 as a varint, and readBool treats any nonzero varint as
                    // true.
                    this.completed = input.readBool();
                    break;
                default:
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
        if (this.step != null) {
            output.writeInt32(1, this.step.intValue());
        }
        if (this.completed != null) {
            output.writeBool(2, this.completed.booleanValue());
        }
        // Unknown data, including rejected step values, is written last.
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
            return copy();
    }

    public final TutorialState copy() {
        TutorialState copy;
        try {
            // Both fields are immutable boxed values or null, so the clone needs no further
            // copying.
            copy = (TutorialState) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        return copy;
    }
}
