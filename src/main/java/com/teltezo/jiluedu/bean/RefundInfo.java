/*
 * Holds refund details for one order: goods name, order id, number and time, refund description
 * and price strings, total price, a rule string and a list of id/title reasons. objectFromData
 * builds an instance from a JSON string with Gson, which matches JSON keys to these field names,
 * and ReasonsBean.objectFromData does the same for a single reason.
 */
package com.teltezo.jiluedu.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class RefundInfo  implements  Serializable
{

    private String goodsName;
    private int orderId;
    private String orderNum;
    private int orderTime;
    private List<ReasonsBean> reasons;
    /**
     * Gson maps by field name, so the JSON key must be spelled refunRule, exactly as the field is,
     * for this value to be filled.
     */
    private String refunRule;
    private String refundDesc;
    private String refundPrice;
    private String totalPrice;

    /**
     * Creates a new Gson per call; a null input yields null, and malformed JSON makes Gson throw
     * JsonSyntaxException. Keys absent from the JSON leave their fields at 0 or null.
     */
    public static RefundInfo objectFromData(String str) {

        return new Gson().fromJson(str, RefundInfo.class);
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getOrderTime() {
        return orderTime;
    }

    public List<ReasonsBean> getReasons() {
        return reasons;
    }

    public String getRefunRule() {
        return refunRule;
    }

    public String getRefundDesc() {
        return refundDesc;
    }

    public String getRefundPrice() {
        return refundPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderTime(int orderTime) {
        this.orderTime = orderTime;
    }

    public void setReasons(List<ReasonsBean> reasons) {
        this.reasons = reasons;
    }

    public void setRefunRule(String refunRule) {
        this.refunRule = refunRule;
    }

    public void setRefundDesc(String refundDesc) {
        this.refundDesc = refundDesc;
    }

    public void setRefundPrice(String refundPrice) {
        this.refundPrice = refundPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public static class ReasonsBean implements Serializable {
        private int id;
        private String title;

        public static ReasonsBean objectFromData(String str) {

            // Same Gson parsing as the outer objectFromData, applied to one reason object.
            return new Gson().fromJson(str, ReasonsBean.class);
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
