/*
 * Holds a comment's author, avatar, time, score and tag list, with getters only. getItems returns
 * the stored list itself, not a copy.
 */
package com.teltezo.jiluedu.bean;

import java.util.List;

/**
 * One course comment; ctime is in milliseconds (DateFormatUtils.formatDateMinute).
 */
public class CommentsBean {

    private String headimg;
    private String nickname;
    private long ctime;
    private int score;
    private List<ItemsBean> items;

    public String getHeadimg() {
        return headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public long getCtime() {
        return ctime;
    }

    public int getScore() {
        return score;
    }

    public List<ItemsBean> getItems() {
        return items;
    }
}
