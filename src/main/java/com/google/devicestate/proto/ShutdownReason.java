package com.google.devicestate.proto;

/** Marker type for the values of the ShutdownReason enum field. */
public interface ShutdownReason {}
