package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCOnlineStatusListener: told when a user goes online or
 * offline (login, refused login, logout).
 */
public interface MIMCOnlineStatusListener {

    void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String desc);
}
