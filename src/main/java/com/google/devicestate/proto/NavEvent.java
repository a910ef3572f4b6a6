/*
 * Holds a single optional navigation item and converts it to and from the protobuf wire format as
 * field 1. Parsing accepts only the item values 0 to 3 and 6 to 8; any other value, such as 4 or
 * 5, is rewound and kept as unknown field data so writeTo can emit it again after the known field.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.NanoEnumValue;

/**
 * Nano message holding a navigation item.
 */
public final class NavEvent extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    /**
     * Null means no item was read or set, and then neither the size nor the output includes field
     * 1.
     */
    @NanoEnumValue(NavItem.class)
    private Integer item = null;


    public NavEvent() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    private NavEvent readFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            // Only tag 8, field 1 as a varint, is known here; 0 means the input ran out.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    int value = input.getPosition();
                    try {
                        int enumValue = input.readInt32();
                        if ((enumValue >= 0 && enumValue <= 3) || (enumValue >= 6 && enumValue <= 8)) {
                            item = enumValue;
                        } else {
                            throw new IllegalArgumentException(new StringBuilder(39).append(enumValue)
                                    .append(" is not a valid enum NavItem").toString());
                        }
                    } catch (IllegalArgumentException e) {
                        // Unknown enum values are kept as unknown field data.
                        input.rewindToPosition(value);
                        storeUnknownField(input, tag);
                    }
                    continue;
                }
                default: {
                    // Other tags go to unknown field data; the loop stops on an end-group tag.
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
        // Starts from the base size of unknown fields and extensions, then adds the tag and varint
        // for item.
        int cachedSize = super.computeSerializedSize();
        if (item != null) {
            cachedSize += CodedOutputByteBufferNano.computeInt32Size(1, item);
        }
        return cachedSize;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return readFields(input);
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (item != null) {
            output.writeInt32(1, item);
        }
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
      return copy();
    }

    public final NavEvent copy() {
        NavEvent out = null;
        try {
            // A shallow copy is enough since item is an immutable Integer.
            out = (NavEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        return out;
    }
}
