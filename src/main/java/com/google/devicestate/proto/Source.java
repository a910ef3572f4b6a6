/*
 * Empty type named by the @NanoEnumValue annotation on Diagnostics.source.
 */
package com.google.devicestate.proto;

public interface Source {
}
