/*
 * Holds a teacher's name, school, position, photo and introduction as strings. It has getters
 * only, so its values cannot be changed through this class.
 */
package com.teltezo.jiluedu.bean;

public class TeacherDetalisInfo {

    private String name;
    private String schoolName;
    private String position;
    private String photo;
    private String introduce;

    public String getName() {
        return name;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getPosition() {
        return position;
    }

    public String getPhoto() {
        return photo;
    }

    public String getIntroduce() {
        return introduce;
    }
}
