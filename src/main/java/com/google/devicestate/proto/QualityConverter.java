package com.google.devicestate.proto;

import com.google.protobuf.nano.NanoEnumValue;

/**
 * Checks a value read for a Quality field. The callers only say that a value outside the enum throws
 * IllegalArgumentException (the reader then keeps it as an unknown field); the accepted range, 0
 * through 4, is taken to match the widest sibling enum of this package (VideoCodec, StepState, Outcome).
 */
public final class QualityConverter {
    private QualityConverter() {
    }

    @NanoEnumValue(Quality.class)
    public static int convert(int value) {
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return value;
            default:
                throw new IllegalArgumentException(new StringBuilder(39)
                        .append(value)
                        .append(" is not a valid enum Quality")
                        .toString());
        }
    }
}
