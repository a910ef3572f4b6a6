package com.google.devicestate.proto;

/**
 * Marker for the KeyboardInputType enum values.
 */
public interface KeyboardInputType {}
