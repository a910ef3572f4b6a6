/*
 * Holds one course: its audit and class state, timing, price, score, sign-up counts and display
 * texts. Time fields are stored in seconds as received; each time getter multiplies by 1000 to
 * return milliseconds, and each time setter takes seconds. The score is stored as a float and read
 * back as a string.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class CourseInfo implements Serializable {
    /**
     * Raw int returned unchanged; this class gives its values no meaning.
     */
    private int auditState;
    //不能开通的原因
    private String canNotOpenReason;
    // 课程结束时间（秒）
    private long classEndTime;
    // 课程开始时间（秒）
    private long classStartTime;
    // 课程状态
    private int classState;
    //课程状态描述
    private String classStateDesc;
    // 课程周期
    private String classTimeDesc;
    //课程类型
    private String courseType;
    //课程id
    private int id;
    //是否可开通
    private int isCanOpen;
    //价格
    private String price;
    //课程评价
    private float score;
    // 签到结束时间（秒）
    private long signEndTime;
    // 签到开始时间（秒）
    private long signStartTime;
    //签到人数
    private int signedCount;
    // 课程副标题
    private String subtitle;
    //课程缩略图
    private String thumb;
    // 课程标题
    private String title;
    //总次数
    private int totalClassCount;
    /**
     * Public and mutable with a default of 0. No method in this class reads or writes it, and as a
     * non-transient field it is included in Java serialization.
     */
    public int flag=0;

    public int getAuditState() {
        return auditState;
    }

    public String getCanNotOpenReason() {
        return canNotOpenReason;
    }

    public long getClassEndTime() {
        // Converts stored seconds to milliseconds in long arithmetic: 3600 returns 3600000. The
        // other three time getters follow the same rule.
        return classEndTime*1000;
    }

    public long getClassStartTime() {
        return classStartTime*1000;
    }

    public int getClassState() {
        return classState;
    }

    public String getClassStateDesc() {
        return classStateDesc;
    }

    public String getClassTimeDesc() {
        return classTimeDesc;
    }

    public String getCourseType() {
        return courseType;
    }

    public int getId() {
        return id;
    }

    public int getIsCanOpen() {
        // Returned as the raw int. Unlike CourseDetailBean's purchase flag, it is not turned into
        // a boolean.
        return isCanOpen;
    }

    /**
     * Kept as text and never parsed, so any numeric use is left to callers.
     */
    public String getPrice() {
        return price;
    }

    /**
     * Converts the float by string concatenation: 4.5 gives "4.5", 4 gives "4.0", and an unset
     * score gives "0.0".
     */
    public String  getScore() {
        return score+"";
    }

    public long getSignEndTime() {
        return signEndTime*1000;
    }

    public long getSignStartTime() {
        return signStartTime*1000;
    }

    public int getSignedCount() {
        return signedCount;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalClassCount() {
        return totalClassCount;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public void setCanNotOpenReason(String canNotOpenReason) {
        this.canNotOpenReason = canNotOpenReason;
    }

    public void setClassEndTime(long classEndTime) {
        // Takes seconds, not milliseconds. Passing a getter result back in multiplies it again:
        // set 5, get 5000, set 5000, get 5000000.
        this.classEndTime = classEndTime;
    }

    public void setClassStartTime(long classStartTime) {
        this.classStartTime = classStartTime;
    }

    public void setClassState(int classState) {
        this.classState = classState;
    }

    public void setClassStateDesc(String classStateDesc) {
        this.classStateDesc = classStateDesc;
    }

    public void setClassTimeDesc(String classTimeDesc) {
        this.classTimeDesc = classTimeDesc;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCanOpen(int isCanOpen) {
        this.isCanOpen = isCanOpen;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSignEndTime(long signEndTime) {
        // Expects seconds like the other time setters; the matching getter returns the value times
        // 1000.
        this.signEndTime = signEndTime;
    }

    public void setSignStartTime(long signStartTime) {
        this.signStartTime = signStartTime;
    }

    public void setSignedCount(int signedCount) {
        this.signedCount = signedCount;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalClassCount(int totalClassCount) {
        this.totalClassCount = totalClassCount;
    }
}
