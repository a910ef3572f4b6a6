/*
 * Holds one post inside a content block. It carries several ids (its own, the post, the parent
 * block, the column and a business id), a business type, display texts, a thumbnail, and optional
 * nested article, course, teacher and external link objects. Every member is a plain stored
 * property with no logic, so nothing here ties the business type to which nested object is filled.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

/**
 * Java serialization of an instance works only if each non-null nested object (article, course,
 * olink, teacher) is Serializable too; CourseInfo, shown here, is.
 */
public class BlockPostInfo implements Serializable {

    /**
     * Any of the nested objects may be null, because nothing here requires one of them to be
     * present.
     */
    private ArticleInfo article;
    /**
     * Numeric link back to the parent block; BlockInfo keeps its own block id as a String.
     */
    private int blockId;
    /**
     * The business id and type are stored as received and are not checked against each other.
     */
    private int busiId;
    private String busiType;
    private int columnId;
    private CourseInfo course;
    private String flag;
    private int id;
    private String introduce;
    private OlinkInfo olink;
    private int postId;
    /**
     * Stored and returned unchanged as an int. Unlike the time getters in CourseInfo, its getter
     * does no unit conversion.
     */
    private int ptime;
    /**
     * Int with no initializer, so it reads as 0 when the value was never set.
     */
    private int state;
    private String subtitle;
    private String tabTitle;
    private TeacherInfo teacher;
    private String thumb;
    private String title;

    public ArticleInfo getArticle() {
        return article;
    }

    public int getBlockId() {
        return blockId;
    }

    public int getBusiId() {
        return busiId;
    }

    public String getBusiType() {
        return busiType;
    }

    public int getColumnId() {
        return columnId;
    }

    public CourseInfo getCourse() {
        return course;
    }

    public String getFlag() {
        return flag;
    }

    public int getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public OlinkInfo getOlink() {
        return olink;
    }

    public int getPostId() {
        return postId;
    }

    public int getPtime() {
        return ptime;
    }

    public int getState() {
        return state;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public TeacherInfo getTeacher() {
        return teacher;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setArticle(ArticleInfo article) {
        this.article = article;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setBusiId(int busiId) {
        this.busiId = busiId;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setCourse(CourseInfo course) {
        this.course = course;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setOlink(OlinkInfo olink) {
        this.olink = olink;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setPtime(int ptime) {
        this.ptime = ptime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public void setTeacher(TeacherInfo teacher) {
        this.teacher = teacher;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
