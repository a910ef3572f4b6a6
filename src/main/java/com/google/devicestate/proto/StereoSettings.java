package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

/**
 * left and right are plain ints. format is limited to the StereoFormat values 0 to 2.
 */
public final class StereoSettings extends ExtendableMessageNano implements Cloneable {
    public StereoSettings() {
        r = null;
        s = -1;
    }

    private Integer left = null;
    private Integer right = null;
    @NanoEnumValue(StereoFormat.class)
    private Integer format = null;

    @Override
    protected final int a() {
        int computed = super.a();
        if (this.left != null) {
            int left2 = this.left.intValue();
            computed += CodedOutputByteBufferNano.b(1, left2);
        }
        if (this.right != null) {
            int right2 = this.right.intValue();
            computed += CodedOutputByteBufferNano.b(2, right2);
        }
        return this.format != null ? computed + CodedOutputByteBufferNano.b(3, this.format.intValue()) : computed;
    }

    @Override
    public final MessageNano a(CodedInputByteBufferNano in) {
        return mergeFrom(in);
    }

    private StereoSettings mergeFrom(CodedInputByteBufferNano in) {
        while (true) {
            int tag = in.a();
            // Tags 8 and 16 are fields 1 and 2 as varints with no range check. Tag 24 is field 3.
            if (tag != 0) {
                if (tag == 8) {
                    this.left = Integer.valueOf(in.g());
                } else if (tag == 16) {
                    this.right = Integer.valueOf(in.g());
                } else if (tag != 24) {
                    if (!super.a(in, tag)) {
                        return this;
                    }
                } else {
                    // The check is ViewConfig.validateStereoFormat, so it accepts the same 0 to 2
                    // as Resolution.format. An out-of-range value leaves format unchanged.
                    int rawValue = in.p();
                    try {
                        this.format = Integer.valueOf(ViewConfig.validateStereoFormat(in.g()));
                    } catch (IllegalArgumentException e) {
                        // Invalid enum value: rewind and keep it as an unknown field
                        in.e(rawValue);
                        a(in, tag);
                    }
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void a(CodedOutputByteBufferNano out) throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (this.left != null) {
            out.a(1, this.left.intValue());
        }
        if (this.right != null) {
            out.a(2, this.right.intValue());
        }
        if (this.format != null) {
            out.a(3, this.format.intValue());
        }
        // Inherited data follows the three declared fields.
        super.a(out);
    }

    @Override
    public final ExtendableMessageNano b() {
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

    public final StereoSettings copy() {
        try {
            // There are no nested messages, so the shallow copy is complete.
            return (StereoSettings) super.b();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
