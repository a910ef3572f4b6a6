package com.teltezo.jiluedu.bean;

import java.io.Serializable;

/**
 * An area (district) of the profile; the server lists them under "areas".
 */
public class VillageInfo implements Serializable {

    private int id;
    private String areaName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
