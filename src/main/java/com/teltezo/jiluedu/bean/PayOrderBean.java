/*
 * Carries a pay order's number, type, total price and per-provider configuration under snake_case
 * field names; alipay_config is held as a single String, while wxpay_config is a nested
 * PayInfoBean object.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class PayOrderBean implements Serializable
{

    private String alipay_config;
    private String order_number;

    private String pay_type;
    /**
     * total_price is a String and is returned exactly as set; nothing here parses or formats it.
     */
    private String total_price;
    /**
     * wxpay_config stays null until set, and its getter returns the same reference the setter
     * stored.
     */
    private PayInfoBean wxpay_config;

    public String getAlipay_config()
    {
        return alipay_config;
    }

    public String getOrder_number()
    {
        return order_number;
    }

    public String getPay_type()
    {
        return pay_type;
    }

    public String getTotal_price()
    {
        return total_price;
    }

    public PayInfoBean getWxpay_config()
    {
        return wxpay_config;
    }

    public void setAlipay_config(String alipay_config)
    {
        this.alipay_config = alipay_config;
    }

    public void setOrder_number(String order_number)
    {
        this.order_number = order_number;
    }

    public void setPay_type(String pay_type)
    {
        this.pay_type = pay_type;
    }

    public void setTotal_price(String total_price)
    {
        this.total_price = total_price;
    }

    public void setWxpay_config(PayInfoBean wxpay_config)
    {
        this.wxpay_config = wxpay_config;
    }

    /**
     * The WeChat Pay parameters of an order; nothing reads their fields.
     */
    public static class PayInfoBean implements Serializable
    {
    }
}
