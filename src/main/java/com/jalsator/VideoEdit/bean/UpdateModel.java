/*
 * Holds an update reply from postToUrl: download URL, update notes, update time, a numeric and a
 * text version, and a state. The accessors pass values through with no checks.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

public class UpdateModel implements Serializable {

    private String url;
    private String updatecontent;
    private String updatetime;
    /**
     * vercode is an int and ver is text. Only vercode orders correctly by plain comparison, since
     * the text "1.0.10" sorts before "1.0.9".
     */
    private int vercode;
    private String ver;
    /**
     * state is an int whose values this class does not interpret.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getVercode() {
        return vercode;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }

    public void setUpdatecontent(String updatecontent) {
        this.updatecontent = updatecontent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
