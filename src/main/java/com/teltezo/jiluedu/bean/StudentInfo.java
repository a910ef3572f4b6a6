/*
 * Holds a student's names, headimg and five linked selections: area, grade, school, clasz and
 * stage. Each setter replaces one reference, and setEmpty clears three of them together.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class StudentInfo implements Serializable
{

    private String nickname;
    private String headimg;
    private String name;
    private VillageInfo area;
    private GradeInfo grade;
    private SchoolInfo school;
    private ClazsInfo clasz;
    private StageInfo stage;

    public VillageInfo getArea() {
        return area;
    }

    public ClazsInfo getClasz() {
        return clasz;
    }

    public GradeInfo getGrade() {
        return grade;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public SchoolInfo getSchool() {
        return school;
    }

    public StageInfo getStage() {
        return stage;
    }

    public void setArea(VillageInfo area) {
        this.area = area;
    }

    public void setClasz(ClazsInfo clasz) {
        this.clasz = clasz;
    }

    /**
     * Nulls school, grade and clasz but keeps area, stage, name, nickname and headimg, so those
     * three getters return null until set again; a student with area, school and clasz set keeps
     * only area afterward.
     */
    public void setEmpty() {
        this.school = null;
        this.grade = null;
        this.clasz = null;
    }

    public void setGrade(GradeInfo grade) {
        this.grade = grade;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSchool(SchoolInfo school) {
        this.school = school;
    }

    public void setStage(StageInfo stage) {
        this.stage = stage;
    }

}
