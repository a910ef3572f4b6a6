package com.google.devicestate.proto;

/** Marker type for the values of the ForceHumanScale enum field. */
public interface ForceHumanScale {}
