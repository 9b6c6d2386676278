/*
 * Edits one photo clip's display length and its motion settings. It works on a ClipInfo taken from
 * TimelineData plus a clone snapshot used to undo. initData picks the clip by the "selectPosition"
 * argument, applies it to the timeline and hands timeline and clip to the activity's photo motion
 * view. A tab switches between a length slider and a motion panel. Slider changes rewrite trim
 * out, reapply the clip and replay. Back restores the snapshot, while OK returns to the main
 * fragment with the edits already applied.
 */
package com.jalsator.VideoEdit.ui.fragment.video;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.AnimationHelper;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.widget.photo.VideoPhotoTimeChangeVIew;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

@BindLayout(R.layout.fragment_video_funs_photo)
public class VideoFunsPhotoTimeChangeFragment extends BaseVideoFragment {

    private TabLayout tab_change;
    private View rl_change;
    private View tv_can_motion;
    private View tl_motion_are;
    private View tl_motion_total;
    private TextView tv_yl;
    /**
     * Index of the current tab (0 length, 1 motion); playTypeChange reads it so the motion view
     * and preview label only react on the motion tab.
     */
    private int selectTabPosition;

    @Override
    protected void initView() {
        vpt_change = findViewById(R.id.vpt_change);
        rl_change = findViewById(R.id.rl_change);
        tab_change = findViewById(R.id.tab_change);
        tv_can_motion = findViewById(R.id.tv_can_motion);
        tl_motion_are = findViewById(R.id.tl_motion_are);
        tl_motion_total = findViewById(R.id.tl_motion_total);
        tv_yl = findViewById(R.id.tv_yl);


        // Tab order fixes the positions that onTabSelected switches on: length is 0, motion is 1.
        tab_change.addTab(tab_change.newTab().setText(R.string.clip_photo_time_lenth));
        tab_change.addTab(tab_change.newTab().setText(R.string.clip_photo_time_motion));
    }

    @Override
    protected void initClick() {
        setOnClickListener(tv_can_motion);
        setOnClickListener(tl_motion_are);
        setOnClickListener(tl_motion_total);
        setOnClickListener(tv_yl);

        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);


        vpt_change.setOnTimeChangeListener(new VideoPhotoTimeChangeVIew.OnTimeChangeListener() {
            @Override
            public void onTimeChanged(float tempTime) {
                // The slider reports seconds and trim out is in microseconds, so 2.5 s becomes
                // 2,500,000; the clip is reapplied before replaying so the preview uses the new
                // length.
                mClipInfo.changeTrimOut((long) (tempTime * 1_000_000));
                TimelineUtil2.applyClipInfo(mTimeline, mClipInfo);
                startPlay(mTimeline, 0, mTimeline.getDuration(), true, 0);

            }
        });


        tab_change.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any running preview stops before the panels swap.
                stopEngine();

                selectTabPosition = tab.getPosition();
                switch (tab.getPosition()) {
                    case 0: {
                        // The motion overlay view is hidden on the length tab and shown on the
                        // motion tab.
                        mActivity.getPhotoMotionChange().setViewVisible(false);
                        AnimationHelper.showLeftPanel(vpt_change);
                        AnimationHelper.hideRightPanel(rl_change);
                        break;
                    }
                    case 1:
                        mActivity.getPhotoMotionChange().setViewVisible(true);
                        AnimationHelper.showRightPanel(rl_change);
                        AnimationHelper.hideLeftPanel(vpt_change);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableBack:
                back();
                break;
            case R.id.ivFilterTableOk:
                mActivity.showFragment(VideoFunsMainFragment.class, 7);
                break;

            case R.id.tl_motion_are:
                // The mode is stored on the clip first; changeMotion then reads it back to refresh
                // both buttons and the motion view.
                mClipInfo.setImgDispalyMode(2001);
                changeMotion(mClipInfo.getImgDispalyMode());
                break;
            case R.id.tl_motion_total:
                mClipInfo.setImgDispalyMode(2002);
                changeMotion(mClipInfo.getImgDispalyMode());
                break;


            case R.id.tv_can_motion:
                // Toggles photo movement; the button's selected state and the rectangle overlay
                // both follow the new value.
                mClipInfo.setOpenPhotoMove(!mClipInfo.isOpenPhotoMove());
                tv_can_motion.setSelected(mClipInfo.isOpenPhotoMove());
                mActivity.getPhotoMotionChange().setDrawRectVisible(mClipInfo.isOpenPhotoMove());
                break;

            case R.id.tv_yl: {
                // A visible edit view (no preview running) starts playback, otherwise it stops. Playback then runs over the
                // whole timeline.
                if (mActivity.getPhotoMotionChange().isViewVisible()) {
                    startPlay(0, mTimeline.getDuration(), false, 0);
                } else {
                    stopEngine();
                }
                break;
            }
        }
    }


    private ClipInfo mClipInfo;
    private ClipInfo cloneClipInfo;
    private VideoPhotoTimeChangeVIew vpt_change;

    @Override
    protected void initData() {
        // Arguments are cleared after reading, so a later initData without new arguments falls
        // back to clip 0.
        int position = 0;
        if (getArguments() != null) {
            position = getArguments().getInt("selectPosition", 0);
            getArguments().clear();
        }
        mActivity.showSizeChange(false);

        mClipInfo = TimelineData.instance().getClipInfoData().get(position);
        // The snapshot is taken before any edit so back() can restore every change made here.
        cloneClipInfo = mClipInfo.clone();

        // select() only fires onTabSelected if tab 0 was not already selected, so the visibility
        // and state below are set explicitly as well.
        TabLayout.Tab tab = tab_change.getTabAt(0);
        if (tab != null) {
            tab.select();
        }


        mActivity.getPhotoMotionChange().setViewVisible(false);
        tv_yl.setText(R.string.clip_motion_yl);
        selectTabPosition = 0;

        vpt_change.setVisibility(View.VISIBLE);
        rl_change.setVisibility(View.GONE);

        // Trim out in microseconds is converted to slider seconds, e.g. 3,000,000 becomes 3.0.
        vpt_change.setTime(mClipInfo.getTrimOut() * 1.0f / 1_000_000);
        TimelineUtil2.applyClipInfo(mTimeline, mClipInfo);


        mActivity.getPhotoMotionChange().setTimeline(mTimeline);
        mActivity.getPhotoMotionChange().showClip(mClipInfo);

        tv_can_motion.setSelected(mClipInfo.isOpenPhotoMove());
        changeMotion(mClipInfo.getImgDispalyMode());
        startPlay(mTimeline, 0, mTimeline.getDuration(), true, 0);
    }

    // 2001: area mode, 2002: whole picture mode
    private void changeMotion(int imgDispalyMode) {
        // A mode other than 2001 or 2002 leaves both buttons unselected.
        tl_motion_are.setSelected(imgDispalyMode == 2001);
        tl_motion_total.setSelected(imgDispalyMode == 2002);

        mActivity.getPhotoMotionChange().setImgDisplayMode(imgDispalyMode);
    }

    @Override
    protected void playTypeChange(int playType) {
        // Only play type 1 is handled; on the motion tab a running engine hides the overlay and
        // shows the remove label, otherwise the overlay returns, which is the state the tv_yl
        // click tests.
        if (playType == 1) {
            if (selectTabPosition == 1) {
                if (NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == NvsStreamingContext.getInstance().getStreamingEngineState()) {
                    mActivity.getPhotoMotionChange().setViewVisible(false);
                    tv_yl.setText(R.string.clip_motion_remove_yl);
                } else {
                    mActivity.getPhotoMotionChange().setViewVisible(true);
                    tv_yl.setText(R.string.clip_motion_yl);
                }
            }
        }
    }

    @Override
    public boolean canOnBackPressed() {
        back();
        return false;
    }


    @Override
    protected void back() {
        // Copies the snapshot back over the live clip, dropping length and motion edits.
        mClipInfo.cloneFrom(cloneClipInfo);
        mActivity.showFragment(VideoFunsMainFragment.class, 7);
    }
}
