/*
 * Carries the reply of mobileLogin and register: account ID, avatar, mobile number, location,
 * nickname, a WeChat-binding flag, token, share code, and the Status and Message of the call.
 * Every getter returns its field unchanged and every setter overwrites it without validation.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

public class MobileLoginResultBean implements Serializable {

    /**
     * The capitalized field names are kept as they are. The class is Serializable with no declared
     * serialVersionUID, so renaming or adding fields changes the computed ID and breaks reading
     * earlier serialized copies.
     */
    private String UserUnionId;
    private String UserHead;
    private String Mobile;
    private String Province;
    private String City;
    private String NickName;
    /**
     * This flag is an int, not a boolean, so callers compare numbers, and an absent value reads as
     * 0.
     */
    private int IsBindingWechat;
    private String Token;
    private String ShareCode;
    private String Message;
    /**
     * Status is primitive, so a reply that omits it cannot be told apart from one that sends 0.
     */
    private int Status;

    public String getUserUnionId() {
        return UserUnionId;
    }

    public void setUserUnionId(String userUnionId) {
        UserUnionId = userUnionId;
    }

    public String getUserHead() {
        return UserHead;
    }

    public void setUserHead(String userHead) {
        UserHead = userHead;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getIsBindingWechat() {
        return IsBindingWechat;
    }

    public void setIsBindingWechat(int isBindingWechat) {
        IsBindingWechat = isBindingWechat;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getShareCode() {
        return ShareCode;
    }

    public void setShareCode(String shareCode) {
        ShareCode = shareCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
