/*
 * Thin wrapper that forwards clip binding, display mode, bottom height and visibility calls to a
 * PhotoMotionChangeView. setPhotoView must be called before any of the view-forwarding methods,
 * because all of them except setDrawRectVisible dereference the view without a null check.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.photo;

import android.view.View;

import com.jalsator.VideoEdit.ui.widget.photo.PhotoMotionChangeView;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.nv.sdk.dataInfo.ClipInfo;

public class PhotoMotionChange {
    /**
     * @NvsTimeline
     * 编辑对象timeline
     * **/
    private NvsTimeline timeline;
    /**
     * @PhotoMotionChangeView
     * 视频画面和旋转缩放编辑view
     */
    private PhotoMotionChangeView photoView;

    public void setPhotoView(PhotoMotionChangeView photoView){
        this.photoView = photoView;
    }

    public void setTimeline(NvsTimeline timeline){
        this.timeline = timeline;
    }

    /**
     * Same as showClipAt with position 0.
     */
    public void showClip(ClipInfo clipInfo){
        photoView.bindClip(clipInfo,0);
    }

    public void showClipAt(ClipInfo clipInfo,int pos){
        photoView.bindClip(clipInfo,pos);
    }

    public void setBottomHeight(int height){
        photoView.setBottomHeight(height);
    }

    public void setDrawRectVisible(boolean visible){
        // This is the only method here that tolerates an unset view; calling it before
        // setPhotoView does nothing.
        if (photoView != null){
            photoView.setDrawRectVisible(visible);
        }
    }

    public void setImgDisplayMode(int dispalyMode){
        photoView.setImgDispalyMode(dispalyMode);
    }

    public void setViewVisible(boolean visible){
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        photoView.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public boolean isViewVisible(){
        return photoView.getVisibility() == View.VISIBLE;
    }

    public void showVideoClip(NvsVideoClip clip) {
        photoView.applyToClip(clip);
    }

}
