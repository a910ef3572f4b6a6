package com.google.devicestate.proto;

/** Enum marker for RenderSettings.renderingMode; parsing accepts only values 0 through 3. */
public interface RenderingMode {
}
