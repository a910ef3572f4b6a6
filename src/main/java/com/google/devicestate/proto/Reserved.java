/*
 * Declares an empty public interface that has no members.
 */
package com.google.devicestate.proto;

public interface Reserved {}
