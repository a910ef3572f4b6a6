/*
 * Describes one purchasable course as parsed from JSON by Gson through objectFromData. It holds
 * the validity times and their text description, the grade, a purchase flag, three link addresses,
 * price, subtitle, thumbnail and title. The grade arrives twice, as a nested GradeBean and as a
 * separate gradeId. Each is filled from its own key, and nothing here keeps them equal, although
 * the sample shows 624 in both.
 */
package com.teltezo.jiluedu.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class OralEnglishInfo implements Serializable{

    /**
     * effTime : 当时生效时间
     * effTimeDesc : 有效期
     * expTime : 当时失效时间
     * grade : {"gradeName":"高中","id":624,"order":3,"stageId":2}
     * gradeId : 624
     * id : 121
     * isBuy : 是否已经购买：0未购买，1已购买
     * linkUrl :
     * mobileUrl : 移动专用课程链接地址
     * price : 100
     * subtitle : 0-6岁，打好口语基础
     * thumb :
     * title : 高中口语课程
     * webUrl : WEB跳转地址
     */

    private long effTime;

    private String effTimeDesc;

    /**
     * Stored as a long, with no check that it comes after effTime.
     */
    private long expTime;

    private GradeBean grade;

    private int gradeId;

    private int id;

    /**
     * An int flag. Per the sample notes, 0 means not bought and 1 means bought; any other number
     * passes through unchanged.
     */
    private int isBuy;

    /**
     * linkUrl, mobileUrl and webUrl are independent strings. Nothing here picks between them or
     * checks their form.
     */
    private String linkUrl;

    private String mobileUrl;

    /**
     * Kept as text. When Gson reads a JSON number into this String field it keeps it as text, so
     * 100 becomes "100".
     */
    private String price;

    private String subtitle;

    private String thumb;

    private String title;

    private String webUrl;

    /**
     * Builds a new Gson on each call. Malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static OralEnglishInfo objectFromData(String str) {

        return new Gson().fromJson(str, OralEnglishInfo.class);
    }

    public long getEffTime() {
        return effTime;
    }

    public String getEffTimeDesc() {
        return effTimeDesc;
    }

    public long getExpTime() {
        return expTime;
    }

    public GradeBean getGrade() {
        return grade;
    }

    public int getGradeId() {
        return gradeId;
    }

    public int getId() {
        return id;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setEffTime(long effTime) {
        this.effTime = effTime;
    }

    public void setEffTimeDesc(String effTimeDesc) {
        this.effTimeDesc = effTimeDesc;
    }

    public void setExpTime(long expTime) {
        this.expTime = expTime;
    }

    public void setGrade(GradeBean grade) {
        this.grade = grade;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Being static, it needs no enclosing instance. It has the same fields as GradeInfo but is a
     * separate type, so one cannot be assigned to the other.
     */
    public static class GradeBean {
        /**
         * gradeName : 高中
         * id : 624
         * order : 3
         * stageId : 2
         */

        private String gradeName;

        private int id;

        private int order;

        private int stageId;

        /**
         * Parses a standalone grade object, such as the sample's grade value.
         */
        public static GradeBean objectFromData(String str) {

            return new Gson().fromJson(str, GradeBean.class);
        }

        public String getGradeName() {
            return gradeName;
        }

        public int getId() {
            return id;
        }

        public int getOrder() {
            return order;
        }

        public int getStageId() {
            return stageId;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }
    }
}
