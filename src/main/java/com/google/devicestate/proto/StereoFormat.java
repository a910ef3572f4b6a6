package com.google.devicestate.proto;

/** Marker type for the values of the StereoFormat enum fields. */
public interface StereoFormat {}
