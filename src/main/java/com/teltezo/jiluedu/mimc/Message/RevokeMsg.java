/*
 * Carries the ids of messages to withdraw as one string in msgIds; nothing here splits or checks
 * it.
 */
package com.teltezo.jiluedu.mimc.Message;

/**
 * description：消息撤回命令体
 */


public class RevokeMsg {
    private String msgIds;

    public String getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(String msgIds) {
        this.msgIds = msgIds;
    }
}
