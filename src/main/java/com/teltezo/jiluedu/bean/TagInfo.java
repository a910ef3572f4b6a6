/*
 * A tag with an id and a name. Serializable, so it can go into an Intent extra or a Bundle.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class TagInfo implements Serializable {

    private int id;
    private String tagName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
