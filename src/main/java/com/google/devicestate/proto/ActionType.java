/*
 * Marker type that StepAction's NanoEnumValue annotation names for its type field.
 */
package com.google.devicestate.proto;

public abstract interface ActionType {
}
