package com.xiaomi.mimc;

import java.util.List;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCMessageHandler. The stand-in calls handleServerAck and
 * handleUnlimitedGroupMessage, on the user's own background thread.
 */
public interface MIMCMessageHandler {

    void handleMessage(List<MIMCMessage> msgs);

    void handleGroupMessage(List<MIMCGroupMessage> msgs);

    void handleServerAck(MIMCServerAck serverAck);

    void handleSendMessageTimeout(MIMCMessage message);

    void handleSendGroupMessageTimeout(MIMCGroupMessage groupMessage);

    void handleUnlimitedGroupMessage(List<MIMCGroupMessage> msgs);

    void handleSendUnlimitedGroupMessageTimeout(MIMCGroupMessage groupMessage);
}
