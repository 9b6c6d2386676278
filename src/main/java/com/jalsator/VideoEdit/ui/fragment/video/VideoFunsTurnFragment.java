/*
 * Flips or rotates the single clip picked by the "selectPosition" argument and loops its preview.
 * The ClipInfo in TimelineData is edited in place, so confirming only saves a draft. A clone taken
 * in initData lets back restore the original scale and angle. Playback stays within the clip's
 * range from getClipRange: toPlay and videoTimeInfoChange both restart at the clip start near the
 * end.
 */
package com.jalsator.VideoEdit.ui.fragment.video;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.ui.adapter.VideoTurnAdapter;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.fragment_video_funs_turn)
public class VideoFunsTurnFragment extends BaseVideoFragment implements OnItemClickListener<VideoTurnAdapter.VideoTurnBean>
{
    /**
     * clipInfo is the live entry in TimelineData; cloneInfo is the snapshot that back restores
     * from.
     */
    private ClipInfo clipInfo, cloneInfo;
    /**
     * Two entries, clip start and clip end, used to keep playback inside the clip.
     */
    private long[] startEndTime;

    @Override
    protected void initView()
    {
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvTurn);
        final VideoTurnAdapter adapter = new VideoTurnAdapter(mContext, this);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(adapter);
        //设置数据
        List<VideoTurnAdapter.VideoTurnBean> list = new ArrayList<>();
        // Kinds 1, 2, 3 and 0 select the branches of the same number in itemClick.
        list.add(new VideoTurnAdapter.VideoTurnBean(ResourceUtils.getString2(R.string.video_turn_1), R.mipmap.ic_clip_turn_horizon, 1));
        list.add(new VideoTurnAdapter.VideoTurnBean(ResourceUtils.getString2(R.string.video_turn_2), R.mipmap.ic_clip_turn_vertical, 2));
        list.add(new VideoTurnAdapter.VideoTurnBean(ResourceUtils.getString2(R.string.video_turn_3), R.mipmap.ic_clip_turn_rotate, 3));
        list.add(new VideoTurnAdapter.VideoTurnBean(ResourceUtils.getString2(R.string.video_turn_4), R.mipmap.ic_clip_turn_no, 0));
        adapter.replaceAll(list);
    }

    @Override
    protected void initClick()
    {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
    }


    @Override
    protected void initData()
    {
        int position = 0;
        if (getArguments() != null)
        {
            position = getArguments().getInt("selectPosition", 0);

        }
        // Defaults to position 0; an index outside the list throws from get.
        clipInfo = TimelineData.instance().getClipInfoData().get(position);
        cloneInfo = clipInfo.clone();
        startEndTime = TimelineUtil2.getClipRange(mTimeline, clipInfo);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivFilterTableBack:

                back();
                break;
            case R.id.ivFilterTableOk:
                // The edits already sit in clipInfo, so confirming saves a draft and shows the
                // main fragment.
                saveDraft();
                mActivity.showFragment(VideoFunsMainFragment.class, 5);
                break;
        }
    }

    @Override
    public boolean toPlay()
    {
        if (isPlay())
        {
            stopEngine();
        } else
        {

            long currentDuration = TimelineUtil2.getCurrentPosition(mTimeline);
            // Resumes from the current position only when it lies in [start, end - 40000). For
            // example, with range 0 to 5,000,000, a current position of 4,980,000 restarts at 0.
            if (currentDuration < startEndTime[1] - 40000L && currentDuration >= startEndTime[0])
            {
                startPlay(currentDuration, startEndTime[1], false, 0);
            } else
            {
                startPlay(startEndTime[0], startEndTime[1], false, 0);
            }
        }
        return true;
    }


    @Override
    protected void videoTimeInfoChange(VideoTimeInfo videoTimeInfo)
    {
        // Loops: reaching within 40000 of the end, or a position before the start, restarts
        // playback at the clip start.
        if (videoTimeInfo.currentTime >= startEndTime[1] - 40000L || videoTimeInfo.currentTime < startEndTime[0])
        {
            startPlay(startEndTime[0], startEndTime[1], false, 0);
        }
    }

    /**
     * 点击翻转/旋转选项后刷新片段并播放
     */
    @Override
    public void itemClick(VideoTurnAdapter.VideoTurnBean videoTurnBean, int position, View view, RvBaseAdapter adapter)
    {
        switch (videoTurnBean.kind)
        {
            case 0:
                // Kind 0 resets: each scale becomes its absolute value, -2 maps to 1, and the
                // angle becomes 0. For example, a scaleX of -1 becomes 1.
                clipInfo.setScaleY(clipInfo.getScaleY() == -2 ? 1 : Math.abs(clipInfo.getScaleY()));
                clipInfo.setScaleX(clipInfo.getScaleX() != -2 ? Math.abs(clipInfo.getScaleX()) : 1);
                clipInfo.setRotateAngle(0);
                break;
            case 1:
                // Kinds 1 and 2 negate one axis, so repeated clicks alternate 1 and -1; a value of
                // -2 becomes -1.
                clipInfo.setScaleX(clipInfo.getScaleX() != -2 ? -clipInfo.getScaleX() : -1);
                break;
            case 2:
                clipInfo.setScaleY(clipInfo.getScaleY() != -2 ? -clipInfo.getScaleY() : -1);
                break;
            case 3:
                // Kind 3 steps the angle 0, 1, 2, 3 and back to 0; any other value is left
                // unchanged.
                switch (clipInfo.getRotateAngle())
                {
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
            default:
                break;
        }
        // Pushes the new scale and angle into the timeline and plays up to the clip end.
        TimelineUtil2.refreshClipPosition(mTimeline, clipInfo);
        startPlay(-10086L, startEndTime[1], true, 0);
    }

    @Override
    public boolean canOnBackPressed()
    {
        back();
        return false;
    }

    @Override
    protected void back()
    {
        try
        {
            // Restores scale and angle from the snapshot; the finally block still shows the main
            // fragment if the restore throws.
            if (cloneInfo != null)
            {
                clipInfo.setScaleX(cloneInfo.getScaleX());
                clipInfo.setScaleY(cloneInfo.getScaleY());
                clipInfo.setRotateAngle(cloneInfo.getRotateAngle());
            }
            TimelineUtil2.refreshClipPosition(mTimeline, clipInfo);
        } finally
        {
            mActivity.showFragment(VideoFunsMainFragment.class, 5);
        }
    }
}
