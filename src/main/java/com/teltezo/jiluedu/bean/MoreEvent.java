/*
 * Carries a module type and its condition info together as one event object. The constructor sets
 * both fields, checks neither for null, and the setters can replace either one later.
 */
package com.teltezo.jiluedu.bean;

public class MoreEvent {
    HomeItemType type;
    MoreConditionInfo info;
    public MoreEvent(HomeItemType type,MoreConditionInfo info){
        this.type = type;
        this.info = info;
    }

    public MoreConditionInfo getInfo() {
        return info;
    }

    public HomeItemType getType() {
        return type;
    }

    public void setInfo(MoreConditionInfo info) {
        this.info = info;
    }

    public void setType(HomeItemType type) {
        this.type = type;
    }
}
