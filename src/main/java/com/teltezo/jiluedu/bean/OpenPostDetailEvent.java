/*
 * Carries the id of a post, and optionally its type, as one event object.
 */
package com.teltezo.jiluedu.bean;

public class OpenPostDetailEvent {
    private String post_id;

    private String post_type;

    /**
     * Leaves post_type null, so callers reading getPost_type must allow for that.
     */
    public OpenPostDetailEvent(String post_id) {
        this.post_id = post_id;
    }

    public OpenPostDetailEvent(String post_id, String post_type) {
        this.post_id = post_id;
        this.post_type = post_type;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }
}
