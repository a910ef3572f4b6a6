/*
 * Pairs a type string with an OrderInfo; both stay mutable after construction, and the constructor
 * stores either argument as given, null included.
 */
package com.teltezo.jiluedu.bean;

public class OrderEvent
{
    private String type;
    private OrderInfo orderInfo;

    public OrderEvent(String type, OrderInfo orderInfo)
    {
        this.type = type;
        this.orderInfo = orderInfo;
    }

    public OrderInfo getOrderInfo()
    {
        return orderInfo;
    }

    public String getType()
    {
        return type;
    }

    public void setOrderInfo(OrderInfo orderInfo)
    {
        this.orderInfo = orderInfo;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
