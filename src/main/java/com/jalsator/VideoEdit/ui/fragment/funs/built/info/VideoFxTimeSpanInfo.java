package com.jalsator.VideoEdit.ui.fragment.funs.built.info;

import com.meicam.sdk.NvsVideoFx;

/**
 * 特效的查看时间区间的 时间和 item
 */
public class VideoFxTimeSpanInfo extends BaseSpanInfo<NvsVideoFx> {
}
