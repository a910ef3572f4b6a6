/*
 * Describes one top block parsed from JSON with Gson: its code, numeric id, an untyped posts value
 * and a nested PropertiesBean of image, link and title. Field names such as link_url match the
 * JSON keys directly, so Gson needs no renaming annotations.
 */
package com.teltezo.jiluedu.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class EnglishTopClumn implements Serializable{

    /**
     * blockCode : teltezo100307342065500
     * blockId : 37
     * posts : null
     * properties : {"image":"MF_1461200344048","link_url":"r://english/courseList","title":"专业辅导"}
     */

    private String blockCode;
    private int blockId;
    /**
     * Typed Object, so Gson fills it with whatever structure the JSON holds: maps, lists, strings
     * or numbers. A JSON null stays null.
     */
    private Object posts;
    private PropertiesBean properties;

    /**
     * Builds a new Gson on each call and maps keys to fields by name. Malformed JSON makes Gson
     * throw JsonSyntaxException, and keys with no matching field are ignored.
     */
    public static EnglishTopClumn objectFromData(String str) {

        return new Gson().fromJson(str, EnglishTopClumn.class);
    }

    public String getBlockCode() {
        return blockCode;
    }

    public int getBlockId() {
        return blockId;
    }

    public Object getPosts() {
        return posts;
    }

    public PropertiesBean getProperties() {
        return properties;
    }

    public void setBlockCode(String blockCode) {
        this.blockCode = blockCode;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setPosts(Object posts) {
        this.posts = posts;
    }

    public void setProperties(PropertiesBean properties) {
        this.properties = properties;
    }

    /**
     * Being static, it needs no enclosing EnglishTopClumn instance, so it can be built or parsed
     * on its own.
     */
    public static class PropertiesBean {
        /**
         * image : MF_1461200344048
         * link_url : r://english/courseList
         * title : 专业辅导
         */

        private String image;
        private String link_url;
        private String title;

        /**
         * Parses a standalone properties object, such as the sample's properties value.
         */
        public static PropertiesBean objectFromData(String str) {

            return new Gson().fromJson(str, PropertiesBean.class);
        }

        public String getImage() {
            return image;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getTitle() {
            return title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
