/*
 * Serializable holder for one media item, inheriting the error code and message from BaseResponse.
 * Every String field except id starts as an empty string, so getters return "" instead of null
 * until a setter stores null. Counters are kept as strings, and the related list starts empty. The
 * SHOW_TYPE constants are values for list_show_type.
 */
package com.teltezo.baselibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 媒体资源实体类
 */
public class BaseMediaItem extends BaseResponse implements Serializable {

    /**
     * Compare with equals against getList_show_type; the field comment names only three of these
     * five values.
     */
    public static final String SHOW_TYPE_BIG_IMG = "big_img";
    public static final String SHOW_TYPE_THREE_IMG = "three_img";
    public static final String SHOW_TYPE_LEFT_IMG = "left_img";
    public static final String SHOW_TYPE_HUODONG_IMG = "huodong_img";
    public static final String SHOW_TYPE_AD_IMG = "ad_img";


    private String post_id = "";
    private String post_type = "";
    private String post_identify = "";
    private String column_id = "";
    private String thumb = "";
    private String title = "";
    private String subtitle = "";
    private String introduce = "";
    private String state = "";
    private String from = "";
    private String author = "";
    /**
     * big_img:大图，three_img:三小图，left_img:左图
     */
    private String list_show_type = "";
    /**
     * The three list images go with the show types; a three_img layout would read all three, but
     * nothing here checks that they are filled.
     */
    private String list_image1 = "";
    private String list_image2 = "";
    private String list_image3 = "";
    private String url = "";
    /**
     * This and the next four counters are strings, so arithmetic needs parsing first, and an empty
     * default does not parse as a number.
     */
    private String comment_count = "";
    private String like_count = "";
    private String favor_count = "";
    private String share_count = "";
    private String scan_count = "";
    /**
     * Stored exactly as given. getPtime scales it, so setPtime(12) followed by getPtime() returns
     * 12000, not 12.
     */
    private long ptime;
    private String flag = "";
    private boolean isSelect;
    /**
     * Unlike the other strings, id has no default and reads as null until set.
     */
    private String id;
    /**
     * favored and liked are plain ints that start at 0.
     */
    private int favored;
    private int liked;
    private String slide_image = "";
    private boolean isClose;
    /**
     * Starts as an empty list and is read and written through getRelated_posts and
     * setRelated_posts; the X suffix appears only on the field.
     */
    private List<BaseMediaItem> related_postsX = new ArrayList<>();

    public String getAuthor() {
        return author;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getFavor_count() {
        return favor_count;
    }

    public int getFavored() {
        return favored;
    }

    public String getFlag() {
        return flag;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLike_count() {
        return like_count;
    }

    public int getLiked() {
        return liked;
    }

    public String getList_image1() {
        return list_image1;
    }

    public String getList_image2() {
        return list_image2;
    }

    public String getList_image3() {
        return list_image3;
    }

    public String getList_show_type() {
        return list_show_type;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getPost_identify() {
        return post_identify;
    }

    public String getPost_type() {
        return post_type;
    }

    public long getPtime() {
        // The multiplication is done in long, so large stored values do not hit int overflow.
        return ptime * 1000;
    }

    public List<BaseMediaItem> getRelated_posts() {
        // Returns the stored list itself, so adding to or removing from it changes this item.
        return related_postsX;
    }

    public String getScan_count() {
        return scan_count;
    }

    public String getShare_count() {
        return share_count;
    }

    public String getSlide_image() {
        return slide_image;
    }

    public String getState() {
        return state;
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

    public String getUrl() {
        return url;
    }

    public boolean isClose() {
        return isClose;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setFavor_count(String favor_count) {
        this.favor_count = favor_count;
    }

    public void setFavored(int favored) {
        this.favored = favored;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public void setList_image1(String list_image1) {
        this.list_image1 = list_image1;
    }

    public void setList_image2(String list_image2) {
        this.list_image2 = list_image2;
    }

    public void setList_image3(String list_image3) {
        this.list_image3 = list_image3;
    }

    public void setList_show_type(String list_show_type) {
        this.list_show_type = list_show_type;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setPost_identify(String post_identify) {
        this.post_identify = post_identify;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public void setPtime(long ptime) {
        this.ptime = ptime;
    }

    public void setRelated_posts(List<BaseMediaItem> related_postsX) {
        // Keeps the given reference; passing null makes getRelated_posts return null instead of an
        // empty list.
        this.related_postsX = related_postsX;
    }

    public void setScan_count(String scan_count) {
        this.scan_count = scan_count;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public void setSlide_image(String slide_image) {
        this.slide_image = slide_image;
    }

    public void setState(String state) {
        this.state = state;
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

    public void setUrl(String url) {
        this.url = url;
    }

}
