/*
 * Events a main video track reports: scroll time changes, transition, cover and add-video
 * requests.
 */
package com.jalsator.VideoEdit.ui.widget.main;

import com.nv.sdk.dataInfo.ClipInfo;

public interface MainVideoShowViewCallback {

    /**
     * 最底部滑动时，时间改变后回调
     */
    void onScrollTimeChange(long mainShowTime);

    void toTransition(ClipInfo clipInfo);

    void toCover();

    void toAddVideo(int position);

}
