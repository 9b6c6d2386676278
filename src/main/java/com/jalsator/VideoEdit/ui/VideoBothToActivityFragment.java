/*
 * Contract a host activity implements so the video-editing fragments can reach it. Through it they
 * start, stop and seek playback, read position, duration and engine state, and show or hide panels
 * and bars. They also exchange photo, cover, audio and timing data and save drafts. The pageCode
 * constants are int codes shared between implementers and fragments.
 */
package com.jalsator.VideoEdit.ui;

import android.os.Bundle;

import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.funs.photo.PhotoMotionChange;
import com.jalsator.VideoEdit.ui.fragment.video_new.savephoto.SavePhoto;
import com.syrifen.liblibrary.utils.media.BaseInfo;

public interface VideoBothToActivityFragment {
    int pageCode1 = 1;
    int pageCode2 = 2;

    int pageCode3 = 3;
    int pageCode4 = 4;
    int pageCode5 = 5;
    int pageCode6 = 6;
    int pageCode7 = 7;
    int pageCode8 = 8;
    int pageCode9 = 9;


    /**
     * Codes jump from 9 to 16; no constant uses the values 10 to 15.
     */
    int pageCode16 = 16;
    int pageCode17 = 17;
    int pageCode18 = 18;
    int pageCode19 = 19;

    int pageCode20 = 20;
    int pageCode21 = 21;
    int pageCode22 = 22;
    int pageCode23 = 23;

    /**
     * 子 Fragment 向 aty 传递 需要刷新啥
     */
    void refreshToMainFragment(int refresh);

    /**
     * 播放
     */
    void startPlay(long start, long end);

    boolean toPlay();

    void showPlayContrastView(boolean isShow);

    /**
     * Overload of the two-argument startPlay that takes the same start and end plus a moveLast
     * flag.
     */
    void startPlay(long start, long end, boolean moveLast);

    void seekTimeline(long l, int type);

    long getTimelineCurrentPosition();

    /**
     * 隐藏funsFragment
     */
    void hidFunsFragment();

    void showFunsFragment(Class<? extends BaseVideoFragment2> follow, Bundle data);

    void setSelectAudioInfo(BaseInfo info);

    void showPlayCOntroll(boolean b);

    void setBarAnim(boolean isShow);

    void setBarAnim2(boolean isShow);

    int getCurrentEngineState();

    void showPhotoCutView(boolean show);

    SavePhoto getSavePhoto();

    //设置视频的 封面
    void setCoverPath(String filepath);

    PhotoMotionChange getPhotoMotionChange();

    void stopEngine();

    void videoTimeInfoChange(VideoTimeInfo xTimeInfo);

    void showVoiceChangeView(boolean show);

    void onPlayContrastTouch(boolean auto);

    void showSizeChangeView(boolean show);

    boolean isPlay();

    long getDuration();

    void onPlayStop();

    void onPlayStart();

    void onPlayEnd();

    void saveDraft();
}
