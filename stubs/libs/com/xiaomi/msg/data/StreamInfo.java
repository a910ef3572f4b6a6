package com.xiaomi.msg.data;

/**
 * Stand-in for the Xiaomi MIMC SDK's per-stream record that ConnInfo keeps in its stream map (a
 * nested ConnInfo.StreamInfo in the SDK). ConnInfo only stores and returns it, so it has no
 * members.
 */
public class StreamInfo {
}
