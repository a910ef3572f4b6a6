/*
 * Holds one content block: a code for the block kind, an id, its list of posts and a properties
 * object. Three public string constants name the course tab block codes: preview and practice,
 * peer exchange, and video correction.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;
import java.util.List;

public class BlockInfo implements Serializable {
    //课程预习教学和 课后练习 tab
    public final static String TYPE_COURSE_TAB1="WEB_BLOCK_COURSE_TAB_1";
    //同伴交流
    public final static String TYPE_COURSE_TAB2="WEB_BLOCK_COURSE_TAB_2";
    //视频订正
    public final static String TYPE_COURSE_TAB3="WEB_BLOCK_COURSE_TAB_3";

    private String blockCode;
    private String blockId;
    /**
     * Null until set, not an empty list, so callers must check before iterating.
     */
    private List<BlockPostInfo> posts;
    private BlockPropertyInfo properties;

    public String getBlockCode() {
        return blockCode;
    }

    /**
     * Kept as a String here, while BlockPostInfo stores its blockId as an int, so comparing the
     * two needs a conversion.
     */
    public String getBlockId() {
        return blockId;

    }

    public List<BlockPostInfo> getPosts() {
        return posts;
    }

    public BlockPropertyInfo getProperties() {
        return properties;
    }

    public void setBlockCode(String blockCode) {
        this.blockCode = blockCode;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setPosts(List<BlockPostInfo> posts) {
        this.posts = posts;
    }

    public void setProperties(BlockPropertyInfo properties) {
        this.properties = properties;
    }
}
