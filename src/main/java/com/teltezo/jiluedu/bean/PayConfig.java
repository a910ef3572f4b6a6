/*
 * Holds three pay-related strings; the fields have no access modifier, so other classes in this
 * package can read or write them directly without going through the getters and setters.
 */
package com.teltezo.jiluedu.bean;

public class PayConfig
{
    String payConfig;
    String payQrCode;
    String payType;

    public String getPayConfig()
    {
        return payConfig;
    }

    public String getPayQrCode()
    {
        return payQrCode;
    }

    public String getPayType()
    {
        return payType;
    }

    public void setPayConfig(String payConfig)
    {
        this.payConfig = payConfig;
    }

    public void setPayQrCode(String payQrCode)
    {
        this.payQrCode = payQrCode;
    }

    public void setPayType(String payType)
    {
        this.payType = payType;
    }
}
