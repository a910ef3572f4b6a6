/*
 * A subject with an id and a name. Serializable, so it can go into an Intent extra or a Bundle.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class SubjectInfo implements Serializable {

    private int id;
    private String subjectName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
