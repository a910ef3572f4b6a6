package com.google.devicestate.proto;

/**
 * Enum marker for ScreenInfo.screen; parsing accepts only values 0 through 2.
 */
public abstract interface OriginScreen {
}
