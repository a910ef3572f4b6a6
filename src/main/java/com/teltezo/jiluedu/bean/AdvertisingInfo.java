/*
 * Holds one advertisement: the page opened on click, a media file reference, a type and a title.
 * The accessors store and return the fields with no validation.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

/**
 * 广告
 */

public class AdvertisingInfo implements Serializable {
    private String ad_url;//广告点击进入的页面： （url）
    private String media_file;//广告媒体文件
    private String media_type;//广告类型
    private String title;//广告名称：（title）

    public String getAd_url() {
        return ad_url;
    }

    /**
     * This getter and its setter use the name media content but read and write the media_file
     * field, so anything that maps by field name sees media_file.
     */
    public String getMedia_content() {
        return media_file;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getTitle() {
        return title;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setMedia_content(String media_file) {
        this.media_file = media_file;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
