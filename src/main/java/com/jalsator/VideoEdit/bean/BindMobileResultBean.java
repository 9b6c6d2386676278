/*
 * Carries the reply of bindWxMobile: a Status and Message plus the token and profile data (union
 * ID, avatar URL, province, city, nickname). Every accessor reads or writes its field directly
 * with no checks, so any field missing from the reply stays null or 0.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

public class BindMobileResultBean implements Serializable {

    /**
     * Status is a primitive int, so a reply that omits it reads as 0, the same as an explicit 0.
     */
    private int Status;
    /**
     * The token is only stored here; nothing in this class validates it or checks whether it has
     * expired.
     */
    private String Token;
    private String UnionId;
    private String HeadUrl;
    private String Province;
    private String City;
    private String NickName;
    private String Message;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getUnionId() {
        return UnionId;
    }

    public void setUnionId(String unionId) {
        UnionId = unionId;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public void setHeadUrl(String headUrl) {
        HeadUrl = headUrl;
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

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
