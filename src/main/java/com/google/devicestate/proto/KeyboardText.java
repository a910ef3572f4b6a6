/*
 * Holds keyboard text input as four optional fields, an enum-checked type, an int32 length and two
 * strings, and reads and writes them in the protobuf wire format. readFields keeps the last
 * occurrence of each field, and computeSerializedSize and writeTo cover the same non-null fields
 * in field-number order so the size matches the output. A type outside the accepted values is
 * preserved as unknown field data rather than dropped. copy is a shallow clone, which is enough
 * because each of the four declared fields holds an immutable value.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.NanoEnumValue;

/**
 * Nano message describing keyboard text input.
 */
public final class KeyboardText extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    /**
     * Parsing stores only 0, 4 or 5 here; null means unset.
     */
    @NanoEnumValue(KeyboardTextType.class)
    private Integer type = null;
    private Integer length = null;
    private String text = null;
    private String language = null;


    public KeyboardText() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    private KeyboardText readFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            // 8 and 16 are varint fields 1 and 2, and 26 and 34 are length-delimited string fields
            // 3 and 4; 0 marks the end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // Saved so a rejected value, for example 2, can be re-read from here and kept
                    // whole as an unknown field under tag 8.
                    int value = input.getPosition();
                    try {
                        int enumValue = input.readInt32();
                        if (enumValue == 0 || enumValue == 4 || enumValue == 5) {
                            type = enumValue;
                        } else {
                            throw new IllegalArgumentException(new StringBuilder(48).append(enumValue)
                                    .append(" is not a valid enum KeyboardTextType").toString());
                        }
                    } catch (IllegalArgumentException e) {
                        // Unknown enum values are kept as unknown field data.
                        input.rewindToPosition(value);
                        storeUnknownField(input, tag);
                    }
                    continue;
                }
                case 16: {
                    length = input.readInt32();
                    continue;
                }
                case 26: {
                    text = input.readString();
                    continue;
                }
                case 34: {
                    language = input.readString();
                    continue;
                }
                default: {
                    // Any other tag is skipped into unknown field data; a false result means an
                    // end-group tag, which ends the message.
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
        if (length != null) {
            cachedSize += CodedOutputByteBufferNano.computeInt32Size(2, length);
        }
        if (text != null) {
            cachedSize += CodedOutputByteBufferNano.computeStringSize(3, text);
        }
        if (language != null) {
            cachedSize += CodedOutputByteBufferNano.computeStringSize(4, language);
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
        if (length != null) {
            output.writeInt32(2, length);
        }
        if (text != null) {
            output.writeString(3, text);
        }
        if (language != null) {
            output.writeString(4, language);
        }
        // Unknown fields, including rejected type values, are appended after the known ones.
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
      return copy();
    }

    public final KeyboardText copy() {
        KeyboardText out = null;
        try {
            out = (KeyboardText) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not expected to run.
            throw new AssertionError(e);
        }
        return out;
    }
}
