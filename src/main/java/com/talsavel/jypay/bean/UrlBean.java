package com.talsavel.jypay.bean;

/**
 * Addresses of the order server, in the Base64 form JyApi.init receives them. Empty until init.
 */
public class UrlBean {
    public static String AliOrderPayUrl = "";
    public static String WechatOrderPayUrl = "";
}
