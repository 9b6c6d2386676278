package com.jalsator.VideoEdit.ui.fragment.video_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.ui.activity.video.VideoPhotoVideoSelectActivity;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.widget.main.MainPictureToPictureBase;
import com.jalsator.VideoEdit.ui.widget.main.MainPictureToPictureCallback;
import com.jalsator.VideoEdit.ui.widget.main.MainPictureToPictureMoveCallback;
import com.jalsator.VideoEdit.ui.widget.main.MainPictureToPictureMultiThumbnailSequenceView;
import com.jalsator.VideoEdit.ui.widget.main.MainPictureToPictureView;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Picture-in-picture panel: the main track with the picture-in-picture track below it. Picked
 * photos or videos are laid over the video from the playhead on; a selected overlay can be cut,
 * filtered or deleted.
 */
@BindLayout(R.layout.fragment_video_new_picture_to_picture_main)
public class VideoNewPictureToPictureMainFragment extends BaseVideoFragment2 implements MainPictureToPictureCallback,
        MainPictureToPictureMoveCallback {

    private static final int REQUEST_ADD_PICTURE = 16;

    private MainPictureToPictureView mptpView;
    private View llPipEdit;
    /**
     * The overlay selected on the picture-in-picture track, or null.
     */
    private PictureToPictureClipInfo selectPip;
    private boolean isInMain = true;

    @Override
    protected void initView() {
        mptpView = findViewById(R.id.mptpView);
        llPipEdit = findViewById(R.id.llPipEdit);
    }

    @Override
    protected void initClick() {
        mptpView.setMainPictureToPictureCallback(this);
        mptpView.setPictureToPictureMoveCallback(this);
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
        setOnClickListener(R.id.tvPipAdd);
        setOnClickListener(R.id.tvPipCut);
        setOnClickListener(R.id.tvPipFilter);
        setOnClickListener(R.id.tvPipDelete);
    }

    @Override
    protected void initData() {
        showSizeChangeView(false);
        showVoiceChangeView(false);
        reloadTrack();
    }

    private void reloadTrack() {
        mptpView.setTimeline(mTimeline);
        mptpView.resetSelection();
        selectPip = null;
        llPipEdit.setVisibility(View.GONE);
        mptpView.seekTo(getTimelineCurrentPosition());
    }

    /**
     * Told by the host whether it shows this panel as its main view again.
     */
    public void changeIsInMain(boolean isInMain) {
        this.isInMain = isInMain;
        if (isInMain && mptpView != null) {
            reloadTrack();
        }
    }

    public void refreshToMainFragment(int index) {
        if (mptpView != null) {
            reloadTrack();
        }
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo info) {
        if (isInMain) {
            mptpView.seekToTimeInfo(info);
        }
    }

    @Override
    public void onPlayStart() {
        mptpView.setIsSeekTimeline(false);
    }

    @Override
    public void onTimeSelected(long time) {
        stopEngine();
        seekTimeline(time, 0);
    }

    @Override
    public void onThumbnailSelected(MainPictureToPictureMultiThumbnailSequenceView multiThumbnail) {
    }

    @Override
    public void onThumbnailTimeChanged(MainPictureToPictureMultiThumbnailSequenceView thumbnail, long time) {
        saveDraft();
    }

    @Override
    public void onClipMoved(MainPictureToPictureBase clip, float dx) {
        if (clip != null && clip.getType() == MainPictureToPictureBase.TYPE_PICTURE && clip.isSelected()) {
            selectPip = clip.getPictreClipInfo();
        } else {
            selectPip = null;
        }
        llPipEdit.setVisibility(selectPip == null ? View.GONE : View.VISIBLE);
    }

    private Bundle pipBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("cut_key", 1);
        bundle.putInt("selectPosition1", TimelineData.instance().getPictureToPictureInfoArray().indexOf(selectPip));
        bundle.putInt("selectPosition", 0);
        return bundle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableBack:
            case R.id.ivFilterTableOk:
                saveDraft();
                hidFunsFragment();
                break;
            case R.id.tvPipAdd:
                if (mTimeline.getDuration() - getTimelineCurrentPosition() < 1000000L) {
                    ToastUtils.showShort(R.string.clip_music_du);
                    return;
                }
                Intent intent = new Intent(mContext, VideoPhotoVideoSelectActivity.class);
                intent.putExtra("visitMethod", VideoPhotoVideoSelectActivity.VISIT_ADD);
                intent.putExtra("maxSelectCount", 1);
                startActivityForResult(intent, REQUEST_ADD_PICTURE);
                break;
            case R.id.tvPipCut:
                if (selectPip != null) {
                    isInMain = false;
                    showFunsFragment(VideoNewCutFragment.class, pipBundle());
                }
                break;
            case R.id.tvPipFilter:
                if (selectPip != null) {
                    isInMain = false;
                    showFunsFragment(VideoNewFilterFragment.class, pipBundle());
                }
                break;
            case R.id.tvPipDelete:
                if (selectPip != null) {
                    stopEngine();
                    TimelineUtil2.removePip(mTimeline, selectPip);
                    TimelineData.instance().getPictureToPictureInfoArray().remove(selectPip);
                    reloadTrack();
                    saveDraft();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ADD_PICTURE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<ClipInfo> clipInfos = VideoNewMainFragment.pickedClips(data);
        if (clipInfos == null) {
            return;
        }
        PictureToPictureClipInfo pipInfo = new PictureToPictureClipInfo();
        pipInfo.setStartPoint(getTimelineCurrentPosition());
        pipInfo.setPictureToPictures(clipInfos);
        TimelineData.instance().getPictureToPictureInfoArray().add(pipInfo);
        TimelineUtil2.addPictureInPicture(mTimeline, pipInfo);
        reloadTrack();
        saveDraft();
    }

    @Override
    public boolean canOnBackPressed() {
        saveDraft();
        hidFunsFragment();
        return false;
    }

    @Override
    public void hidFunsFragment() {
        showSizeChangeView(true);
        showVoiceChangeView(true);
        super.hidFunsFragment();
    }
}
