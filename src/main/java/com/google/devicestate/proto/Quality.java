package com.google.devicestate.proto;

/** Enum marker for the Quality fields; QualityConverter accepts only values 0 through 4. */
public interface Quality {
}
