/*
 * Nano protobuf message with an enum-checked int b as field 1 and a nested ds c as field 2.
 * mergeFrom parses through b(input), computeSerializedSize and writeTo handle the same two fields,
 * and clone returns the copy from e(). d() hands out one shared empty array of this type.
 */
package com.google.b.a.a;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class aa extends com.google.protobuf.nano.ExtendableMessageNano
        implements Cloneable {
    @NanoEnumValue(ab.class)
    private Integer b = null;
    private ds c = null;

    public aa() {
        super();
        unknownFieldData = null;
        cachedSize = -1;
    }

    /**
     * Tag 8 is field 1 as a varint and 18 is field 2 length-delimited; readTag returns 0 at end of
     * input, which stops the loop.
     */
    private aa b(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        for (; ; ) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    // Saved so an out-of-range value can be rewound and kept by storeUnknownField
                    // instead of being set on b; only 0, 1 and 2 are accepted, so 3 takes that
                    // path.
                    int position = input.getPosition();
                    try {
                        final int intValue = input.readInt32();
                        switch (intValue) {
                            case 0:
                            case 1:
                            case 2:
                                b = intValue;
                                break;
                            default:
                                throw new IllegalArgumentException(intValue + " is not a valid enum Role");
                        }
                    } catch (IllegalArgumentException e) {
                        input.rewindToPosition(position);
                        storeUnknownField(input, tag);
                        continue;
                    }
                    continue;
                }
                case 18: {
                    if (c == null)
                        c = new ds();
                    input.readMessage(c);
                    continue;
                }
                default: {
                    // A false result from storeUnknownField ends the parse; true loops for the
                    // next tag.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    /**
     * Double-checked lazy init: the unlocked null check skips the lock once set, and the second
     * check inside the lock keeps two threads from each creating one, so every caller gets the
     * same zero-length array.
     */
    public static aa[] d() {


        if (a == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (a == null) {
                    a = new aa[0];
                }
            }
        }
        return a;
    }

    /**
     * volatile so a thread passing the unlocked check sees the fully published array.
     */
    private static volatile aa[] a;

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (b != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, b);
        }
        if (c != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, c);
        }
        return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return b(input);
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (b != null) {
            output.writeInt32(1, b);
        }
        if (c != null) {
            output.writeMessage(2, c);
        }
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
        return e();
    }

    /**
     * Deep copies c through its d(); b is an immutable Integer left as super.clone() returns it. A
     * CloneNotSupportedException becomes an AssertionError.
     */
    public final aa e() {
        aa copy;
        try {
            copy = (aa) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        if (c != null) {
            copy.c = c.d();
        }
        return copy;
    }
}
