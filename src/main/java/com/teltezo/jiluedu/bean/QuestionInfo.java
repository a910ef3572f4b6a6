/*
 * Holds one question entry: its id, group id, sort value, keywords, question text and h5Url
 * string, all stored and returned without checks.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class QuestionInfo implements Serializable
{

    private int groupId;
    private String h5Url;
    private int id;
    private String keywords;
    private String question;
    private int sort;

    /**
     * An explicit no-argument constructor keeps a no-arg form available even if other constructors
     * are added; it sets nothing, so ints start at 0 and strings at null.
     */
    public QuestionInfo()
    {
    }

    public int getGroupId()
    {
        return groupId;
    }

    public String getH5Url()
    {
        return h5Url;
    }

    public int getId()
    {
        return id;
    }

    public String getKeywords()
    {
        return keywords;
    }

    public String getQuestion()
    {
        return question;
    }

    public int getSort()
    {
        return sort;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public void setH5Url(String h5Url)
    {
        this.h5Url = h5Url;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setKeywords(String keywords)
    {
        this.keywords = keywords;
    }

    public void setQuestion(String question)
    {
        this.question = question;
    }

    public void setSort(int sort)
    {
        this.sort = sort;
    }
}
