package com.google.devicestate.proto;

/**
 * Marker for the AssetType enum values.
 */
public interface AssetType {}
