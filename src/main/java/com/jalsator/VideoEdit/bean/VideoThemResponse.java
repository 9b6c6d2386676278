/*
 * Holds a theme listing: a data version, whether more pages follow, and named groups of themes.
 * The nesting is two levels deep: each DataBean holds its own list of DatasBean entries.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;
import java.util.List;

public class VideoThemResponse implements Serializable {

    public int dataVersion;
    public boolean hasNext;
    public List<DataBean> datas;

    /**
     * The English name here is usName, while DatasBean uses nameUs, so code reading both levels
     * must use each spelling.
     */
    public static class DataBean implements Serializable {

        public String name;
        public String usName;
        public List<DatasBean> datas;
    }

    public static class DatasBean implements Serializable {

        public String id;
        public String name;
        public String nameUs;
        public String desc;
        public String packageUrl;
        public String coverUrl;
        public String videoUrl;
        public int packageSize;
        public String tags;
        public int supportedAspectRatio;
        public int idx;
        public int category;
        public int version;
        public String minAppVersion;
        public String popularity;
        public String videoUsUrl;
        /**
         * isAd is a boolean and isVip is an int, defaulting to false and 0.
         */
        public boolean isAd;

        public String coverUrl2;

        public int isVip;
    }
}
