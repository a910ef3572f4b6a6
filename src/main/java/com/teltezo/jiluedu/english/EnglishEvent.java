/*
 * A plain holder for one command from the lesson page, filled by JSON parsing: its id, a numeric
 * action type and string parameters.
 */
package com.teltezo.jiluedu.english;

import java.util.List;

/**
 * 口语课程学习过程中的事件，主要用来webView回调通知
 */
public class EnglishEvent
{

    private String id;//事件id

    private int type;//事件类型
    private List<String> params;//事件要带的参数


    public String getId()
    {
        return id;
    }

    public int getType()
    {
        return type;
    }

    public List<String> getParams()
    {
        return params;
    }
}
