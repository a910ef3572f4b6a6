package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

/**
 * Four optional Reading messages at fields 1 to 4. A null one is skipped when sizing, writing and
 * copying.
 */
public final class SensorData extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    private Reading primary = null;

    private Reading secondary = null;

    private Reading tertiary = null;

    private Reading quaternary = null;

    public SensorData() {
        r = null;
        s = -1;
    }

    @Override
    protected final int a() {
        int size = super.a();
        // Each check here must mirror one in writeTo, with the same field number, or the size
        // disagrees with the bytes written.
        if (this.primary != null) {
            size += CodedOutputByteBufferNano.c(1, this.primary);
        }
        if (this.secondary != null) {
            size += CodedOutputByteBufferNano.c(2, this.secondary);
        }
        if (this.tertiary != null) {
            size += CodedOutputByteBufferNano.c(3, this.tertiary);
        }
        if (this.quaternary != null) {
            size += CodedOutputByteBufferNano.c(4, this.quaternary);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Tags 10, 18, 26 and 34 are fields 1 to 4 with wire type 2, e.g. 4 << 3 | 2 = 34.
                // A Reading already present is reused, so a repeated field merges rather than
                // replaces.
                case 10:
                    if (this.primary == null) {
                        this.primary = new Reading();
                    }
                    input.readMessage(this.primary);
                    break;
                case 18:
                    if (this.secondary == null) {
                        this.secondary = new Reading();
                    }
                    input.readMessage(this.secondary);
                    break;
                case 26:
                    if (this.tertiary == null) {
                        this.tertiary = new Reading();
                    }
                    input.readMessage(this.tertiary);
                    break;
                case 34:
                    if (this.quaternary == null) {
                        this.quaternary = new Reading();
                    }
                    input.readMessage(this.quaternary);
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
            throws CodedOutputByteBufferNano.OutOfSpaceException {
        // Fields are written in ascending order, each only when set, then super.writeTo.
        if (this.primary != null) {
            output.a(1, this.primary);
        }
        if (this.secondary != null) {
            output.a(2, this.secondary);
        }
        if (this.tertiary != null) {
            output.a(3, this.tertiary);
        }
        if (this.quaternary != null) {
            output.a(4, this.quaternary);
        }
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano b() {
            return copy();
    }

    @Override
    public final MessageNano c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public final SensorData copy() {
        SensorData copy;
        try {
            copy = (SensorData) super.b();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        // Each Reading is copied separately, so changing a nested reading in the copy never
        // reaches the original.
        if (this.primary != null) {
            copy.primary = this.primary.copy();
        }
        if (this.secondary != null) {
            copy.secondary = this.secondary.copy();
        }
        if (this.tertiary != null) {
            copy.tertiary = this.tertiary.copy();
        }
        if (this.quaternary != null) {
            copy.quaternary = this.quaternary.copy();
        }
        return copy;
    }
}
