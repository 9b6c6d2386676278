package com.jalsator.VideoEdit.helper;

/**
 * The place a VIP page was opened from. Its value travels to the VIP page as the "func" extra and
 * is reported with the purchase events.
 */
public enum VipFunc {
    DEFAULT("default"),
    BANNER("banner"),
    MAIN_RIGHT("main_right"),
    SETTING("setting"),
    PLAYER_TOP("player_top"),
    FILTER("filter"),
    MUSIC_FX("music_fx"),
    MUSIC_MERGE("music_merge"),
    MUSIC_FROM_US_SELECT("music_from_us_select"),
    VIDEO_BACK("video_back"),
    VIDEO_CUT("video_cut"),
    VIDEO_FUNCTION("video_function"),
    VIDEO_RESOLUTION("video_resolution"),
    VIDEO_SAVE_PHOTO("video_save_photo"),
    VIDEO_TXT_COLOR("video_txt_color"),
    VIDEO_TXT_STYLE("video_txt_style");

    private final String value;

    VipFunc(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The entry with this value; an unknown or null value gives DEFAULT.
     */
    public static VipFunc valueOfVip(String value) {
        for (VipFunc func : values()) {
            if (func.value.equals(value)) {
                return func;
            }
        }
        return DEFAULT;
    }
}
