/*
 * Protobuf nano message with an enum-valued exitType on field 1 and three optional int64 values on
 * fields 2 to 4, with null meaning absent. mergeFrom goes through readFields, which admits only 0
 * and 1 for exitType and keeps any other value, together with its tag, in the inherited
 * unknown-field data. computeSerializedSize and writeTo visit the fields in the same order and
 * then add the unknown fields, so the size and the output agree. copy returns super.clone(), which
 * shares the immutable boxed values.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class ExitInfo extends ExtendableMessageNano implements Cloneable {
    /**
     * Only 0 and 1 are accepted when parsing; see the switch in readFields.
     */
    @NanoEnumValue(ExitType.class)
    private Integer exitType = null;
    private Long startMillis = null;
    private Long endMillis = null;
    private Long durationMillis = null;

    public ExitInfo() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    // Enum values outside the known range are kept as unknown fields.
    private ExitInfo readFields(CodedInputByteBufferNano input) throws java.io.IOException {
        // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints, and a field that appears again
        // overwrites the earlier value.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            } else if (tag == 8) {
                // Offset just past the tag, kept so that a rejected value can be read again.
                int position = input.getPosition();
                try {
                    int value = input.readInt32();
                    // Example: 1 is stored, while 2 falls to default and its exception is caught
                    // below.
                    switch (value) {
                        case 0:
                        case 1:
                            this.exitType = Integer.valueOf(value);
                            break;
                        default:
                            StringBuilder sb = new StringBuilder(40);
                            sb.append(value);
                            sb.append(" is not a valid enum ExitType");
                            throw new IllegalArgumentException(sb.toString());
                    }
                } catch (IllegalArgumentException e) {
                    // Rewinds and stores the raw varint so writeTo later emits tag 8 with the
                    // rejected value; exitType is left unchanged.
                    input.rewindToPosition(position);
                    storeUnknownField(input, tag);
                }
            } else if (tag == 16) {
                // The int64 values are stored as read, with no check that relates start, end and
                // duration.
                this.startMillis = Long.valueOf(input.readInt64());
            } else if (tag == 24) {
                this.endMillis = Long.valueOf(input.readInt64());
            } else if (tag == 32) {
                this.durationMillis = Long.valueOf(input.readInt64());
            } else if (!super.storeUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.exitType != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.exitType.intValue());
        }
        if (this.startMillis != null) {
            // int64 uses a plain varint: 1000 takes 2 bytes plus the tag, while any negative value
            // takes 10 bytes plus the tag.
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.startMillis.longValue());
        }
        if (this.endMillis != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.endMillis.longValue());
        }
        return this.durationMillis != null ? size + CodedOutputByteBufferNano.computeInt64Size(4, this.durationMillis.longValue()) : size;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return readFields(input);
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws java.io.IOException {
        // Fields are written in the same order as computeSerializedSize sizes them.
        if (this.exitType != null) {
            codedOutputByteBufferNano.writeInt32(1, this.exitType.intValue());
        }
        if (this.startMillis != null) {
            codedOutputByteBufferNano.writeInt64(2, this.startMillis.longValue());
        }
        if (this.endMillis != null) {
            codedOutputByteBufferNano.writeInt64(3, this.endMillis.longValue());
        }
        if (this.durationMillis != null) {
            codedOutputByteBufferNano.writeInt64(4, this.durationMillis.longValue());
        }
        // Unknown fields, such as rejected exitType values, follow the known ones.
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final ExitInfo copy() {
        try {
            return (ExitInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
