/*
 * Lets the user flip a clip horizontally or vertically, rotate it in quarter steps, or reset it,
 * and loops playback over that clip's range. Edits go straight into the live ClipInfo and are
 * pushed to the timeline after each tap. Back restores scale and rotation from a clone taken in
 * initData. Ok first saves a photo through getSavePhoto and commits only when that save succeeds.
 */
package com.jalsator.VideoEdit.ui.fragment.video_new;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.ui.adapter.VideoTurnAdapter;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.video_new.anotate.BindNewFragmentTag;
import com.jalsator.VideoEdit.ui.fragment.video_new.savephoto.SavePhoto;
import com.jalsator.VideoEdit.utils.redo.FunctionKey;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;
import java.util.List;

@BindNewFragmentTag(5)
@BindLayout(R.layout.fragment_video_funs_turn)
public class VideoNewTurnFragment extends BaseVideoFragment2 implements OnItemClickListener<VideoTurnAdapter.VideoTurnBean> {
    private ClipInfo clipInfo;
    private ClipInfo cloneInfo;
    /**
     * Clip range from getClipRange: index 0 is the clip start and index 1 its end on the timeline;
     * both playback methods use it.
     */
    private long[] startEndTime;


    @Override
    protected void initView() {
        RecyclerView rvTurn = findViewById(R.id.rvTurn);
        VideoTurnAdapter turnAdapter = new VideoTurnAdapter(mContext, this);
        rvTurn.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvTurn.setAdapter(turnAdapter);
        List<VideoTurnAdapter.VideoTurnBean> list = new ArrayList<>();
        // The last argument is the kind that itemClick switches on: 1 and 2 flip, 3 rotates and 0
        // resets.
        list.add(new VideoTurnAdapter.VideoTurnBean(ResourceUtils.getString2(R.string.video_turn_1), R.mipmap.ic_clip_turn_horizon, 1));
        list.add(new VideoTurnAdapter.VideoTurnBean(ResourceUtils.getString2(R.string.video_turn_2), R.mipmap.ic_clip_turn_vertical, 2));
        list.add(new VideoTurnAdapter.VideoTurnBean(ResourceUtils.getString2(R.string.video_turn_3), R.mipmap.ic_clip_turn_rotate, 3));
        list.add(new VideoTurnAdapter.VideoTurnBean(ResourceUtils.getString2(R.string.video_turn_4), R.mipmap.ic_clip_turn_no, 0));
        turnAdapter.replaceAll(list);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
    }

    @Override
    protected void initData() {
        // These view toggles are reversed in hidFunsFragment, so the two must stay paired.
        showPhotoCutView(true);
        showSizeChangeView(false);
        showVoiceChangeView(false);
        int selectPosition = 0;
        if (getArguments() != null) {
            selectPosition = getArguments().getInt("selectPosition", 0);
        }
        clipInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
        // Clone taken before any edit; canOnBackPressed restores from it.
        cloneInfo = clipInfo.clone();
        startEndTime = TimelineUtil2.getClipRange(mTimeline, clipInfo);
        TimelineUtil2.refreshClipAnimation(mTimeline,clipInfo);
        seekTimeline(getTimelineCurrentPosition(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableBack:
                canOnBackPressed();
                break;
            case R.id.ivFilterTableOk:
                // The photo path is set, undo recorded and the fragment closed only on success; on
                // failure nothing happens and the fragment stays open.
                getSavePhoto().savePhoto(new SavePhoto.OnSavePhotoCallback() {
                    @Override
                    public void onSaveSuccess(String url) {
                        clipInfo.getPhotoCutClipInfo().setFilePath(url);
                        VideoNewMainFragment.recordUndo(FunctionKey.ADJUSTMENT);
                        hidFunsFragment();
                    }

                    @Override
                    public void onSaveFailed() {

                    }
                });
                break;
        }
    }

    @Override
    public boolean toPlay() {
        if (isPlay()) {
            stopEngine();
        } else {
            long currentTime = TimelineUtil2.getCurrentPosition(mTimeline);
            final long duration = 40000;
            // Playback resumes from the current time only if it lies inside the range and at least
            // 40000 before its end. Example: range 2_000_000 to 5_000_000 with current 4_970_000
            // is past 4_960_000, so play restarts at 2_000_000.
            if (currentTime < (startEndTime[1] - duration) && currentTime >= startEndTime[0]) {
                startPlay(currentTime, startEndTime[1]);
            } else {
                startPlay(startEndTime[0], startEndTime[1]);
            }
        }
        return true;
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        final long duration = 40000;
        // Keeps playback looping: once time reaches the last 40000 of the range or falls before
        // its start, play restarts from the range start.
        if (videoTimeInfo.currentTime >= (startEndTime[1] - duration)
                || videoTimeInfo.currentTime < startEndTime[0]) {
            startPlay(startEndTime[0], startEndTime[1]);
        }
    }

    @Override
    public void itemClick(VideoTurnAdapter.VideoTurnBean data, int position, View itemView, RvBaseAdapter adapter) {
        switch (data.kind) {
            case 0:
                // A scale of -2 maps to 1. Any other value loses its sign. Each axis is reset
                // from its own value.
                clipInfo.setScaleX(clipInfo.getScaleX() == -2 ? 1 : Math.abs(clipInfo.getScaleX()));
                clipInfo.setScaleY(clipInfo.getScaleY() == -2 ? 1 : Math.abs(clipInfo.getScaleY()));
                clipInfo.setRotateAngle(0);
                break;
            case 1:
                // A scale of -2 becomes -1; any other value is negated, so 1 becomes -1 and -1
                // becomes 1.
                clipInfo.setScaleX(clipInfo.getScaleX() == -2 ? -1 : -clipInfo.getScaleX());
                break;
            case 2:
                clipInfo.setScaleY(clipInfo.getScaleY() == -2 ? -1 : -clipInfo.getScaleY());
                break;
            case 3:
                // Cycles the rotation 0, 1, 2, 3, back to 0; any other value is left as it is.
                switch (clipInfo.getRotateAngle()) {
                    case 0:
                        clipInfo.setRotateAngle(1);
                        break;
                    case 1:
                        clipInfo.setRotateAngle(2);
                        break;
                    case 2:
                        clipInfo.setRotateAngle(3);
                        break;
                    case 3:
                        clipInfo.setRotateAngle(0);
                        break;
                }
                break;
        }
        // The scale and rotation changes reach the timeline only through this refresh, followed by
        // a seek that redraws the current frame.
        TimelineUtil2.refreshClipPosition( mTimeline,clipInfo);
        seekTimeline(getTimelineCurrentPosition(), 0);
    }

    @Override
    public boolean canOnBackPressed() {
        // Only scale and rotation are restored. Any exception is swallowed so that
        // super.canOnBackPressed still runs.
        try {
            if (cloneInfo != null) {
                clipInfo.setScaleX(cloneInfo.getScaleX());
                clipInfo.setScaleY(cloneInfo.getScaleY());
                clipInfo.setRotateAngle(cloneInfo.getRotateAngle());
            }
            TimelineUtil2.refreshClipPosition( mTimeline,clipInfo);
        } catch (Exception e) {
        }
        return super.canOnBackPressed();
    }


    @Override
    public void hidFunsFragment() {
        // Undoes the view toggles made in initData before the base class hides the fragment.
        showPhotoCutView(false);
        showSizeChangeView(true);
        showVoiceChangeView(true);
        super.hidFunsFragment();
    }
}
