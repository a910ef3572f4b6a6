/*
 * Holds an asset event as two optional fields, an enum-checked type (field 1) and a 64-bit size
 * (field 2), and moves it to and from the protobuf wire format through the nano runtime. mergeFrom
 * parses tags into the fields, and computeSerializedSize predicts the byte count that writeTo then
 * emits; both skip any field left null. A type value outside the accepted range is kept as unknown
 * field data, which the base class writes back after the known fields.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.NanoEnumValue;

/**
 * Nano message describing an asset event.
 */
public final class AssetEvent extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    /**
     * Null means unset; parsing stores only 0 to 10 here, and any other value goes to unknown
     * field data instead.
     */
    @NanoEnumValue(AssetType.class)
    private Integer type = null;
    private Long sizeBytes = null;


    public AssetEvent() {
        unknownFieldData = null;
        // -1 marks the serialized size as not yet computed.
        cachedSize = -1;
    }

    private AssetEvent readFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            // Each tag is (field number << 3) | wire type, so 8 is field 1 as a varint and 16 is
            // field 2 as a varint; 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // The start position is kept so a rejected value, for example 11 or a negative
                    // number, can be re-read from here as a raw unknown field.
                    int value = input.getPosition();
                    try {
                        int enumValue = input.readInt32();
                        if (enumValue >= 0 && enumValue <= 10) {
                            type = enumValue;
                        } else {
                            throw new IllegalArgumentException(new StringBuilder(41).append(enumValue)
                                    .append(" is not a valid enum AssetType").toString());
                        }
                    } catch (IllegalArgumentException e) {
                        // Unknown enum values are kept as unknown field data.
                        input.rewindToPosition(value);
                        storeUnknownField(input, tag);
                    }
                    continue;
                }
                case 16: {
                    // A later occurrence of field 2 overwrites the earlier one.
                    sizeBytes = input.readInt64();
                    continue;
                }
                default: {
                    // Any other tag is skipped into unknown field data; a false result means an
                    // end-group tag, which ends this message's parse.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int cachedSize = super.computeSerializedSize();
        if (type != null) {
            cachedSize += CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (sizeBytes != null) {
            cachedSize += CodedOutputByteBufferNano.computeInt64Size(2, sizeBytes);
        }
        return cachedSize;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return readFields(input);
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (type != null) {
            output.writeInt32(1, type);
        }
        if (sizeBytes != null) {
            output.writeInt64(2, sizeBytes);
        }
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
      return copy();
    }

    public final AssetEvent copy() {
        AssetEvent out = null;
        try {
            out = (AssetEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not expected to run.
            throw new AssertionError(e);
        }
        return out;
    }
}
