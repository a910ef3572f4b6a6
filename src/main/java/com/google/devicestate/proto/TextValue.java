/*
 * Wraps one optional string as protobuf field 1 and reads and writes it through the nano runtime.
 * Any tag other than 10 is kept as unknown field data and written back after the string.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

public final class TextValue extends ExtendableMessageNano implements Cloneable {
    public TextValue() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    private String text = null;

    @Override
    protected final int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        // A null text adds nothing; an empty string still adds 2 bytes, one tag and one zero
        // length.
        return this.text != null ? computed + CodedOutputByteBufferNano.computeStringSize(1, this.text) : computed;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws java.io.IOException {
        while (true) {
            int tag = in.readTag();
            if (tag != 0) {
                if (tag != 10) {
                    if (!super.storeUnknownField(in, tag)) {
                        return this;
                    }
                } else {
                    // If field 1 appears more than once, the last occurrence wins.
                    this.text = in.readString();
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano out) throws java.io.IOException {
        if (this.text != null) {
            out.writeString(1, this.text);
        }
        super.writeTo(out);
    }

    @Override
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final TextValue copy() {
        try {
            // The string is immutable, so the shallow clone shares nothing mutable.
            return (TextValue) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
