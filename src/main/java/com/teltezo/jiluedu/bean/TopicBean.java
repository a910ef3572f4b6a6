/*
 * Holds one topic record: its text, course id and title, the poster's nickname and headimg value,
 * attached media, latest reply, reply count, state and user id, all read and written through plain
 * getters and setters. Each accessor passes its field through unchanged except getQuestionTime,
 * which scales stored seconds to milliseconds, so that pair is the one place where a get followed
 * by a set does not round-trip.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;
import java.util.List;

public class TopicBean implements Serializable {

    private String content;
    private int courseId;
    private String courseTitle;
    private String headimg;
    private int id;
    private int isCanReply;
    /**
     * Null until setLastReply is called; nothing here creates a default reply, so callers must
     * check for null before reading it.
     */
    private ReplyBean lastReply;
    private String nickname;

    /**
     * Null until set rather than an empty list, so code iterating getMedias() should check for
     * null first.
     */
    private List<Medias> medias;
    private long questionTime;
    private int replyCount;
    private int state;
    private int userId;

    public String getContent() {
        return content;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getId() {
        return id;
    }

    public int getIsCanReply() {
        return isCanReply;
    }

    public ReplyBean getLastReply() {
        return lastReply;
    }

    public String getNickname() {
        return nickname;
    }

    public List<Medias> getMedias() {
        return medias;
    }

    // stored in seconds, returned in milliseconds
    public long getQuestionTime() {
        // For example, a stored 90 is returned as 90000.
        return questionTime * 1000L;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getState() {
        return state;
    }

    public int getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCanReply(int isCanReply) {
        this.isCanReply = isCanReply;
    }

    public void setLastReply(ReplyBean lastReply) {
        this.lastReply = lastReply;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setMedias(List<Medias> medias) {
        this.medias = medias;
    }

    /**
     * Expects seconds and stores them unscaled; passing getQuestionTime()'s result back in would
     * scale it again, so a stored 90 would later read as 90000000.
     */
    public void setQuestionTime(long questionTime) {
        this.questionTime = questionTime;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


}
