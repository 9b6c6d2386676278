package com.bridanix.library.analytics.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One recorded user action (MobClickUtils): what happened, on which page, which click, and when.
 */
public class MobBean implements Serializable {

    public enum EventType {
        APP_START,
        APP_STOP,
        CLICK,
        PAGE_HIDE,
        PAGE_SHOW
    }

    public EventType eventType;
    public String pageName;
    public String clickName;
    public String createdAt;

    /**
     * For JSON parsing.
     */
    public MobBean() {
    }

    public MobBean(EventType eventType, String pageName, String clickName, String createdAt) {
        this.eventType = eventType;
        this.pageName = pageName;
        this.clickName = clickName;
        this.createdAt = createdAt;
    }

    /**
     * Two records of the same action at the same time are the same record.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MobBean)) {
            return false;
        }
        MobBean other = (MobBean) obj;
        return eventType == other.eventType
                && TextUtils.equals(pageName, other.pageName)
                && TextUtils.equals(clickName, other.clickName)
                && TextUtils.equals(createdAt, other.createdAt);
    }

    @Override
    public int hashCode() {
        int result = eventType == null ? 0 : eventType.hashCode();
        result = 31 * result + (pageName == null ? 0 : pageName.hashCode());
        result = 31 * result + (clickName == null ? 0 : clickName.hashCode());
        result = 31 * result + (createdAt == null ? 0 : createdAt.hashCode());
        return result;
    }
}
