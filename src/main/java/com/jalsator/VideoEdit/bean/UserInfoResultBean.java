/*
 * Carries the reply of updateUserInfo: the nickname and avatar URL as returned, plus the call's
 * Message and Status.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

public class UserInfoResultBean implements Serializable {

    private String NickName;
    private String HeadUrl;
    private String Message;
    /**
     * Status is primitive, so a missing value reads as 0.
     */
    private int Status;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public void setHeadUrl(String headUrl) {
        HeadUrl = headUrl;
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
