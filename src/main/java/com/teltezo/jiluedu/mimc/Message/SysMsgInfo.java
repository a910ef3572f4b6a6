/*
 * Serializable pair of an int title code and text content for a system message, with plain getters
 * and setters.
 */
package com.teltezo.jiluedu.mimc.Message;

import java.io.Serializable;

public class SysMsgInfo implements Serializable {
    /**
     * The title is an int code, not display text.
     */
    int title;
    String content;

    public String getContent() {
        return content;
    }

    public int getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
