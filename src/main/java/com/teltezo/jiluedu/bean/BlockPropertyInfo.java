/*
 * Holds the display properties of a content block: an icon reference, a "more" value and a title.
 * All three are plain strings with no defaults, so each one is null until it is set.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class BlockPropertyInfo implements Serializable {
    private String icon;
    private String  more;
    private String title;

    public String getIcon() {
        return icon;
    }

    public String getMore() {
        return more;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
