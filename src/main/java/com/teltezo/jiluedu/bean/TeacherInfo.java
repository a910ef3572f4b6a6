/*
 * Four teacher fields with getters only; nothing in the class assigns them. Being Serializable,
 * all four travel with the object when it is passed as an extra.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

/**
 * Passed to TeacherDetalisActivity as a Serializable extra.
 */
public class TeacherInfo implements Serializable {

    private int id;
    private String name;
    private String photo;
    private String subtitle;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
