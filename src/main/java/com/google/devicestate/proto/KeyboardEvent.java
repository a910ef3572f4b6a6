/*
 * Holds a keyboard event with ten optional fields, including nested KeyboardText and LabelSet
 * messages and two repeated string lists, and converts it to and from the protobuf wire format.
 * mergeFrom reads tags until the input ends, overwriting scalars, merging into nested messages and
 * appending to the string arrays, so repeated merges accumulate. computeSerializedSize and writeTo
 * walk the fields in the same order and skip the same null values, which keeps the predicted size
 * equal to the bytes written. Unrecognised enum values and unknown tags are kept as unknown field
 * data and re-emitted last; copy gives the clone its own nested messages and arrays.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.NanoEnumValue;

/**
 * Nano message describing a keyboard event.
 */
public final class KeyboardEvent extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    /**
     * Shared zero-length array handed out by emptyArray; volatile so a reference set lazily by one
     * thread is seen fully by others.
     */
    private static volatile KeyboardEvent[] EMPTY;

    private Long timestamp = null;
    @NanoEnumValue(KeyboardEventType.class)
    private Integer type = null;
    private KeyboardText textEvent = null;
    private LabelSet details = null;
    /**
     * Starts as the library's shared empty array rather than null, so an unset list serializes to
     * nothing.
     */
    private String[] pressedKeys = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
    private String[] modifiers = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
    private String label = null;
    @NanoEnumValue(KeyboardInputType.class)
    private Integer inputType = null;
    private String sourceId = null;
    private Integer count = null;


    public KeyboardEvent() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    private KeyboardEvent readFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            // Tags encode (field << 3) | wire type: 8, 16, 64 and 80 are varints for fields 1, 2,
            // 8 and 10, while 26, 34, 42, 50, 58 and 74 are length-delimited fields 3 to 7 and 9.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    timestamp = input.readInt64();
                    continue;
                }
                case 16: {
                    // Accepted type values are 0 to 8, 1000, 1001, 2000 and 3000 to 3002; anything
                    // else, negatives included, is rewound to this position and stored raw under
                    // tag 16.
                    int value = input.getPosition();
                    try {
                        int enumValue = input.readInt32();
                        if ((enumValue >= 0 && enumValue <= 8) || enumValue == 1000 || enumValue == 1001
                                || enumValue == 2000 || (enumValue >= 3000 && enumValue <= 3002)) {
                            type = enumValue;
                        } else {
                            throw new IllegalArgumentException(new StringBuilder(49).append(enumValue)
                                    .append(" is not a valid enum KeyboardEventType").toString());
                        }
                    } catch (IllegalArgumentException e) {
                        // Unknown enum values are kept as unknown field data.
                        input.rewindToPosition(value);
                        storeUnknownField(input, tag);
                    }
                    continue;
                }
                case 26: {
                    // A second occurrence of field 3 merges into the existing KeyboardText instead
                    // of replacing it, following protobuf merge rules for nested messages.
                    if (textEvent == null) {
                        textEvent = new KeyboardText();
                    }
                    input.readMessage((com.google.protobuf.nano.ExtendableMessageNano)textEvent);
                    continue;
                }
                case 34: {
                    if (details == null) {
                        details = new LabelSet();
                    }
                    input.readMessage((com.google.protobuf.nano.ExtendableMessageNano)details);
                    continue;
                }
                case 42: {
                    // Counts how many consecutive field-5 entries start here, so they can all be
                    // read in one pass into a single grown array.
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    // Existing keys are kept and the new ones appended; for example two held keys
                    // plus three incoming entries give a length-5 array, with reading starting at
                    // index 2.
                    int i = pressedKeys == null ? 0 : pressedKeys.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(pressedKeys, 0, newArray, 0, i);
                    }
                    // Every element but the last is followed by reading the next tag, which the
                    // count above guarantees is another 42; the last is read without one so the
                    // outer loop sees the next real tag.
                    while (i < newArray.length - 1) {
                        newArray[i] = input.readString();
                        input.readTag();
                        i++;
                    }
                    newArray[i] = input.readString();
                    pressedKeys = newArray;
                    continue;
                }
                case 50: {
                    // Same append scheme as field 5, for the repeated modifiers under tag 50.
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    int i = modifiers == null ? 0 : modifiers.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(modifiers, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = input.readString();
                        input.readTag();
                        i++;
                    }
                    newArray[i] = input.readString();
                    modifiers = newArray;
                    continue;
                }
                case 58: {
                    label = input.readString();
                    continue;
                }
                case 64: {
                    // Only 0 and 1 are accepted for inputType; other values are rewound and kept
                    // as unknown data under tag 64.
                    int value = input.getPosition();
                    try {
                        int enumValue = input.readInt32();
                        if (enumValue == 0 || enumValue == 1) {
                            inputType = enumValue;
                        } else {
                            throw new IllegalArgumentException(new StringBuilder(49).append(enumValue)
                                    .append(" is not a valid enum KeyboardInputType").toString());
                        }
                    } catch (IllegalArgumentException e) {
                        input.rewindToPosition(value);
                        storeUnknownField(input, tag);
                    }
                    continue;
                }
                case 74: {
                    sourceId = input.readString();
                    continue;
                }
                case 80: {
                    count = input.readInt32();
                    continue;
                }
                default: {
                    // storeUnknownField returns false on an end-group tag, which ends this
                    // message's parse.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }

    /**
     * Lazily creates the shared empty array with double-checked locking on the library's common
     * init lock, so every caller gets the same instance.
     */
    public static KeyboardEvent[] emptyArray() {
        if (EMPTY == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (EMPTY == null) {
                    EMPTY = new KeyboardEvent[0];
                }
            }
        }
        return EMPTY;
    }

    @Override
    protected final int computeSerializedSize() {
        int cachedSize = super.computeSerializedSize();
        if (timestamp != null) {
            cachedSize += CodedOutputByteBufferNano.computeInt64Size(1, timestamp);
        }
        if (type != null) {
            cachedSize += CodedOutputByteBufferNano.computeInt32Size(2, type);
        }
        if (textEvent != null) {
            cachedSize += CodedOutputByteBufferNano.computeMessageSize(3, textEvent);
        }
        if (details != null) {
            cachedSize += CodedOutputByteBufferNano.computeMessageSize(4, details);
        }
        // Each non-null element costs its length-prefixed string size plus one tag byte, since tag
        // 42 fits in a single varint byte; for ["a", "bc"] that is 2 + 3 + 2 = 7 bytes, and null
        // elements add nothing, matching writeTo.
        if (pressedKeys != null && pressedKeys.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < pressedKeys.length; i++) {
                String element = pressedKeys[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            cachedSize += dataSize;
            cachedSize += 1 * dataCount;
        }
        // Same sizing as pressedKeys; tag 50 also fits in one byte.
        if (modifiers != null && modifiers.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < modifiers.length; i++) {
                String element = modifiers[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            cachedSize += dataSize;
            cachedSize += 1 * dataCount;
        }
        if (label != null) {
            cachedSize += CodedOutputByteBufferNano.computeStringSize(7, label);
        }
        if (inputType != null) {
            cachedSize += CodedOutputByteBufferNano.computeInt32Size(8, inputType);
        }
        if (sourceId != null) {
            cachedSize += CodedOutputByteBufferNano.computeStringSize(9, sourceId);
        }
        if (count != null) {
            cachedSize += CodedOutputByteBufferNano.computeInt32Size(10, count);
        }
        return cachedSize;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return readFields(input);
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // Fields are written in ascending field-number order, skipping nulls exactly as
        // computeSerializedSize does.
        if (timestamp != null) {
            output.writeInt64(1, timestamp);
        }
        if (type != null) {
            output.writeInt32(2, type);
        }
        if (textEvent != null) {
            output.writeMessage(3, textEvent);
        }
        if (details != null) {
            output.writeMessage(4, details);
        }
        // Each element is written as its own tagged field-5 entry rather than packed, which is the
        // form readFields reads back.
        if (pressedKeys != null && pressedKeys.length > 0) {
            for (int i = 0; i < pressedKeys.length; i++) {
                String element = pressedKeys[i];
                if (element != null) {
                    output.writeString(5, element);
                }
            }
        }
        if (modifiers != null && modifiers.length > 0) {
            for (int i = 0; i < modifiers.length; i++) {
                String element = modifiers[i];
                if (element != null) {
                    output.writeString(6, element);
                }
            }
        }
        if (label != null) {
            output.writeString(7, label);
        }
        if (inputType != null) {
            output.writeInt32(8, inputType);
        }
        if (sourceId != null) {
            output.writeString(9, sourceId);
        }
        if (count != null) {
            output.writeInt32(10, count);
        }
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
      return copy();
    }

    public final KeyboardEvent copy() {
        KeyboardEvent out = null;
        try {
            // super.clone is a shallow copy, so the mutable nested messages and arrays are
            // replaced below; strings and boxed numbers are immutable and can stay shared.
            out = (KeyboardEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not expected to run.
            throw new AssertionError(e);
        }
        if (textEvent != null) {
            out.textEvent = textEvent.copy();
        }
        if (details != null) {
            out.details = details.copy();
        }
        // Empty arrays stay shared, since a zero-length array cannot be changed.
        if (pressedKeys != null && pressedKeys.length > 0) {
            out.pressedKeys = pressedKeys.clone();
        }
        if (modifiers != null && modifiers.length > 0) {
            out.modifiers = modifiers.clone();
        }
        return out;
    }
}
