/*
 * A school stage with an id and a name, plus a selected flag written through setSelected.
 * Serializable, so it can go into an Intent extra or a Bundle.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class StageInfo implements Serializable {

    private int id;
    private String stageName;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
