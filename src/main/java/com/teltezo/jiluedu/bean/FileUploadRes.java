/*
 * Carries the result of one file upload on top of BaseResponse: server ids, media type, original
 * and stored names, size, dimensions, duration, and the addresses used to view or download the
 * file, plus its sample image and thumbnail. The field names match the sample's keys exactly,
 * fie_size included. The class is Serializable and has plain getters and setters throughout.
 * toString gives a readable dump for logs.
 */
package com.teltezo.jiluedu.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

import java.io.Serializable;

public class FileUploadRes extends BaseResponse implements Serializable {


    /**
     * mid : 130
     * media_id : 455
     * media_type : image
     * ori_file_name : 1430799580796.jpg
     * file_path : 2015/06/02/1433236731466d58200c157e192dcfd54fb893.jpg
     * fie_size : 57780
     * title :
     * width : 640
     * height : 640
     * duration :
     * file : 2015/06/02/1433236731466d58200c157e192dcfd54fb893.jpg
     * sample_image : /simage/default.jpg
     * media_type : video
     * thumbnail : 1779620752130383.jpg
     */

    private int mid;
    private int media_id;
    /**
     * The sample lists media_type twice, once as image and once as video. This single field holds
     * only one value per response.
     */
    private String media_type;
    private String ori_file_name;
    private String file_path;
    /**
     * An int, so it holds sizes only up to 2147483647. The sample's 57780 fits easily.
     */
    private int fie_size;
    private String title;
    /**
     * width and height read 0 whenever they are never set.
     */
    private int width;
    private int height;
    /**
     * Text, because the sample's duration is empty.
     */
    private String duration;
    private String file;
    /**
     * view_url, down_url and host do not appear in the sample. They stay null unless they are set
     * or supplied.
     */
    private String view_url;
    private String down_url;
    private String sample_image;
    private String thumbnail;
    private String host;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getMedia_id() {
        return media_id;
    }

    public void setMedia_id(int media_id) {
        this.media_id = media_id;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getOri_file_name() {
        return ori_file_name;
    }

    public void setOri_file_name(String ori_file_name) {
        this.ori_file_name = ori_file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public int getFie_size() {
        return fie_size;
    }

    public void setFie_size(int fie_size) {
        this.fie_size = fie_size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getView_url() {
        return view_url;
    }

    public void setView_url(String view_url) {
        this.view_url = view_url;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getSample_image() {
        return sample_image;
    }

    public void setSample_image(String sample_image) {
        this.sample_image = sample_image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Prints the fields mostly in declaration order, with string values in single quotes and nulls
     * shown as null. thumbnail comes before sample_image, and host is not printed at all.
     */
    @Override
    public String toString() {
        return "FileUploadRes{" +
                "mid=" + mid +
                ", media_id=" + media_id +
                ", media_type='" + media_type + '\'' +
                ", ori_file_name='" + ori_file_name + '\'' +
                ", file_path='" + file_path + '\'' +
                ", fie_size=" + fie_size +
                ", title='" + title + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", duration='" + duration + '\'' +
                ", file='" + file + '\'' +
                ", view_url='" + view_url + '\'' +
                ", down_url='" + down_url + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", sample_image='" + sample_image + '\'' +
                '}';
    }
}
