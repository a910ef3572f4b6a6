/*
 * Describes one media item as a serializable record: id, type, file location, thumbnail and
 * duration.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class Medias implements Serializable{
    /**
     * mediaType is a plain String. These two constants are the values to compare it against with
     * equals, and nothing stops other values from being stored.
     */
    public static final String MEDIA_TYPE_IMAGE = "image";
    public static final String MEDIA_TYPE_VIDEO = "video";


    /**
     * mediaId : 529073
     * mediaType : image
     * mediaUrl : 1437793248317ff8b90bf43005a3a139f25d8c.png
     * thumbnail : 1430799580796.jpg
     * duration : 0.0
     */

    private int mediaId;
    private String mediaType;
    private String mediaUrl;
    private String thumbnail;
    /**
     * duration is an int although the sample shows 0.0, so any fractional part cannot be kept
     * here.
     */
    private int duration;

    public int getMediaId() {
        return mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getDuration() {
        return duration;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
