/*
 * Adds a draggable playback cursor and a time label to a music trim strip built on BaseThumbView.
 * The cursor is a MusicIndicatorView created once in createIndicator and repositioned on every
 * call. setCurrentTime maps a time to an X position, and while the user drags, onIndicatorMove
 * maps X back to time and carries the label along. The drag start and the final time on release go
 * out through MusicThumCallback. setNeadIndicator controls cursor visibility, and the label is
 * shown only when setIndicatorTimeVisible(true) has also been called.
 */
package com.jalsator.VideoEdit.ui.widget.thum.music;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.ui.widget.thum.BaseThumbView;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;

public class MusicThumbnailView extends BaseThumbView implements MusicIndicatorView.OnIndicatorCallback {

    private MusicIndicatorView indicatorView6;

    private TextView timeLabel;
    private LinearLayout backLayout;
    /**
     * Background colour of the tile strip from getBackView; setBackCoverColor changes it later.
     */
    private int backCoverColor = ResourceUtils.getColor2(R.color.color_main);

    private long currentTime;
    /**
     * Matches the cursor's resting width in MusicIndicatorView; all position maths uses this
     * value, even while the pressed cursor is 6dp wide.
     */
    private int indicatorWidth = dpToPx(4.0F);
    private int timeLabelWidth = dpToPx(30.0F);

    public MusicThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIsCutLeftRight(true);
    }

    public MusicThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private MusicThumCallback thumCallback;

    public void setMusicThumCallback(MusicThumCallback callback){
        this.thumCallback = callback;
    }

    /**
     * Kept so a cursor created later in createIndicator picks up the setting.
     */
    private boolean canIndicatorTouch;

    public void setCanIndicatorTouch(boolean canTouch){
        this.canIndicatorTouch = canTouch;
        if(indicatorView6!=null){
            indicatorView6.setCanTouch(canTouch);
        }
    }

    @Override
    protected View getBackView() {
        // The tile strip is built once; later calls only reapply the background colour.
        if (backLayout == null) {
            backLayout = new LinearLayout(getContext());
            backLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Falls back to the voice icon when no extra resource has been set.
            if (extraRes == 0) extraRes = R.mipmap.ic_clip_voice1;

            for (int i = 0; i < 18; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(extraRes);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Each of the 18 tiles has weight 1, so they share the strip width equally.
                imageLP.weight = 1;
                backLayout.addView(imageView, imageLP);
            }

        }
        backLayout.setBackgroundColor(backCoverColor);
        return backLayout;
    }

    public void setBackCoverColor(int backCoverColor) {
        this.backCoverColor = backCoverColor;
        if (backLayout != null) {
            backLayout.setBackgroundColor(backCoverColor);
        }
    }

    @Override
    protected boolean isMiddleEnabled() {
        return false;
    }

    @Override
    protected View createIndicator(int vMarginOffset) {
        // The cursor and label are built on the first call; every call then repositions both from
        // currentTime and refreshes their visibility.
        if (indicatorView6 == null) {
            indicatorView6 = new MusicIndicatorView(getContext());
            indicatorView6.setCanTouch(canIndicatorTouch);
            indicatorView6.setOnIndicatorCallback(this);
            FrameLayout.LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
            if (topAligned) {
                // The cursor is pushed away from the time-text side only when time text is shown,
                // and by verticalOffset on the opposite side.
                barParams.topMargin = showTimeText ? vMarginOffset : 0;
                barParams.bottomMargin = verticalOffset;
            } else {
                barParams.bottomMargin = showTimeText ? vMarginOffset : 0;
                barParams.topMargin = verticalOffset;
            }

            indicatorView6.setIndicatorColor(indicatorColor);

            // addView throws if the view already has a parent, so the view is detached first.
            removeFromParent(indicatorView6);
            this.addView(indicatorView6, barParams);
        }
        FrameLayout.LayoutParams layoutParams = (LayoutParams) indicatorView6.getLayoutParams();
        // The cursor's left edge sits one indicatorWidth left of the time's X, so its right edge
        // lands on that X.
        layoutParams.leftMargin = timeToPx(currentTime) - indicatorWidth;
        indicatorView6.setLayoutParams(layoutParams);
        indicatorView6.setVisibility(needIndicator?VISIBLE:GONE);

        if(timeLabel == null){
            timeLabel = new TextView(getContext());
            timeLabel.setGravity(Gravity.CENTER_HORIZONTAL);
            timeLabel.setTextColor(timeTextColor);
            timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8);
            LayoutParams labelParams = new LayoutParams(timeLabelWidth, dpToPx(10f));
            labelParams.topMargin = barHeight + verticalOffset;
            removeFromParent(timeLabel);
            timeLabel.setText(TimeUtils.formatDurationMs(0L));
            this.addView(timeLabel,labelParams);
        }
        FrameLayout.LayoutParams timeLabelParams = (LayoutParams) timeLabel.getLayoutParams();
        // Centres the label on the cursor: at X 300 with a 12-pixel cursor and a 90-pixel label,
        // the cursor spans 288 to 300 and the label starts at 294 - 45 = 249.
        timeLabelParams.leftMargin = timeToPx(currentTime)-indicatorWidth/2-timeLabelWidth/2;
        timeLabel.setLayoutParams(timeLabelParams);
        timeLabel.setVisibility(needIndicator?VISIBLE:GONE);

        if(!indicatorTimeVisible && needIndicator) {
            timeLabel.setVisibility(GONE);
        }

        return indicatorView6;
    }

    @Override
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        if (indicatorView6 != null) {
            indicatorView6.setIndicatorColor(indicatorColor);
        }
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        // The time is stored even before the cursor exists, so createIndicator can place it later;
        // a zero duration returns before the division.
        if (indicatorView6 == null || duration == 0) return;

        // Maps the time linearly onto the width between the side margins: with originStartTime 0,
        // duration 10000, availableWidth 1000 and sideMargin 0, time 5000 gives X 500.
        int draw = Math.round((currentTime - originStartTime) * (availableWidth - 2 * sideMargin) / duration + sideMargin);
        indicatorView6.setVisibility(needIndicator?VISIBLE:GONE);
        LayoutParams layoutParams = (LayoutParams) indicatorView6.getLayoutParams();
        layoutParams.leftMargin = draw - indicatorWidth;
        indicatorView6.setLayoutParams(layoutParams);

        if(timeLabel == null) return;
        // The label follows the cursor, centred the same way as in createIndicator.
        FrameLayout.LayoutParams timeLabelParams = (LayoutParams) timeLabel.getLayoutParams();
        timeLabelParams.leftMargin = draw-indicatorWidth/2-timeLabelWidth/2;
        timeLabel.setLayoutParams(timeLabelParams);

        timeLabel.setText(TimeUtils.formatDurationMs(currentTime));
    }

    private boolean indicatorTimeVisible;
    /**
     * Passing false hides the label at once while the cursor is shown. Passing true shows nothing
     * by itself: the label appears on the next setNeadIndicator or createIndicator call.
     */
    public void setIndicatorTimeVisible(boolean visible){
        this.indicatorTimeVisible = visible;
        if(timeLabel != null && !visible && needIndicator){
            timeLabel.setVisibility(GONE);
        }
    }

    @Override
    public void generateCoverView() {
        super.generateCoverView();
    }

    @Override
    protected void onCutRangeChanged(long startTime, long endTime) {
        updateTimeRange(startTime,endTime);
    }

    /**
     * Applies a new start and end through setVideoInfo, then sets minSpanMs to 1000 before
     * updateMinDistance runs; onCutRangeChanged routes every cut-range change here.
     */
    public void updateTimeRange(long startTime, long endTime){
        setVideoInfo(startTime,endTime);
        minSpanMs = 1000F;
        updateMinDistance();
    }

    private boolean needIndicator;
    //设置音频编辑时的播放游标
    public void setNeadIndicator(boolean needIndicator){
        // The label is shown only when both this flag and indicatorTimeVisible are set.
        this.needIndicator = needIndicator;
        if (indicatorView6 != null) {
            indicatorView6.setVisibility(needIndicator?VISIBLE:GONE);
        }
        if (timeLabel != null) {
            timeLabel.setVisibility(needIndicator && indicatorTimeVisible ? VISIBLE : GONE);
        }
    }

    @Override
    public void onIndicatorMove(float moveX) {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) indicatorView6.getLayoutParams();

        int originLeftMargin = layoutParams.leftMargin;
        // Adds the rounded drag delta to the current margin, then clamps the cursor inside the
        // strip: with paddingLeft 20, availableWidth 1000 and a 12-pixel cursor, margins run from
        // 20 to 1008.
        int leftIndicatorMargin = Math.round(moveX) + originLeftMargin;
        if(leftIndicatorMargin < paddingLeft){
            leftIndicatorMargin = paddingLeft;
        }else if(leftIndicatorMargin > paddingLeft+availableWidth - indicatorWidth){
            leftIndicatorMargin = paddingLeft+availableWidth-indicatorWidth;
        }
        LogUtils.logDebug("moveX ==> "+(originLeftMargin +Math.round(moveX))+"     "+paddingLeft+"         "+availableWidth+"      "+(paddingLeft+availableWidth));
        layoutParams.leftMargin = leftIndicatorMargin;
        indicatorView6.setLayoutParams(layoutParams);


        // The inverse of the time-to-X mapping. With the numbers above, a margin of 500 - indicatorWidth gives
        // 5000. timeLabel is always present here because createIndicator creates it alongside the
        // cursor.
        long currentTime = (leftIndicatorMargin+indicatorWidth-sideMargin)*duration/(availableWidth-sideMargin*2)+originStartTime;
        timeLabel.setText(TimeUtils.formatDurationMs(currentTime));
        FrameLayout.LayoutParams timeLabelParams = (LayoutParams) timeLabel.getLayoutParams();
        // Centres the label on the cursor, matching createIndicator and setCurrentTime.
        timeLabelParams.leftMargin = leftIndicatorMargin - timeLabelWidth/2 + indicatorWidth/2;
        timeLabel.setLayoutParams(timeLabelParams);
    }

    @Override
    public void onIndicatorDown() {
        if(thumCallback != null){
            thumCallback.onDragStart();
        }
    }

    @Override
    public void onIndicatorUp() {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) indicatorView6.getLayoutParams();
        long currentTime;
        // Uses the same inverse mapping as onIndicatorMove on the final margin, and clamps a
        // negative result to 0. The time goes only to the callback. The currentTime field keeps
        // its earlier value, and createIndicator places the cursor from that field.
        currentTime = ((layoutParams.leftMargin+indicatorWidth-sideMargin)*duration/(availableWidth-2*sideMargin))+originStartTime;
        if(currentTime < 0){
            currentTime = 0;
        }

        if(thumCallback != null){
            thumCallback.onDragFinished(currentTime);
        }
    }


    public interface MusicThumCallback{
        void onDragStart();
        void onDragFinished(long currentTime);
    }
}
