/*
 * Carries one order's number, state, price and timestamps as plain mutable fields; every getter
 * returns its field unchanged and every setter overwrites it, with no validation or unit
 * conversion.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class OrderBean implements Serializable
{
    /**
     * expireTime, orderTime and totalPrice are ints here, while OrderInfo keeps its order time as
     * a long and its total price as a String, so values moved between the two classes need
     * converting.
     */
    private int expireTime;
    private int id;
    private String orderNum;
    private int orderState;
    private int orderTime;
    private String outTradeNumber;
    private int totalPrice;

    public int getExpireTime()
    {
        return expireTime;
    }

    public int getId()
    {
        return id;
    }

    public String getOrderNum()
    {
        return orderNum;
    }

    public int getOrderState()
    {
        return orderState;
    }

    public int getOrderTime()
    {
        return orderTime;
    }

    public String getOutTradeNumber()
    {
        return outTradeNumber;
    }

    public int getTotalPrice()
    {
        return totalPrice;
    }

    public void setExpireTime(int expireTime)
    {
        this.expireTime = expireTime;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setOrderNum(String orderNum)
    {
        this.orderNum = orderNum;
    }

    public void setOrderState(int orderState)
    {
        this.orderState = orderState;
    }

    public void setOrderTime(int orderTime)
    {
        this.orderTime = orderTime;
    }

    public void setOutTradeNumber(String outTradeNumber)
    {
        this.outTradeNumber = outTradeNumber;
    }

    public void setTotalPrice(int totalPrice)
    {
        this.totalPrice = totalPrice;
    }
}
