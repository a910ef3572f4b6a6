package com.xiaomi.msg.data;

/**
 * Stand-in for the Xiaomi MIMC SDK's XMDPacket, holding only the nested enums that the in-repo
 * msg.data classes name (the packet codec itself is not part of the stand-in).
 */
public class XMDPacket {

    public enum PacketType {
    }

    public enum DataPriority {
        P0
    }

    public enum PayLoadType {
        LOAD_TYPE_0
    }
}
