/*
 * Groups music tracks under a named category that also has an English name.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;
import java.util.List;

public class VideoMusicSpecialModel implements Serializable {

    public String name;
    public String nameUs;
    public List<DataBean> data;

    /**
     * Each track holds its URL, an int time, type and classify strings, and download and VIP
     * flags.
     */
    public static class DataBean implements Serializable {

        public String name;
        public String nameUs;
        public String url;
        public int time;
        public String type;
        public String classify;
        public int isDown;
        public int isVip;
    }
}
