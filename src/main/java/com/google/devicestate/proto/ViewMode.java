package com.google.devicestate.proto;

/** Marker type for the values of the ViewMode enum field. */
public interface ViewMode {}
