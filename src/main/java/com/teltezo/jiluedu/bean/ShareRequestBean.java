/*
 * Adds five sharing strings, an id, version, URL, image URL and text, on top of BaseResponse;
 * every getter returns its field as set and every setter accepts any value, null included.
 */
package com.teltezo.jiluedu.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

import java.io.Serializable;

public class ShareRequestBean extends BaseResponse implements Serializable
{

    private String share_id;
    /**
     * version is a plain String here; nothing in this class compares or parses it.
     */
    private String version;
    private String share_url;
    private String share_image_url;
    private String share_text;

    public String getShare_id() {
        return share_id;
    }

    public String getShare_image_url() {
        return share_image_url;
    }

    public String getShare_text() {
        return share_text;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getVersion() {
        return version;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public void setShare_image_url(String share_image_url) {
        this.share_image_url = share_image_url;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
