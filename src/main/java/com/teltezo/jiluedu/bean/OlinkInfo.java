/*
 * Holds a link's id and linkUrl; it has getters only.
 */
package com.teltezo.jiluedu.bean;

public class OlinkInfo {

    private int id;
    private String linkUrl;

    public int getId() {
        return id;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
