/*
 * Holds a system notice aimed at a target: a string target id, an int target type, an int title
 * code and text content, as a serializable bean with getters and setters.
 */
package com.teltezo.jiluedu.mimc.Message;

import java.io.Serializable;

public class SysNoticeInfo implements Serializable{
    String targetId;//对象ID
    /**
     * Int code with no named constants here; any value is accepted.
     */
    int targetType;
    /**
     * Like SysMsgInfo, the title is an int rather than text.
     */
    int title;
    String content;



    public String getContent() {
        return content;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTitle(int title) {
        this.title = title;
    }



}
