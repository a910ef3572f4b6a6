package com.google.devicestate.proto;

/**
 * Marker for the KeyboardEventType enum values.
 */
public interface KeyboardEventType {}
