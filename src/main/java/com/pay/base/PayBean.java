/*
 * Purchase request passed to BasePay.pay and PayCallBack.buildOrderId; all fields are public and
 * have no defaults.
 */
package com.pay.base;

import java.io.Serializable;

public class PayBean implements Serializable {

    public int payType;
    public String sku;
    public int type;
    public double price;
    public int funType;
    public boolean isDy;
    public String cpUserInfo;
}
