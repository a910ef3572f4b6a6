package com.google.devicestate.proto;

/**
 * Marker for the NavItem enum values.
 */
public interface NavItem {}
