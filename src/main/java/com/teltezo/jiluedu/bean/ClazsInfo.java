/*
 * A class entry with an id and a name. Serializable, so it can go into an Intent extra or a
 * Bundle.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class ClazsInfo implements Serializable {

    private int id;
    private String className;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
