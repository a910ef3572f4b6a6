/*
 * Empty type named by the @NanoEnumValue annotation on PowerStatus.state.
 */
package com.google.devicestate.proto;

public interface PowerStates {
}
