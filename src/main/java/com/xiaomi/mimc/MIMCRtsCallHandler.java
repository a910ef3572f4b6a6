/*
 * Callback interface for real-time calls: an incoming call returns a LaunchedResponse, and answer,
 * close and received data are then reported by call id.
 */
package com.xiaomi.mimc;

import com.xiaomi.mimc.data.LaunchedResponse;
import com.xiaomi.mimc.data.RtsChannelType;
import com.xiaomi.mimc.data.RtsDataType;

public interface MIMCRtsCallHandler {

    LaunchedResponse onLaunched(String fromAccount, String fromResource, Long callId, byte[] data);

    void onAnswered(Long callId, boolean accepted, String errInfo);

    void onClosed(Long callId, String errInfo);

    void handleData(Long callId, byte[] data, RtsDataType dataType, RtsChannelType channelType);
}
