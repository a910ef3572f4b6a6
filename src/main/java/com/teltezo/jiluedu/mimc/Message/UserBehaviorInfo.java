/*
 * Carries one user-behavior report: an action id, the topic it concerns, the device id and type, a
 * behavior type code and the live status at that moment. Fields are filled either through the
 * six-argument constructor or one by one after the empty constructor; no value is validated.
 */
package com.teltezo.jiluedu.mimc.Message;

/**
 * description：上报用户行为的命令体
 */


public class UserBehaviorInfo {
    private int actionId;
    private long topicId;
    private String deviceId;
    private String deviceType;
    private int behaviorType;
    private int liveStatus;
    /**
     * Leaves every int and topicId at 0 and both device strings null until the setters fill them.
     */
    public UserBehaviorInfo(){}
    /**
     * Argument order matches field order; actionId, behaviorType and liveStatus are all ints, so
     * passing them in the wrong order still compiles.
     */
    public UserBehaviorInfo(int actionId, long topicId, String deviceId, String deviceType, int behaviorType, int liveStatus) {
        this.actionId = actionId;
        this.topicId = topicId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.behaviorType = behaviorType;
        this.liveStatus = liveStatus;
    }

    public int getActionId() {
        return actionId;
    }

    public int getBehaviorType() {
        return behaviorType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setBehaviorType(int behaviorType) {
        this.behaviorType = behaviorType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }
}
