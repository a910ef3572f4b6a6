/*
 * Holds an event record of an enum reason, an int32 code and a string message as protobuf fields 1
 * to 3, read and written through the nano runtime. readFields accepts only reason values 0 to 2
 * and keeps others as unknown field data, so they are written back unchanged. The other fields are
 * stored as read. emptyArray shares one zero-length array for repeated uses of this message.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class ShutdownEvent extends ExtendableMessageNano implements Cloneable {
    /**
     * volatile pairs with the lock in emptyArray so the lock-free check sees a fully built array.
     */
    private static volatile ShutdownEvent[] cachedArray;

    public static ShutdownEvent[] emptyArray() {
        if (cachedArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedArray == null) {
                    cachedArray = new ShutdownEvent[0];
                }
            }
        }
        return cachedArray;
    }

    public ShutdownEvent() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @NanoEnumValue(ShutdownReason.class)
    private Integer reason = null;
    private Integer code = null;
    private String message = null;

    @Override
    protected final int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        if (this.reason != null) {
            int reason2 = this.reason.intValue();
            computed += CodedOutputByteBufferNano.computeInt32Size(1, reason2);
        }
        if (this.code != null) {
            int code2 = this.code.intValue();
            computed += CodedOutputByteBufferNano.computeInt32Size(2, code2);
        }
        // Example: reason 1, code 404 and message "disk" cost 2 + 3 + 6 = 11 bytes on top of the
        // base size.
        return this.message != null ? computed + CodedOutputByteBufferNano.computeStringSize(3, this.message) : computed;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws java.io.IOException {
        return readFields(in);
    }

    private ShutdownEvent readFields(CodedInputByteBufferNano in) throws java.io.IOException {
        while (true) {
            int tag = in.readTag();
            if (tag != 0) {
                if (tag == 8) {
                    // Position before the varint, so a rejected value can be rewound and stored
                    // whole.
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
                            default:
                                StringBuilder sb = new StringBuilder(46);
                                sb.append(value);
                                sb.append(" is not a valid enum ShutdownReason");
                                throw new IllegalArgumentException(sb.toString());
                        }
                        // Only 0, 1 and 2 reach here. A rejected value such as 9 leaves reason at
                        // its previous value, which is null if it was never set.
                        this.reason = value;
                    } catch (IllegalArgumentException e) {
                        // Invalid enum value: rewind and keep it as an unknown field
                        in.rewindToPosition(rawValue);
                        storeUnknownField(in, tag);
                    }
                } else if (tag != 16) {
                    if (tag != 26) {
                        // A false return from storeUnknownField ends parsing with the fields read
                        // so far.
                        if (!super.storeUnknownField(in, tag)) {
                            return this;
                        }
                    } else {
                        this.message = in.readString();
                    }
                } else {
                    this.code = Integer.valueOf(in.readInt32());
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano out) throws java.io.IOException {
        if (this.reason != null) {
            int i = this.reason.intValue();
            out.writeInt32(1, i);
        }
        if (this.code != null) {
            int i2 = this.code.intValue();
            out.writeInt32(2, i2);
        }
        if (this.message != null) {
            out.writeString(3, this.message);
        }
        // Unknown data, including rejected reason values, is written after the known fields.
        super.writeTo(out);
    }

    @Override
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final ShutdownEvent copy() {
        try {
            // All known fields are immutable, so the shallow clone shares nothing mutable among
            // them.
            return (ShutdownEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
