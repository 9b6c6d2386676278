/*
 * Groups filters under one category: a category name and its English variant, a VIP-only flag, and
 * a list of FilterInfoData entries.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜信息
 */
public class FilterInfo implements Serializable{

    /**
     * The list is created empty with each instance, so entries can be added without a null check.
     * Assigning null to this public field undoes that.
     */
    public List<FilterInfoData> infoDatas = new ArrayList<>();
    public String categoryName;
    public String categoryNameUs;
    public int isVipOnly;

    /**
     * Each entry repeats its own category names, so it can be read without its parent group.
     */
    public static class FilterInfoData implements Serializable {
        public String id;
        public String name;
        public String nameUs;
        public String desc;
        public String packageUrl;
        public String coverUrl;
        public int idx;
        public int category;
        public String categoryName;
        public String categoryNameUs;
        public String coverUrl2;
        public int packageSize;
        public String tags;
        public int version;
        public int supportedAspectRatio;
        public String minAppVersion;
        public String localImg;
        public int isVipOnly;
    }

}
