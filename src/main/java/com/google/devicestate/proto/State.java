/*
 * Empty type that @NanoEnumValue uses to tag Panorama's two state fields and toState.
 */
package com.google.devicestate.proto;

public interface State {
}
