package com.talsavel.jypay.bean;

/**
 * What a pre-order needs: the price type, the app's package and the order body.
 */
public class PreModel {
    public int stype;
    public String sinfo;
    public String body;
}
