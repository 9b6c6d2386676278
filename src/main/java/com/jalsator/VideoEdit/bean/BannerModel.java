/*
 * Holds one header banner from listHeaderBanners, with private fields behind getters and setters
 * that pass values through unchanged. Unset fields keep Java's defaults of null, 0 or false.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

/**
 * This class is Serializable with no declared serialVersionUID, so adding or renaming a field
 * changes the computed ID and earlier serialized copies will no longer deserialize.
 */
public class BannerModel implements Serializable {

    private String Title;
    private int type;
    private String ImgUrl;
    private String info;
    private String OpenAddress;
    /**
     * ActionType and IsToPage are plain ints whose values this class never checks.
     */
    private int ActionType;
    private int IsToPage;
    private String GroupId;
    private boolean jump;//是否跳转

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getOpenAddress() {
        return OpenAddress;
    }

    public void setOpenAddress(String openAddress) {
        OpenAddress = openAddress;
    }

    public int getIsToPage() {
        return IsToPage;
    }

    public void setIsToPage(int isToPage) {
        IsToPage = isToPage;
    }


    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public int getActionType() {
        return ActionType;
    }

    public void setActionType(int actionType) {
        ActionType = actionType;
    }


    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Because the getter uses the "is" prefix, bean-style tools see this property as "jump".
     */
    public boolean isJump() {

        return jump;
    }

    public void setJump(boolean jump) {
        this.jump = jump;
    }
}
