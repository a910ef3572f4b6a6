/*
 * Read once when the class loads; later property changes are not seen.
 */
package com.teltezo.jiluedu.pay.config;

/**
 * 微信支付配置：appId取自运行环境的设置(系统属性 jiluedu.wxpay.appId)，未设置时为空
 */
public class WxPayConfig {

    public static final String appId = System.getProperty("jiluedu.wxpay.appId", "");
}
