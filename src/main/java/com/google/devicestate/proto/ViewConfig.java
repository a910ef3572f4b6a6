package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

/**
 * Holds a view mode, two nested messages and a label. Each field is null until it is set or read.
 */
public final class ViewConfig extends ExtendableMessageNano implements Cloneable {

    public ViewConfig() {
        r = null;
        s = -1;
    }

    @NanoEnumValue(ViewMode.class)
    private Integer viewMode = null;
    private StereoSettings primary = null;
    private Resolution secondary = null;
    private String label = null;

    /** Returns the value unchanged if it is a valid StereoFormat, otherwise throws. */
    @NanoEnumValue(StereoFormat.class)
    public static int validateStereoFormat(int value) {
        // StereoSettings and Resolution both use this for their format fields, so changing the
        // accepted range changes both.
        switch (value) {
            case 0:
            case 1:
            case 2:
                return value;
            default:
                StringBuilder sb = new StringBuilder(44);
                sb.append(value);
                sb.append(" is not a valid enum StereoFormat");
                throw new IllegalArgumentException(sb.toString());
        }
    }

    @Override
    protected final int a() {
        // The size must cover exactly the fields the writer emits, in the same order.
        int computed = super.a();
        if (this.viewMode != null) {
            int viewMode2 = this.viewMode.intValue();
            computed += CodedOutputByteBufferNano.b(1, viewMode2);
        }
        if (this.primary != null) {
            StereoSettings primary2 = this.primary;
            computed += CodedOutputByteBufferNano.c(2, primary2);
        }
        if (this.secondary != null) {
            Resolution secondary2 = this.secondary;
            computed += CodedOutputByteBufferNano.c(3, secondary2);
        }
        return this.label != null ? computed + CodedOutputByteBufferNano.b(4, this.label) : computed;
    }

    @Override
    public final MessageNano a(CodedInputByteBufferNano in) {
        return mergeFrom(in);
    }

    private ViewConfig mergeFrom(CodedInputByteBufferNano in) {
        while (true) {
            int tag = in.a();
            if (tag != 0) {
                if (tag == 8) {
                    int rawValue = in.p();
                    try {
                        int value = in.g();
                        // ViewMode accepts 0 to 3. This range is separate from StereoFormat's 0 to
                        // 2.
                        switch (value) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                break;
                            default:
                                StringBuilder sb = new StringBuilder(40);
                                sb.append(value);
                                sb.append(" is not a valid enum ViewMode");
                                throw new IllegalArgumentException(sb.toString());
                        }
                        this.viewMode = value;
                    } catch (IllegalArgumentException e) {
                        // Invalid enum value: rewind and keep it as an unknown field
                        in.e(rawValue);
                        a(in, tag);
                    }
                } else if (tag == 18) {
                    // Repeated field 2 or field 3 data merges into the existing nested message
                    // rather than replacing it.
                    if (this.primary == null) {
                        this.primary = new StereoSettings();
                    }
                    in.a(this.primary);
                } else if (tag == 26) {
                    if (this.secondary == null) {
                        this.secondary = new Resolution();
                    }
                    in.a(this.secondary);
                } else if (tag != 34) {
                    if (!super.a(in, tag)) {
                        return this;
                    }
                } else {
                    this.label = in.i();
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void a(CodedOutputByteBufferNano out) throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (this.viewMode != null) {
            int i = this.viewMode.intValue();
            out.a(1, i);
        }
        if (this.primary != null) {
            StereoSettings stereoSettings = this.primary;
            out.a(2, stereoSettings);
        }
        if (this.secondary != null) {
            Resolution resolution = this.secondary;
            out.a(3, resolution);
        }
        if (this.label != null) {
            out.a(4, this.label);
        }
        // Inherited data is written last, after field 4.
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

    public final ViewConfig copy() {
        try {
            ViewConfig result = (ViewConfig) super.b();
            // Both nested messages are copied, so edits to the clone never reach this instance. A
            // null field stays null.
            if (this.primary != null) {
                result.primary = this.primary.copy();
            }
            if (this.secondary != null) {
                result.secondary = this.secondary.copy();
            }
            return result;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
