package com.google.devicestate.proto;

import com.google.protobuf.nano.NanoEnumValue;

/**
 * Checks a value read for a StepKind field. The callers only say that a value outside the enum throws
 * IllegalArgumentException (the reader then keeps it as an unknown field); the accepted range, 0
 * through 4, is taken to match StepState, the other enum of StepProgress.
 */
public final class StepKinds {
    private StepKinds() {
    }

    @NanoEnumValue(StepKind.class)
    public static int checkStepKind(int value) {
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return value;
            default:
                throw new IllegalArgumentException(new StringBuilder(40)
                        .append(value)
                        .append(" is not a valid enum StepKind")
                        .toString());
        }
    }
}
