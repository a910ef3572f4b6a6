package com.google.devicestate.proto;

/**
 * Marker for the KeyboardTextType enum values.
 */
public interface KeyboardTextType {}
