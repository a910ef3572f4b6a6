/*
 * Empty type named by the @NanoEnumValue annotation on TutorialState.step.
 */
package com.google.devicestate.proto;

public interface Tutorial {
}
