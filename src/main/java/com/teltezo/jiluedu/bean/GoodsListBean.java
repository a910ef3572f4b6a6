/*
 * Describes one purchasable item as a serializable record with plain getters and setters: validity
 * times, id, name, description, price, thumbnail, type and unit.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class GoodsListBean implements Serializable{


    /**
     * effTime : 1458549030000
     * expTime : 1458549030000
     * goodsDesc : 5885
     * goodsId : 1
     * goodsName : 英语视频课
     * goodsPrice : 100.00
     * goodsThumb : thumbnail_product-platinum.png
     * goodsType : 1
     * goodsUnit : 年
     */

    private long effTime;
    /**
     * effTime and expTime are longs because the sample values run to thirteen digits, past the
     * range of int. They are stored as received, with no check that expTime comes after effTime.
     */
    private long expTime;
    private String goodsDesc;
    private int goodsId;
    private String goodsName;
    /**
     * Price is kept as text, so a value such as 100.00 keeps both decimals exactly. Any arithmetic
     * needs parsing first, for example with BigDecimal.
     */
    private String goodsPrice;
    private String goodsThumb;
    /**
     * goodsType is a String although the sample shows 1, so comparisons must use "1" and not the
     * number.
     */
    private String goodsType;
    private String goodsUnit;

    public long getEffTime() {
        return effTime;
    }

    public long getExpTime() {
        return expTime;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsThumb() {
        return goodsThumb;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setEffTime(long effTime) {
        this.effTime = effTime;
    }

    public void setExpTime(long expTime) {
        this.expTime = expTime;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsThumb(String goodsThumb) {
        this.goodsThumb = goodsThumb;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }
}
