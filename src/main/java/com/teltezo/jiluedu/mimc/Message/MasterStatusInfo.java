package com.teltezo.jiluedu.mimc.Message;

import java.io.Serializable;

/**
 * description：主讲状态消息体 (MSG_TYPE_LIVE_MASTER_STATUS); MIMCManager parses it and hands it to
 * onMasterStatus, which reads no field of it.
 */
public class MasterStatusInfo implements Serializable {
}
