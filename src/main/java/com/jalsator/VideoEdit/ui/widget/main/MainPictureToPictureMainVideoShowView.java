/*
 * Shows the video track of an NvsTimeline as a horizontally scrolling strip of thumbnails, with
 * marks at clip joins and a frame over the selected clip. setTimeline rebuilds the single scroll
 * child from the track. It sizes that child to the timeline duration in pixels plus one screen
 * width, which leaves half a screen of padding at each end. Every position comes from
 * pixelPerMicrosecond, so setM_pixelPerMicrosecond must be called before setTimeline or
 * selectClipAt. Taps go out through OnVideoClickCallback with their x, and selectClipAt turns such
 * an x into a clip, toggles selection and moves the frame. Scrolling reports its offset as a time.
 */
package com.jalsator.VideoEdit.ui.widget.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.ui.widget.thum.main.MainClickMultiThumbnailSequenceView;
import com.jalsator.VideoEdit.ui.widget.thum.main.MainThumWhiteView;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;

/**
 * 主轨道视频快帧的滚动布局
 **/
public class MainPictureToPictureMainVideoShowView extends HorizontalScrollView implements MainPictureToPictureBase {
    private MainClickMultiThumbnailSequenceView thumbnailSequenceView;//快帧控件
    private NvsTimeline timeline;//时间线

    private RelativeLayout markLayer;//片段分隔标记层

    private RelativeLayout sequenceLayer;//快帧控件与选中框的容器
    private FrameLayout selectionFrame;//用于显示所选中的片段

    private double pixelPerMicrosecond = 0.0;//每微秒对应的像素
    /**
     * The screen width in pixels; half of it pads each end of the strip.
     */
    private int startPadding;

    /**
     * Starts at 0 and is updated on every tap that lands on a clip, including a tap that
     * deselects.
     */
    private int selectedClipIndex;//被选中的第N个小视频

    private OnVideoClickCallback videoClickCallback;

    private OnScrollChangeListener scrollChangeListener;

    /**
     * The interface's isSelected is met by View's own, and this override keeps the frame's
     * selected state equal to this view's.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        selectionFrame.setSelected(selected);
    }

    public void setOnVideoClickCallback(OnVideoClickCallback callback) {
        videoClickCallback = callback;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener callback) {
        scrollChangeListener = callback;
    }

    public MainPictureToPictureMainVideoShowView(Context context) {
        this(context, null);
    }

    public MainPictureToPictureMainVideoShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPictureToPictureMainVideoShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startPadding = ResourceUtils.getScreenWidth();
        initViews(context);
    }

    private void initViews(Context context) {
        selectionFrame = new FrameLayout(context);
        selectionFrame.setBackgroundResource(R.drawable.clip_bg_picture_picture_sc);
        // The frame and the mark layer are only created here; setTimeline adds them to
        // sequenceLayer. sequenceLayer is the scroll view's direct child, and HorizontalScrollView
        // allows only one.
        markLayer = new RelativeLayout(context);
        sequenceLayer = new RelativeLayout(context);
        addView(sequenceLayer);

        thumbnailSequenceView = new MainClickMultiThumbnailSequenceView(context);
        //点击事件
        thumbnailSequenceView.setOnSeqyenceViewClickListener(new MainClickMultiThumbnailSequenceView.OnSeqyenceViewClickListener() {
            @Override
            public void onSequenceClicked() {
            }

            @Override
            public void onSequenceTapped(float x) {
                if (videoClickCallback != null) {
                    // The x passed on is already a content position, as the strip spans the whole
                    // scrolled content. selectClipAt then removes the leading padding from it.
                    videoClickCallback.onVideoClick(MainPictureToPictureMainVideoShowView.this, x);
                }
            }
        });
    }

    @Override
    public void setM_pixelPerMicrosecond(double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
    }

    public NvsMultiThumbnailSequenceView getMultiThumbnailSequenceView() {
        return thumbnailSequenceView;
    }

    @Override
    public void setTimeline(NvsTimeline t) {
        timeline = t;
        // Clearing both layers first lets setTimeline run again without doubling the marks or
        // re-adding children.
        markLayer.removeAllViews();
        sequenceLayer.removeAllViews();

        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(t);
        // Without a track, the layers stay empty and the width is not updated.
        if (videoTrack == null)
            return;

        int clipCount = videoTrack.getClipCount();
        //多于一个片段时才显示分隔标记
        int markWidth = clipCount > 1 ? ResourceUtils.dp2px(2.0F) : 0;
        //快帧控件的片段描述集合
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescs = new ArrayList<>();
        long lastDuration = 0;//已累计的片段时长
        for (int i = 0; i < clipCount; ++i) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
            // A null clip adds no thumbnail and does not advance lastDuration.
            if (videoClip == null)
                continue;
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            desc.mediaFilePath = videoClip.getFilePath();
            desc.trimIn = videoClip.getTrimIn();
            desc.trimOut = videoClip.getTrimOut();
            desc.inPoint = videoClip.getInPoint();
            desc.outPoint = videoClip.getOutPoint();
            desc.stillImageHint = false;
            thumbnailSequenceDescs.add(desc);

            if (clipCount != 1 && i != (clipCount - 1)) {
                //在片段交界处添加白色分隔标记
                double speed = videoClip.getSpeed();
                // lastDuration becomes the speed-adjusted end of this clip: 2,000,000 µs of
                // trimmed media at speed 2 adds 1,000,000 µs.
                lastDuration += (videoClip.getTrimOut() - videoClip.getTrimIn()) / speed;
                MainThumWhiteView whiteMark = new MainThumWhiteView(getContext());
                // With pixelPerMicrosecond 0.0001 and a 1080 px screen, that end lands at 100 +
                // 540 = 640 px, which matches the leading padding of the thumbnails.
                int left = (int) (lastDuration * pixelPerMicrosecond) + startPadding / 2;
                RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                //标记以交界位置为中心
                llp.leftMargin = left - markWidth / 2;
                llp.width = markWidth;

                markLayer.addView(whiteMark, llp);
            }
        }

        //快帧控件的适配模式
        thumbnailSequenceView.setThumbnailImageFillMode(1);
        //首尾各留半个屏幕宽的空白
        thumbnailSequenceView.setStartPadding(startPadding / 2);
        thumbnailSequenceView.setEndPadding(startPadding / 2);
        thumbnailSequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);

        //设置快帧数据
        thumbnailSequenceView.setThumbnailSequenceDescArray(thumbnailSequenceDescs);

        RelativeLayout.LayoutParams rightLeft = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Children are added in drawing order: thumbnails, then marks, then the selection frame on
        // top.
        sequenceLayer.addView(thumbnailSequenceView, rightLeft);
        sequenceLayer.addView(markLayer, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The frame starts 0 px wide, so nothing shows until selectClipAt sizes it.
        rightLeft = new RelativeLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        sequenceLayer.addView(selectionFrame, rightLeft);//用于显示选中片段背景的View
        // Adding 0.5 before floor rounds a non-negative value to the nearest pixel.
        int duration = (int) Math.floor(t.getDuration() * pixelPerMicrosecond + 0.5);
        setWidthToParent(duration + startPadding);
    }

    public void setWidthToParent(int width) {
        // The cast holds because sequenceLayer is the child of this FrameLayout-based scroll view,
        // which gives its child FrameLayout.LayoutParams.
        FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) sequenceLayer.getLayoutParams();
        llp.width = width;
        sequenceLayer.setLayoutParams(llp);
    }

    @Override
    public void selectClipAt(float x) {
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);
        if (videoTrack == null)
            return;
        // Removes the leading half-screen padding, so a tap on that padding selects nothing.
        x = x - startPadding / 2;
        if (x < 0)
            return;

        // With scale 0.0001, a 1080 px screen and x 700, x becomes 160 px and t = 1,600,000 µs.
        // With two 1,000,000 µs clips, the loop stops at index 1, the first clip whose running end
        // exceeds t. A t past the last clip leaves the selection unchanged.
        long t = (long) Math.floor(x / pixelPerMicrosecond + 0.5);
        int clipCount = videoTrack.getClipCount();
        long duration = 0;
        for (int i = 0; i < clipCount; ++i) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
            if (videoClip == null)
                continue;

            long inTime = videoClip.getTrimIn();
            long outTime = videoClip.getTrimOut();
            //按速度换算时长
            double speed = videoClip.getSpeed();
            duration += (outTime - inTime) / speed;
            if (t < duration) {
                // Tapping the selected clip again deselects it, while tapping another clip, or any
                // clip when nothing is selected, selects it.
                if (isSelected()) {
                    if (selectedClipIndex == i)
                        setSelected(false);
                    else
                        setSelected(true);
                } else
                    setSelected(true);

                selectedClipIndex = i;

                long clipDuration = (long) ((outTime - inTime) / speed);
                long startTime = videoClip.getInPoint();

                // The width uses the clip's speed-adjusted duration, while the left edge uses its
                // in point on the timeline; the left edge is shifted by half the padding, like the
                // thumbnails.
                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) selectionFrame.getLayoutParams();
                //选中框宽度为片段时长
                llp.width = timeToPixel(clipDuration);
                //选中框起点为片段入点
                llp.leftMargin = timeToPixel(startTime) + startPadding / 2;
                selectionFrame.setLayoutParams(llp);

                return;
            }
        }
    }


    @Override
    public NvsVideoClip getVideoClip() {
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);

        if (videoTrack == null)
            return null;

        // Before any tap this is the clip at index 0, and a deselecting tap does not clear the
        // index.
        return videoTrack.getClipByIndex(selectedClipIndex);
    }

    //时间(微秒)转换成像素
    @Override
    public int timeToPixel(long microseconds) {
        // Rounds to the nearest pixel: 1,234,567 µs at 0.0001 is 123.46, which gives 123.
        return (int) Math.floor(microseconds * pixelPerMicrosecond + 0.5);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // No padding is subtracted: offset 0 reports 0, and a scroll of 250 px at scale 0.0001
        // reports 2,500,000 µs.
        long timeStamp = (long) Math.floor(l / pixelPerMicrosecond + 0.5);
        if (scrollChangeListener != null)
            scrollChangeListener.onScrollChanged2(thumbnailSequenceView, l, oldl, timeStamp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // The up event is reported before super handles it, and super still receives it, so
            // scrolling and flings behave as usual.
            case MotionEvent.ACTION_UP:
                if (videoClickCallback != null)
                    videoClickCallback.onTouchUp();
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollChangeListener {
        void onScrollChanged2(NvsMultiThumbnailSequenceView seqyenceView, int l, int oldl, long timeStamp);
    }

    public interface OnVideoClickCallback {
        void onVideoClick(MainPictureToPictureMainVideoShowView videoClip, float x);

        void onTouchUp();
    }


    @Override
    public int getType() {
        return TYPE_VIDEO;
    }

    @Override
    public PictureToPictureClipInfo getPictreClipInfo() {
        // This view returns null here, so callers must handle a null result from this method.
        return null;
    }
}
