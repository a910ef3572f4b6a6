/*
 * Empty type that @NanoEnumValue uses to tag the panoType field of Panorama.
 */
package com.google.devicestate.proto;

public interface PanoType {
}
