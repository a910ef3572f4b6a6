package com.google.devicestate.proto;

/** Enum marker for StepResult.outcome; parsing accepts only values 0 through 4. */
public interface Outcome {
}
