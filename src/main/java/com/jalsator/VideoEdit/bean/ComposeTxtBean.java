/*
 * Describes one downloadable text-composition package as public fields: its covers, size, version
 * and the minimum app version it needs.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

public class ComposeTxtBean implements Serializable {

    public String id;
    public String name;
    public String desc;
    public String packageUrl;
    public String coverUrl;
    public int idx;
    public int category;
    public String coverUrl2;
    public int packageSize;
    public String tags;
    public int version;
    public int supportedAspectRatio;
    public String minAppVersion;
}
