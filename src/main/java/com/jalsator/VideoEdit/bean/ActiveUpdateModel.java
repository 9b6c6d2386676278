package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

/**
 * Reply of the start-up update check (GetMessageInfo2 / GetMessageInfoEn2). state 0 means nothing
 * to do and 5 a forced update; messageinfo uses '|' as its line break.
 */
public class ActiveUpdateModel implements Serializable {

    private int state;
    private String title;
    private String messageinfo;
    private String url;

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getMessageinfo() {
        return messageinfo;
    }

    public String getUrl() {
        return url;
    }
}
