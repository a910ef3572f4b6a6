/*
 * Holds thirteen string fields describing one web item: keywords, offline and online values, post
 * id and type, project type, thumb, title, the u_desc, u_headimg and u_nickname values, uid and a
 * URL. Each is read and written unchanged.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class WebItemInfoBean implements Serializable {
    private String keywords;
    /**
     * offline and online are Strings, not booleans, so testing them means comparing text with
     * equals, and either may be null when unset.
     */
    private String offline;
    private String online;
    /**
     * post_id and uid are strings even when they hold digits; numeric use needs Integer.parseInt,
     * which throws NumberFormatException on null or non-digit text.
     */
    private String post_id;
    private String post_type;
    private String project_type;
    private String thumb;
    private String title;
    private String u_desc;
    private String u_headimg;
    private String u_nickname;
    private String uid;
    /**
     * Stored without parsing or validation, so a malformed URL surfaces only where it is later
     * used.
     */
    private String url;

    public String getKeywords() {
        return keywords;
    }

    public String getOffline() {
        return offline;
    }

    public String getOnline() {
        return online;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getPost_type() {
        return post_type;
    }

    public String getProject_type() {
        return project_type;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getU_desc() {
        return u_desc;
    }

    public String getU_headimg() {
        return u_headimg;
    }

    public String getU_nickname() {
        return u_nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setU_desc(String u_desc) {
        this.u_desc = u_desc;
    }

    public void setU_headimg(String u_headimg) {
        this.u_headimg = u_headimg;
    }

    public void setU_nickname(String u_nickname) {
        this.u_nickname = u_nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
