/*
 * Holds a region with an id, a display name, a code sent to the server, a default flag, two image
 * references, a type and coordinates kept as strings. Field initializers mean an instance built
 * with the no-argument constructor already has a non-null id, a name and a code of "0" before any
 * setter runs.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class AreaInfo implements Serializable {
    /**
     * Starts non-null, so reading the id of a blank instance never gives null.
     */
    private String id = "";//地区id
    /**
     * Default name, so an instance that was never filled in still has a name to show.
     */
    private String area_name ="雅安";//地区名称
    private String area_code ="0";//地区提交到后台的代码
    /**
     * Plain int with no initializer, so it stays 0 until set; nothing in this class interprets the
     * value.
     */
    private int area_default;//是否默认地区
    private String area_image;//地区图标/logo
    private String area_chn_logo;//图标2
    private String area_type;//地区类型
    /**
     * Both coordinates are strings with no default, so they are null on a blank instance and
     * callers must parse them before doing any arithmetic.
     */
    private String longitude;
    private String latitude;

    /**
     * Keeps the field initializers: id "", the default name, code "0", flag 0, and null for the
     * image, logo, type and coordinates.
     */
    public AreaInfo(){

    }

    /**
     * Assigns every argument directly and replaces the defaults, so passing null here gives a null
     * id, name or code where the no-argument constructor would not.
     */
    public AreaInfo(String id, String area_name, String area_code, int area_default, String area_image, String area_chn_logo, String area_type, String longitude, String latitude) {
        this.id = id;
        this.area_name = area_name;
        this.area_code = area_code;
        this.area_default = area_default;
        this.area_image = area_image;
        this.area_chn_logo = area_chn_logo;
        this.area_type = area_type;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getArea_chn_logo() {
        return area_chn_logo;
    }

    public String getArea_code() {
        return area_code;
    }

    public int getArea_default() {
        return area_default;
    }

    public String getArea_image() {
        return area_image;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getArea_type() {
        return area_type;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setArea_chn_logo(String area_chn_logo) {
        this.area_chn_logo = area_chn_logo;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setArea_default(int area_default) {
        this.area_default = area_default;
    }

    public void setArea_image(String area_image) {
        this.area_image = area_image;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setArea_type(String area_type) {
        this.area_type = area_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
