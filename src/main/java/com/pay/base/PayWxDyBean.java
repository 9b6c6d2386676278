/*
 * Plain public fields, all strings except the long request_serial, passed to BasePay.payWxDy.
 * Nothing here validates them, so unset strings stay null.
 */
package com.pay.base;

import java.io.Serializable;

public class PayWxDyBean implements Serializable {

    public long request_serial;
    public String contract_code;
    public String contract_display_account;
    public String notify_url;
    public String version;
    public String sign;
    public String timestamp;
    public String plan_id;
    public String appid;
    public String mch_id;

}
