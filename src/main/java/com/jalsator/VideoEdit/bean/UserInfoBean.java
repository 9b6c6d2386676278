package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

/**
 * The signed-in user as UserManager stores it: uid is the account's union id and md5 the login
 * token sent back to the server.
 */
public class UserInfoBean implements Serializable {

    private String uid;
    private String md5;
    private String name;
    private String iconUrl;
    private String phone;
    private boolean bindingPhone;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isBindingPhone() {
        return bindingPhone;
    }

    public void setBindingPhone(boolean bindingPhone) {
        this.bindingPhone = bindingPhone;
    }
}
