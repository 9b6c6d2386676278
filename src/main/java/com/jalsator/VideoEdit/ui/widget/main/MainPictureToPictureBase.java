/*
 * The contract shared by the timeline clip views covers their type, selection, time-to-pixel
 * scale, timeline binding, picking a clip by x, and the chosen clip with its effect data.
 */
package com.jalsator.VideoEdit.ui.widget.main;

import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;

/**
 * 基础接口
 **/

public interface MainPictureToPictureBase {

    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PICTURE = 2;


    boolean isSelected();

    int getType();

    void setM_pixelPerMicrosecond(double m_pixelPerMicrosecond);

    int timeToPixel(long pixel);

    void setTimeline(NvsTimeline timeline);

    NvsVideoClip getVideoClip();

    void selectClipAt(float x);

    //特效数据
    PictureToPictureClipInfo getPictreClipInfo();

}
