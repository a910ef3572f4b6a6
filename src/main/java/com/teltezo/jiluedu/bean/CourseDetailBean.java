/*
 * Holds a course detail payload: the course itself, its teachers and head teacher, introduction
 * text and media, purchase flags, the class period schedule with the nearest period, and
 * discipline item lists and statistics. Two accessors derive values: getIsUserCanBuy turns an int
 * flag into a boolean, and getPeriodsSize gives a period count that is safe when the list is null.
 */
package com.teltezo.jiluedu.bean;

import java.util.List;

/**
 * Unlike most of the beans here, this class does not implement Serializable.
 */
public class CourseDetailBean {

    private List<CitemStatBean> citemStatList;//	纪律整体表现
    private List<CitemsBean> citems;
    private CourseInfo course;//	课程信息
    private TeacherInfo headTeacher;//	课程班主任信息
    private int id;//	课程id
    private String introduce;//	课程介绍
    private String introduceUrl;//	课程介绍
    private String introduceVideo;//	课程介绍视频
    private String introduceVideoThumb;//	课程介绍视频缩略图
    /**
     * Returned as the raw int, while isUserCanBuy below is turned into a boolean by its getter.
     */
    private int isBuy;
    private int isUserCanBuy;
    private List<PeriodsBean> periods;//	课次安排
    /**
     * May be null when no period is attached, so callers must check it before use.
     */
    private PeriodsBean recentPeriod;//	最接近的课次安排
    private List<TeacherInfo> teachers;//	课程相关老师


    public List<CitemStatBean> getCitemStatList() {
        return citemStatList;
    }

    public List<CitemsBean> getCitems() {
        return citems;
    }

    public CourseInfo getCourse() {
        return course;
    }

    public TeacherInfo getHeadTeacher() {
        return headTeacher;
    }

    public int getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getIntroduceUrl() {
        return introduceUrl;
    }

    public String getIntroduceVideo() {
        return introduceVideo;
    }

    public String getIntroduceVideoThumb() {
        return introduceVideoThumb;
    }

    public int getIsBuy() {
        return isBuy;
    }

    /**
     * True only when the stored flag is exactly 1: 1 gives true, while 0, 2 or -1 all give false.
     * The setter still takes the int.
     */
    public boolean getIsUserCanBuy() {
        return isUserCanBuy==1;
    }

    public List<PeriodsBean> getPeriods() {
        return periods;
    }

    /**
     * Returns 0 when periods was never set and the list size otherwise, so twelve periods give 12
     * and an empty list also gives 0.
     */
    public int getPeriodsSize() {
        if (periods!=null){
            return periods.size();
        }
        return 0;
    }

    public PeriodsBean getRecentPeriod() {
        return recentPeriod;
    }

    public List<TeacherInfo> getTeachers() {
        return teachers;
    }

    public void setCitemStatList(List<CitemStatBean> citemStatList) {
        this.citemStatList = citemStatList;
    }

    public void setCitems(List<CitemsBean> citems) {
        this.citems = citems;
    }

    public void setCourse(CourseInfo course) {
        this.course = course;
    }

    public void setHeadTeacher(TeacherInfo headTeacher) {
        this.headTeacher = headTeacher;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIntroduceUrl(String introduceUrl) {
        this.introduceUrl = introduceUrl;
    }

    public void setIntroduceVideo(String introduceVideo) {
        this.introduceVideo = introduceVideo;
    }

    public void setIntroduceVideoThumb(String introduceVideoThumb) {
        this.introduceVideoThumb = introduceVideoThumb;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public void setIsUserCanBuy(int isUserCanBuy) {
        this.isUserCanBuy = isUserCanBuy;
    }


    public void setPeriods(List<PeriodsBean> periods) {
        this.periods = periods;
    }

    public void setRecentPeriod(PeriodsBean recentPeriod) {
        this.recentPeriod = recentPeriod;
    }


    public void setTeachers(List<TeacherInfo> teachers) {
        this.teachers = teachers;
    }

}
