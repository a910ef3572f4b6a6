package com.google.devicestate.proto;

/**
 * Marker for the UiElement enum values.
 */
public interface UiElement {}
