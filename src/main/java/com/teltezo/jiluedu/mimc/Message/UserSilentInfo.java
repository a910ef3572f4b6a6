/*
 * Describes a mute applied to a user: when it was set, a silent flag, and the user's id and name.
 * isSilent decides on the device alone, from the local clock, whether the mute still holds,
 * needing both silent equal to 1 and a mute time less than an hour old.
 */
package com.teltezo.jiluedu.mimc.Message;

import android.util.Log;

import java.io.Serializable;

/**
 * description：用户被禁言时发送的消息体
 */

public class UserSilentInfo implements Serializable{


    /**
     * 禁言时间
     */
    private long time;

    /**
     * 禁言状态
     */
    private int silent;

    /**
     * 被禁言用户id
     */
    private String userId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * An ordinary field despite sitting after its accessors; toString leaves it out.
     */
    private String userName;


    public int getSilent() {
        return silent;
    }

    public long getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    //在本地判断是否还处于禁言（禁言一小时内有效）
    public boolean isSilent() {
        // Both sides of the subtraction are in seconds, so time must be set as Unix seconds, not
        // milliseconds.
        long currentTime=System.currentTimeMillis() / 1000;
        long s=currentTime-time;
        Log.e("TAG","isSilent,currentTime="+currentTime+",time="+time+",差值="+s+",silent="+silent);
        // Example: a time 3599 s ago with silent 1 gives true, 3600 s ago gives false; a time
        // ahead of the device clock makes s negative, which also counts as silent.
        if(s<3600&&silent==1){
            return true;
        }else {
            return false;
        }
    }

    public void setSilent(int silent) {
        this.silent = silent;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserSilentInfo{" +
                "time=" + time +
                ", silent=" + silent +
                ", userId='" + userId + '\'' +
                '}';
    }
}
