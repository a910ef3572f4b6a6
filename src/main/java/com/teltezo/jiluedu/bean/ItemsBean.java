package com.teltezo.jiluedu.bean;

/**
 * A comment tag (citem) shown under a comment.
 */
public class ItemsBean {

    private String title;

    public String getTitle() {
        return title;
    }
}
