/*
 * Mutable carrier of a network state and type code; both fields start at 0, which the class
 * comment assigns no meaning.
 */
package com.teltezo.baselibrary.service;

/**
 * 网络状态事件：state 1 已连接，2 未连接；type 1 wifi，2 移动网络
 */
public class NetworkStateEvent {
    private int state;
    private int type;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
