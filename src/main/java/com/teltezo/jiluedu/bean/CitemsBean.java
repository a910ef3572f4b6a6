/*
 * Holds one selectable item with an id, a title and a selection flag.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class CitemsBean implements Serializable{

    private int id;
    /**
     * Defaults to false. It is read through isSelect and written through setSelect rather than a
     * getter named after the field.
     */
    private boolean isSelect;//是否选中
    private String title;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
