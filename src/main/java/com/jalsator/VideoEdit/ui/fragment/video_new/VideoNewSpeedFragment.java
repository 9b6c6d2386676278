package com.jalsator.VideoEdit.ui.fragment.video_new;

import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.video_new.anotate.BindNewFragmentTag;
import com.jalsator.VideoEdit.ui.widget.speed.ClipSpeedPanel;
import com.jalsator.VideoEdit.utils.redo.FunctionKey;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.nv.sdk.dataInfo.TimelineData;

/**
 * The running editor's speed panel on the selected clip (ClipSpeedPanel). OK keeps the speed as
 * an undoable step; back restores the speed it had on entry.
 */
@BindNewFragmentTag(3)
@BindLayout(R.layout.fragment_video_funs_speed)
public class VideoNewSpeedFragment extends BaseVideoFragment2 {

    private ClipSpeedPanel speedPanel;

    @Override
    protected void initView() {
        speedPanel = new ClipSpeedPanel(mRootView, new ClipSpeedPanel.Player() {
            @Override
            public void play(long start, long end, boolean stop) {
                if (stop) {
                    seekTimeline(start, 0);
                } else {
                    startPlay(start, end);
                }
            }
        });
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
    }

    @Override
    protected void initData() {
        int position = 0;
        if (getArguments() != null) {
            position = getArguments().getInt("selectPosition", 0);
        }
        speedPanel.open(mTimeline, TimelineData.instance().getClipInfoData().get(position));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableBack:
                canOnBackPressed();
                break;
            case R.id.ivFilterTableOk:
                saveDraft();
                VideoNewMainFragment.recordUndo(FunctionKey.SPEED);
                hidFunsFragment();
                break;
        }
    }

    @Override
    public boolean toPlay() {
        speedPanel.toPlay();
        return true;
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        speedPanel.loop(videoTimeInfo.currentTime);
    }

    @Override
    public boolean canOnBackPressed() {
        speedPanel.restore();
        return super.canOnBackPressed();
    }
}
