package com.google.devicestate.proto;

/** Enum marker for VideoInfo.codec; parsing accepts only values 0 through 4. */
public interface VideoCodec {
}
