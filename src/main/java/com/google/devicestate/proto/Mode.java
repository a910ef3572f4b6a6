package com.google.devicestate.proto;

/** Marker type for the values of the Mode enum field. */
public interface Mode {}
