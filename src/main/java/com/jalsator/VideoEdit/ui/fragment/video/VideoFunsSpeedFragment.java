package com.jalsator.VideoEdit.ui.fragment.video;

import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.widget.speed.ClipSpeedPanel;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.nv.sdk.dataInfo.TimelineData;

/**
 * The older editor's speed screen on one clip (ClipSpeedPanel). The clip keeps the new speed on
 * OK; back restores the speed it had on entry.
 */
@BindLayout(R.layout.fragment_video_funs_speed)
public class VideoFunsSpeedFragment extends BaseVideoFragment {

    private ClipSpeedPanel speedPanel;

    @Override
    protected void initView() {
        speedPanel = new ClipSpeedPanel(mRootView, new ClipSpeedPanel.Player() {
            @Override
            public void play(long start, long end, boolean stop) {
                startPlay(start, end, stop, 0);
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
        mActivity.showPlayControlUi(true);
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
                back();
                break;
            case R.id.ivFilterTableOk:
                saveDraft();
                mActivity.showFragment(VideoFunsMainFragment.class, 7);
                break;
        }
    }

    @Override
    public boolean toPlay() {
        speedPanel.toPlay();
        return true;
    }

    @Override
    protected void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        speedPanel.loop(videoTimeInfo.currentTime);
    }

    @Override
    public boolean canOnBackPressed() {
        back();
        return false;
    }

    @Override
    protected void back() {
        speedPanel.restore();
        mActivity.showFragment(VideoFunsMainFragment.class, 7);
    }
}
