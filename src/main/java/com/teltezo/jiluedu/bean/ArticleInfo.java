/*
 * Holds an article's id and h5Url; it has getters only.
 */
package com.teltezo.jiluedu.bean;

public class ArticleInfo {

    private int id;
    private String h5Url;

    public int getId() {
        return id;
    }

    public String getH5Url() {
        return h5Url;
    }
}
