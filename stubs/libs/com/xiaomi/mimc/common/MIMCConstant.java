package com.xiaomi.mimc.common;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCConstant; only the online status is used.
 */
public class MIMCConstant {

    public enum OnlineStatus {
        OFFLINE,
        ONLINE
    }
}
