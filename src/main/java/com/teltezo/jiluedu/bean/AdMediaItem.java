/*
 * Holds one advertisement media entry on top of the shared media item base: a click target link,
 * the media content and a media type string. Each field is only stored and returned, with no
 * checks or defaults.
 */
package com.teltezo.jiluedu.bean;

import com.teltezo.baselibrary.bean.BaseMediaItem;

import java.io.Serializable;

/**
 * Java serialization writes the inherited base fields only if BaseMediaItem is itself
 * Serializable; the three fields declared here are always written.
 */
public class AdMediaItem extends BaseMediaItem implements Serializable {
    private String ad_url;
    private String media_content;
    private String media_type;

    public String getAd_url() {
        return ad_url;
    }

    public String getMedia_content() {
        return media_content;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setMedia_content(String media_content) {
        this.media_content = media_content;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }
}
