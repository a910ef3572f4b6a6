/*
 * Tags one media block with a type string and its nested MediaDetails.
 */
package com.teltezo.jiluedu.bean;

public class MediaInfo {
    /**
     * These five values name the expected types, but setType accepts any string. Callers must
     * compare against these constants with equals.
     */
    public static final String LISTCYCLE = "cycle";
    public static final String LISTSQURE = "squre";
    public static final String BANNER = "banner";
    public static final String KECHENG = "curriculum";
    public static final String CURRENT = "clasz";
    /**
     * type : cycle
     */

    private String type;

    private MediaDetails mediaDetails;

    public String getType() {
        return type;
    }

    public MediaDetails getMediaDetails() {
        return mediaDetails;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMediaDetails(MediaDetails mediaDetails) {
        this.mediaDetails = mediaDetails;
    }

}
