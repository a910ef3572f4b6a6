package com.google.devicestate.proto;

/** Enum marker for the AudioCodec fields; AudioCodecConverter accepts only values 0 through 4. */
public interface AudioCodec {
}
