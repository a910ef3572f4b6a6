/*
 * Holds one order's goods, id, number, time, total price, numeric state with its text description,
 * and two int flags about invoice and refund; the class stores and returns these values without
 * checking them.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable
{

    private GoodsListBean goods;
    private int id;
    private int isCanApplyInvoice;
    private int isCanApplyRefund;

    /**
     * The state constants are plain ints, so setState accepts any value; NOPAY and CANREFUND both
     * equal 1, so an int that matches one of them also matches the other.
     */
    public static final int NOPAY=1; //未付款
    public static final int CANREFUND=1;  //可退款
    public static final int HASPAY=2;
    public static final int TICKETING=3;
    public static final int TICKETED=4;
    public static final int REFUND = 5;
    public static final int HASREFUND = 6;

    private String orderNum;
    /**
     * orderTime is a long returned exactly as stored, with no multiplying by 1000 as
     * PeriodsBean.getOnTime does.
     */
    private long orderTime;
    private int state;

    private String stateDesc;
    /**
     * totalPrice is a String, so any arithmetic on it needs parsing by the caller, unlike
     * OrderBean's int price.
     */
    private String totalPrice;

    public GoodsListBean getGoods() {
        return goods;
    }

    public int getId() {
        return id;
    }

    public int getIsCanApplyInvoice() {
        return isCanApplyInvoice;
    }

    public int getIsCanApplyRefund() {
        return isCanApplyRefund;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public int getState() {
        return state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setGoods(GoodsListBean goods) {
        this.goods = goods;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCanApplyInvoice(int isCanApplyInvoice) {
        this.isCanApplyInvoice = isCanApplyInvoice;
    }

    public void setIsCanApplyRefund(int isCanApplyRefund) {
        this.isCanApplyRefund = isCanApplyRefund;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
