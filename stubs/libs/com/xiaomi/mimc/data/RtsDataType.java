package com.xiaomi.mimc.data;

/**
 * Stand-in for the Xiaomi MIMC SDK's RtsDataType (kind of real-time call data). Only named as a
 * parameter type; the stand-in places no real-time calls.
 */
public enum RtsDataType {
}
