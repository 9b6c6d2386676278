package com.jalsator.VideoEdit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The online music library (assets file "android_music"): categories, each with its songs.
 */
public class MusicInternetModel implements Serializable {

    public List<DataBean> data;
    public List<MusicsBean> recommend;

    public static class DataBean implements Serializable {
        public String name;
        public String nameUs;
        public List<MusicsBean> musics;
    }

    public static class MusicsBean implements Serializable {
        public String name;
        public String url;
        /**
         * Song length, handed to MusicInfo.setDuration as it is.
         */
        public long time;
        /**
         * 1 when the song is for VIP users only.
         */
        public int isVip;
    }
}
