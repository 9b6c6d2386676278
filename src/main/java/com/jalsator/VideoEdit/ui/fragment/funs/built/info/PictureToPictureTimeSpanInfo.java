package com.jalsator.VideoEdit.ui.fragment.funs.built.info;

import com.meicam.sdk.NvsVideoClip;

/**
 * 画中画的查看时间区间的 时间和 item
 */
public class PictureToPictureTimeSpanInfo extends BaseSpanInfo<NvsVideoClip> {
}
