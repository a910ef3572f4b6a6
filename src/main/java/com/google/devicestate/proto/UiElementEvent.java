/*
 * Describes an interaction with a UI element through four optional fields, an enum-checked
 * element, a free int32 action, a name and a nested AssetEvent, and maps them to and from the
 * protobuf wire format. readFields overwrites scalar fields and merges repeated asset entries into
 * one AssetEvent, while computeSerializedSize and writeTo cover the same non-null fields in the
 * same order. Element values outside the accepted ranges become unknown field data. copy replaces
 * the shared AssetEvent with its own copy so the clone can change it independently.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.NanoEnumValue;

/**
 * Nano message describing an interaction with a UI element.
 */
public final class UiElementEvent extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    /**
     * Parsing stores only 0, 1, 1000 to 1007, 2000 to 2021 or 3000 to 3014; for example 1008 or
     * 2500 is kept as unknown data instead.
     */
    @NanoEnumValue(UiElement.class)
    private Integer element = null;
    /**
     * Plain int32 with no set of accepted values, unlike element.
     */
    private Integer action = null;
    private String name = null;
    private AssetEvent asset = null;


    public UiElementEvent() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    private UiElementEvent readFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            // 8 and 16 are varint fields 1 and 2, and 26 and 34 are the length-delimited name and
            // asset fields 3 and 4.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    int value = input.getPosition();
                    try {
                        int enumValue = input.readInt32();
                        if (enumValue == 0 || enumValue == 1
                                || (enumValue >= 1000 && enumValue <= 1007)
                                || (enumValue >= 2000 && enumValue <= 2021)
                                || (enumValue >= 3000 && enumValue <= 3014)) {
                            element = enumValue;
                        } else {
                            throw new IllegalArgumentException(new StringBuilder(41).append(enumValue)
                                    .append(" is not a valid enum UiElement").toString());
                        }
                    } catch (IllegalArgumentException e) {
                        // Unknown enum values are kept as unknown field data.
                        input.rewindToPosition(value);
                        storeUnknownField(input, tag);
                    }
                    continue;
                }
                case 16: {
                    action = input.readInt32();
                    continue;
                }
                case 26: {
                    name = input.readString();
                    continue;
                }
                case 34: {
                    // The AssetEvent is created on first use and later occurrences merge into it,
                    // so fields from earlier entries survive unless overwritten.
                    if (asset == null) {
                        asset = new AssetEvent();
                    }
                    input.readMessage((com.google.protobuf.nano.ExtendableMessageNano)asset);
                    continue;
                }
                default: {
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
        if (element != null) {
            cachedSize += CodedOutputByteBufferNano.computeInt32Size(1, element);
        }
        if (action != null) {
            cachedSize += CodedOutputByteBufferNano.computeInt32Size(2, action);
        }
        if (name != null) {
            cachedSize += CodedOutputByteBufferNano.computeStringSize(3, name);
        }
        if (asset != null) {
            // computeMessageSize counts the tag, the length prefix and the nested AssetEvent's own
            // serialized size.
            cachedSize += CodedOutputByteBufferNano.computeMessageSize(4, asset);
        }
        return cachedSize;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return readFields(input);
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (element != null) {
            output.writeInt32(1, element);
        }
        if (action != null) {
            output.writeInt32(2, action);
        }
        if (name != null) {
            output.writeString(3, name);
        }
        if (asset != null) {
            output.writeMessage(4, asset);
        }
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
      return copy();
    }

    public final UiElementEvent copy() {
        UiElementEvent out = null;
        try {
            out = (UiElementEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        // The shallow clone would share the mutable AssetEvent, so it gets its own copy; the
        // immutable Integer and String fields can stay shared.
        if (asset != null) {
            out.asset = asset.copy();
        }
        return out;
    }
}
