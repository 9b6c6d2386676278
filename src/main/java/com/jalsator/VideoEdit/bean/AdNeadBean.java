/*
 * Holds one ad entry from listAds as public fields. The int flags IsClose and IsOpenBrowser are
 * not interpreted here.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

public class AdNeadBean implements Serializable {

    public String AppImg;
    public String PakageName;
    public String DownloadUrl;
    public String Title;
    public String Description;
    public String Name;
    public int Type;
    public String CreateTime;
    public int IsClose;
    public int IsOpenBrowser;
}
