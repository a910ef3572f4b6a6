package com.teltezo.jiluedu.bean;

/**
 * One outline line of a period.
 */
public class OutlinesBean {

    private int index;
    private String content;

    public int getIndex() {
        return index;
    }

    public String getContent() {
        return content;
    }
}
