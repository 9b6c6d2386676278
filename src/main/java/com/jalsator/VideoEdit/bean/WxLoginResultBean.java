package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

/**
 * Reply of CommonWxLogin. state 1 means signed in.
 */
public class WxLoginResultBean implements Serializable {

    private int state;
    private String uid;
    private String token;
    private String nickname;
    private String headurl;
    private String mobile;

    public int getState() {
        return state;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getMobile() {
        return mobile;
    }
}
