package com.google.devicestate.proto;

/**
 * Enum marker for StepProgress states; checkStepState accepts only 0 through 4.
 */
public abstract interface StepState {
}
