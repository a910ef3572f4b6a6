/*
 * Holds a live class's status code, meant to be one of the four STATUS_ constants, and an online
 * count, as a plain serializable bean with getters, setters and a toString for logging.
 */
package com.teltezo.jiluedu.mimc.Message;

import java.io.Serializable;

public class LiveStatusInfo implements Serializable{
    public static final int STATUS_PER = 0;//课堂开始前
    public static final int STATUS_LIVE = 1;//上课中
    public static final int STATUS_END = 2;//下课中
    public static final int STATUS_SHUT_DOWN = 3;//下课后

    /**
     * Not checked against the STATUS_ constants; any int can be stored.
     */
    int status;
    int onlineCount;

    public int getOnlineCount() {
        return onlineCount;
    }

    public int getStatus() {
        return status;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "LiveStatusInfo{" +
                "status=" + status +
                ", onlineCount=" + onlineCount +
                '}';
    }
}
