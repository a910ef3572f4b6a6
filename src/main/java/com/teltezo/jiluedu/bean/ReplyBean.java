/*
 * Holds one reply: its text content, author nickname, headimg and identity, ids linking it to a
 * topic and user, a media list, an int state and a type string; getReplyTime is the only accessor
 * that changes its value.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyBean implements Serializable
{

    private String content;
    private String headimg;
    private int id;

    private List<Medias> medias;

    private String nickname;
    /**
     * replyTime is stored raw and getReplyTime multiplies it by 1000, so a stored 1,500,000,000
     * reads as 1,500,000,000,000; setReplyTime stores its argument unscaled, so copying a read
     * value back multiplies it again.
     */
    private long replyTime;
    /**
     * state is an int here, while ReplysBean keeps the same-named field as a String, so code
     * handling state cannot treat the two classes alike.
     */
    private int state;
    private int topicId;
    private String type;
    private int userId;
    private String userIdentify;

    public String getContent() {
        return content;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getId() {
        return id;
    }

    public List<Medias> getMedias() {
        return medias;
    }

    public String getNickname() {
        return nickname;
    }

    public long getReplyTime() {
        return replyTime*1000L;
    }

    public int getState() {
        return state;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserIdentify() {
        return userIdentify;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMedias(List<Medias> medias) {
        this.medias = medias;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserIdentify(String userIdentify) {
        this.userIdentify = userIdentify;
    }
}
