/*
 * Base controller that ties one kind of timeline object to range bars in an NvsTimelineEditor and
 * to an on-screen DrawRect editing frame. Callers inject the timeline, editor, DrawRect and
 * LiveWindow through setters before use, since most methods dereference them without checks. Each
 * range bar is recorded in spanInfos with its target object. Trim, select and long-press callbacks
 * from a bar route back into overridable hooks and update currentObject. Range changes go out
 * through dispatchRange to an optional PlayCallback, and most lifecycle, touch and trim methods
 * are empty hooks for subclasses.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built;

import android.graphics.PointF;
import android.view.View;

import com.jalsator.VideoEdit.ui.fragment.funs.built.info.BaseSpanInfo;
import com.syrifen.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.nv.sdk.LiveWindow;
import com.nv.sdk.NvsMultiThumbnailSequenceView2;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.widget.DrawRect;
import com.nv.sdk.widget.NvsTimelineEditor;
import com.nv.sdk.widget.NvsTimelineTimeSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 轨道控制基类
 * <p>
 * 用于管理通过 {@link NvsTimelineEditor} 添加的轨道图层实例的基类 <br/>
 * 通过该类统一管理 输出回放范围<br/>
 * 通过继承该类统一管理所有轨道图层实例<br/>
 */
public class BaseBuilt<T extends NvsObject, D extends BaseSpanInfo<T>, INFO> implements DrawRect.OnTouchListener {
    /**
     * Fetched as the shared singleton in the constructor; it supplies the playhead position and
     * stops playback.
     */
    protected NvsStreamingContext streamingContext;
    /**
     * Optional: the span methods return early while it is null, and setEditor also captures the
     * thumbnail view used for scrolling.
     */
    protected NvsTimelineEditor editor;
    //当前时间线 时间线已加入 轨道
    protected NvsTimeline timeline;
    //轨道范围条
    protected List<D> spanInfos;
    //时间线轨道信息
    protected ArrayList<INFO> infos;
    protected LiveWindow liveWindow;
    /**
     * Must be set before bindTouchListener, setVisible, applyViewMode or reset, which call it
     * without a null check.
     */
    protected DrawRect drawRect;
    //当前操作时间范围条
    protected T currentObject;
    /**
     * 所在列
     */
    protected int colIndex;
    /**
     * 所在行
     */
    protected int rowIndex;
    /**
     * 范围类型
     */
    private String timeSpanType = "NvsTimelineTimeSpan";
    /**
     * 缩略图
     */
    private NvsMultiThumbnailSequenceView2 thumbnailView;
    /**
     * 播放通知  播放时间范围 改变 通知
     */
    private PlayCallback playCallback;
    /**
     * Only spanInfos is created here; infos stays null until a subclass assigns it, as
     * BuiltCompoundTxt does, and removeObject removes from it.
     */
    BaseBuilt() {
        streamingContext = NvsStreamingContext.getInstance();
        spanInfos = new ArrayList<>();
    }

    public void setColIndex(int columnIndex) {
        this.colIndex = columnIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public T getCurrentObject() {
        return currentObject;
    }

    public boolean isCurrentEmpty() {
        return currentObject == null;
    }

    public void setPlayCallback(PlayCallback cb) {
        this.playCallback = cb;
    }

    /**
     * Must come before computeRange, getDuration, the resolution getters and removeObject, which
     * use the timeline unchecked.
     */
    public void setTimeline(NvsTimeline timeline) {
        this.timeline = timeline;
    }

    /**
     * 获取时间线 当前时间轴
     */
    public long getTimelinePosition() {
        return TimelineUtil2.getCurrentPosition(timeline);
    }

    /**
     * 时间线总时长
     */
    public long getDuration() {
        return timeline.getDuration();
    }

    public void setEditor(NvsTimelineEditor editor) {
        this.editor = editor;
        // The thumbnail view is taken once here, and both scroll methods do nothing until an
        // editor supplying one is set.
        thumbnailView = editor.getMultiThumbnailSequenceView();
    }

    public void setDrawRect(DrawRect drawRect) {
        this.drawRect = drawRect;
    }

    public void setLiveWindow(LiveWindow liveWindow) {
        this.liveWindow = liveWindow;
    }

    public void bindTouchListener() {
        // Registers this object for DrawRect touch, drag, scale and delete events, which reach the
        // empty hooks below.
        drawRect.setOnTouchListener(this);
    }

    /**
     * @return 时间线分辨率 宽度
     */
    protected int getImageWidth() {
        return timeline.getVideoRes().imageWidth;
    }

    /**
     * @return 时间线分辨率 高度
     */
    protected int getImageHeight() {
        return timeline.getVideoRes().imageHeight;
    }

    public void clearCurrentObject() {
        currentObject = null;
    }

    /**
     * 清空  轨道图层范围条
     */
    public void clearSpans() {
        if (editor == null) {
            return;
        }
        // Local records and the editor's bars are cleared together, so no record is left pointing
        // at a deleted bar.
        spanInfos.clear();
        editor.deleteAllTimeSpan();
    }

    /**
     * 删除轨道图层实例 及 范围条
     *
     * @param obj 轨道图层实例
     */
    protected void removeObject(T obj) {
        if (obj == null) {
            return;
        }

        Object info = null;

        // Stickers and captions are taken off the timeline and their info record looked up; for
        // any other type only the range bar is removed and infos is untouched.
        if (obj instanceof NvsTimelineAnimatedSticker) {
            timeline.removeAnimatedSticker((NvsTimelineAnimatedSticker) obj);
            info = TimelineUtil2.getStickerInfo((NvsTimelineAnimatedSticker) obj);
        } else if (obj instanceof NvsTimelineCaption) {
            timeline.removeCaption((NvsTimelineCaption) obj);
            info = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) obj);
        }
        removeSpan(obj);
        if (info != null) {
            // Removal uses List.remove(Object), so it depends on the looked-up info being equal to
            // the stored entry.
            infos.remove(info);
        }

    }

    protected void showObject(T object) {
    }

    /**
     * Picks a default placement: start at the playhead (80,000 earlier when begin is true, floored
     * at 0) and run 4,000,000. If that passes the timeline end, the end is clamped to the
     * duration. A remaining length of 2,000,000 or less is widened to 2,000,000 back from the end,
     * or to the whole timeline when the timeline is no longer than that. The result is {start,
     * end, length} with start + length == end. Example: duration 10,000,000, playhead 9,000,000,
     * begin false gives end 10,000,000 and length 1,000,000, widened to {8,000,000, 10,000,000,
     * 2,000,000}.
     */
    long[] computeRange(boolean begin) {
        long[] result = new long[3];
        long start;
        if (begin) {
            start = streamingContext.getTimelineCurrentPosition(timeline) - 80 * 1000;
        } else {
            start = streamingContext.getTimelineCurrentPosition(timeline);
        }
        start = start < 0 ? 0 : start;
        long length = 4 * 1000 * 1000;
        long end = start + length;
        long duration = timeline.getDuration();
        if (end > duration) {
            end = duration;
            length = end - start;
            if (length <= 2 * 1000 * 1000) {
                length = 2 * 1000 * 1000;
                start = duration - length;
                if (duration <= 2 * 1000 * 1000) {
                    length = duration;
                    start = 0;
                }
            }
        }
        result[0] = start;
        //end
        result[1] = end;
        //length
        result[2] = length;
        return result;
    }

    /**
     * 删除轨道范围条
     *
     * @param obj 轨道图层实例
     */
    protected void removeSpan(T obj) {
        if (editor == null) {
            return;
        }
        for (int i = 0; i < spanInfos.size(); i++) {
            // Matches by identity and removes only the first match; breaking right after the
            // remove avoids reading indices that have shifted.
            if (obj != null && spanInfos.get(i).target == obj) {
                editor.deleteTimeSpan(spanInfos.get(i).timeSpan);
                spanInfos.remove(i);
                break;
            }
        }
    }

    /**
     * 根据播放时间线位置 滑动 缩略图
     */
    public void scrollThumbnails(long pos, long duration) {
        if (thumbnailView != null) {
            // The scroll offset is the playhead's fraction of the duration times the sequence
            // width, e.g. 2,500,000 of 10,000,000 at width 800 scrolls to 200.
            float ratio = (float) pos / (float) duration;
            int seqWidth = editor.getSequenceWidth();
            int scrollWidth = Math.round(ratio * seqWidth);
            thumbnailView.smoothScrollTo(scrollWidth, 0);
        }
    }

    /**
     * 添加轨道图层范围条
     *
     * @return 轨道范围控件
     */
    protected NvsTimelineTimeSpan addTimeSpan(long in, long out) {
        // Returns null when no editor is set or the editor fails to create the bar; no listeners
        // are attached in either case.
        if (editor == null) {
            return null;
        }
        editor.setTimeSpanType(timeSpanType);
        NvsTimelineTimeSpan timeSpan = editor.addTimeSpan(in, out);
        if (timeSpan == null) {
            LogUtils.logDebug("addTimeSpan:  添加TimeSpan失败!");
            return null;
        }
        //设置范围条 裁剪点 改变监听器
        timeSpan.setOnChangeListener(new NvsTimelineTimeSpan.OnTrimInChangeListener() {
            @Override
            public void onTrimInChange(long change, boolean isDragging) {
                BaseBuilt.this.onTrimIn(change, isDragging);
            }
        });
        timeSpan.setOnChangeListener(new NvsTimelineTimeSpan.OnTrimOutChangeListener() {
            @Override
            public void onTrimOutChange(long change, boolean isDragging) {
                BaseBuilt.this.onTrimOut(change, isDragging);
            }
        });
        timeSpan.setOnTrimInOutChangeListener(new NvsTimelineTimeSpan.OnTrimInOutChangeListener() {
            @Override
            public void onTrimInOutChange(long trimIn, long trimOut, boolean isDragging) {
                BaseBuilt.this.onTrimInOut(trimIn, trimOut, isDragging);
            }
        });
        //设置范围条 选择状态改变 监听器
        timeSpan.setOnSelectChangeListener(new NvsTimelineTimeSpan.OnSelectChangeListener() {
            @Override
            public void onSelectChange(boolean selected, NvsTimelineTimeSpan selectedTimelineTimeSpan) {
                // Every selection change first clears all bar selection and currentObject. When
                // the flag is false, the matching bar's target becomes current and its bar is
                // reselected. When the flag is true, the frame is hidden because currentObject is
                // now null.
                editor.unselectAllTimeSpan();
                clearCurrentObject();
                if (!selected) {
                    for (int i = 0; i < spanInfos.size(); i++) {
                        D spanInfo = spanInfos.get(i);
                        if (spanInfo.timeSpan == selectedTimelineTimeSpan) {
                            currentObject = spanInfo.target;
                            editor.selectTimeSpan(selectedTimelineTimeSpan);
                            onSpanSelected();
                            break;
                        }
                    }
                } else {
                    updateVisibility();
                }
                // Runs in both branches, after currentObject has been settled.
                onSelectChanged(selected);
            }
        });

        timeSpan.setOnLongSelectListener(new NvsTimelineTimeSpan.OnLongSelectListener() {
            @Override
            public void onLongSelect(NvsTimelineTimeSpan timeSpan, boolean selected, boolean isTrans) {
                // When the flag is false, the pressed bar's target becomes current, and the other
                // bars' edit frames are closed only if the target changes; this path does not
                // itself select the bar.
                if (!selected) {
                    for (int i = 0; i < spanInfos.size(); i++) {
                        D info = spanInfos.get(i);
                        if (info.timeSpan == timeSpan) {
                            if (currentObject != info.target) {
                                //关闭时间轴,多个范围条可视化编辑框  只显示当前操作范围条编辑框
                                editor.unselectAllTimeSpan();
                            }
                            currentObject = info.target;
                            onSpanSelected();
                            break;
                        }
                    }
                } else {
                    // When the flag is true and isTrans is set, nothing changes; otherwise
                    // selection and currentObject are cleared and the frame is hidden.
                    if (isTrans) {
                        return;
                    }
                    //取消轨道范围条选中
                    editor.unselectAllTimeSpan();
                    clearCurrentObject();
                    updateVisibility();
                }
            }
        });
        return timeSpan;
    }

    /**
     * 聚焦 当前 时间范围条
     */
    protected void focusCurrentSpan() {
        if (editor == null) {
            return;
        }
        for (int i = 0; i < spanInfos.size(); i++) {
            // Selects the first bar whose target is currentObject by identity; nothing happens
            // when none matches.
            if (spanInfos.get(i).target == currentObject) {
                editor.selectTimeSpan(spanInfos.get(i).timeSpan);
                break;
            }
        }
    }

    /**
     * 根据当前图层实例 显示/隐藏 编辑框
     */
    protected void updateVisibility() {
        // The frame is shown only while an object is current.
        setVisible(currentObject != null);
    }

    public void setVisible(boolean visible) {
        // The snapShot flag is fixed to true on this path; the base applyVisibility only switches
        // the DrawRect between VISIBLE and GONE.
        applyVisibility(visible, true);
    }

    public void applyVisibility(boolean visible, boolean snapShot) {
        drawRect.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void applyViewMode() {
        // Subclasses choose the mode by overriding getViewMode; the base returns 0.
        drawRect.setViewMode(getViewMode());
    }

    protected void scrollToPlayhead() {
        if (editor == null) {
            return;
        }
        if (thumbnailView != null) {
            // Unlike scrollThumbnails, reads the playhead from the streaming context and jumps
            // without animation, using the same fraction-times-width offset.
            long pos = streamingContext.getTimelineCurrentPosition(timeline);
            long duration = timeline.getDuration();
            int seqWidth = editor.getSequenceWidth();
            int scrollWidth = Math.round((float) pos / (float) duration * seqWidth);
            thumbnailView.scrollTo(scrollWidth, 0);
        }
    }

    public void reset() {
        // Bars are removed, the frame is hidden, then the current object is cleared; drawRect must
        // already be set.
        clearSpans();
        setVisible(false);
        clearCurrentObject();
    }

    protected float getDefaultScale() {
        return 0;
    }

    public void onSpanSelected() {
        //范围条 选中 回调
    }

    protected void onSelectChanged(boolean selected) {
        //范围条 选中状态 改变监听
    }

    protected void notifyRangeChanged(long newIn, long newOut, boolean isDragging) {
        // Type 0 marks a track range, as PlayCallback's mode describes.
        dispatchRange(newIn, newOut, isDragging, 0);
    }

    protected void dispatchRange(long in, long out, boolean isDragging, int type) {
        //当控件 裁剪 回调结果
        LogUtils.logDebug(BaseBuilt.this.getClass().getName() + "   " + in + "   " + out + "   " + isDragging + "    " + type);
        // The callback is optional; when none is set, the range is only logged.
        if (this.playCallback != null) {
            this.playCallback.onRangeChanged(in, out, isDragging, type);
        }
    }

    /**
     * The DrawRect callbacks from here on are empty in the base; subclasses override the ones they
     * need.
     */
    @Override
    public void onDeleteClick() {

    }

    @Override
    public void onDrag(PointF ptNew, PointF ptOld) {

    }

    public void applyParams(Map<String, Object> params) {

    }

    protected void onTrimIn(long trimIn, boolean isDragging) {

    }

    protected void onTrimOut(long trimOut, boolean isDragging) {

    }

    protected void onTrimInOut(long trimIn, long trimOut, boolean isDragging) {

    }

    public void onRelease() {

    }

    @Override
    public void onTouchDown(PointF pt) {

    }

    @Override
    public void onTouchMove(PointF pt) {

    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void onTouchCancel() {

    }

    /**
     * 缩放控件完成
     */
    @Override
    public void onScaleEnd() {

    }

    @Override
    public void onScaleAndRotate(float scale, PointF focus, float angle) {

    }

    protected void onPointDown(PointF pt) {

    }

    public void onModeChanged(int mode) {

    }

    protected int getViewMode() {
        return 0;
    }

    public void stopPlayback() {
        // Stops whatever the shared streaming context is playing, not only this object's range.
        if (streamingContext != null) {
            streamingContext.stop();
        }
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public long getDefaultStart() {
        return -1;
    }

    public int getTrackType() {
        // BuiltCompoundTxt.addCaption passes this value as the mode in its range report.
        return 2;
    }

    /**
     * 播放范围回调
     */
    public interface PlayCallback {
        /**
         * 范围条 改变
         *
         * @param in         渲染播放的入点
         * @param out        渲染播放的出点
         * @param rangeStart 当前调整的时间线的入点
         * @param mode       范围类型  0轨道
         */
        void onRangeChanged(long in, long out, boolean rangeStart, int mode);


    }
}
