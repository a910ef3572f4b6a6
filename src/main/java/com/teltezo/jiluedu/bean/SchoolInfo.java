/*
 * A school with an id and a name. Serializable, so it can go into an Intent extra or a Bundle.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class SchoolInfo implements Serializable {

    private int id;
    private String schoolName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
