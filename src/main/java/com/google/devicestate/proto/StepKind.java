package com.google.devicestate.proto;

/** Enum marker for the StepKind fields; StepKinds accepts only values 0 through 4. */
public interface StepKind {
}
