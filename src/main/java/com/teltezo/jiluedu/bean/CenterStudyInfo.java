/*
 * Holds the study center summary as three lists: the courses the user takes part in, the spoken
 * English items waiting to be studied, and today's pending class periods. The fields are
 * package-private and read through plain accessors.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;
import java.util.List;

public class CenterStudyInfo implements Serializable {
    /**
     * None of the lists has an initializer, so each one is null, not empty, until it is set.
     */
    List<CourseInfo> courses;//	参与课程
    List<OralEnglishInfo> englishs;//	待学习的英语口语的列表
    List<PeriodsBean> todayPeriods;//待学习的课次数据


    public List<CourseInfo> getCourses() {
        return courses;
    }

    public List<OralEnglishInfo> getEnglishs() {
        return englishs;
    }


    public List<PeriodsBean> getTodayPeriods() {
        return todayPeriods;
    }

    public void setCourses(List<CourseInfo> courses) {
        this.courses = courses;
    }

    public void setEnglishs(List<OralEnglishInfo> englishs) {
        this.englishs = englishs;
    }


    public void setTodayPeriods(List<PeriodsBean> todayPeriods) {
        this.todayPeriods = todayPeriods;
    }
}
