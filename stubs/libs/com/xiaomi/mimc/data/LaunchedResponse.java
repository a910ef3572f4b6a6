package com.xiaomi.mimc.data;

/**
 * Stand-in for the Xiaomi MIMC SDK's LaunchedResponse (answer to an incoming real-time call). Only
 * named as a return type; the stand-in places no real-time calls.
 */
public class LaunchedResponse {
}
