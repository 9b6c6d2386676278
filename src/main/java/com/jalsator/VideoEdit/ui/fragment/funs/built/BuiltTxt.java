/*
 * Runs caption editing on a Meishe timeline. It adds new captions, picks a caption by tap or by
 * the playhead, moves, scales, rotates and realigns the selected caption, and trims its in and out
 * points. Every change is also written into the CaptionInfo records of the shared TimelineData. It
 * relies on state inherited from BaseBuilt: timeline, currentObject, drawRect, spanInfos,
 * liveWindow and editor. Within a session, onModeChanged snapshots the caption data once and
 * applyParams records each caption it adds. onDetach removes those captions and restores the
 * snapshot, while onAttach discards both the snapshot and the record so the additions stay.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.view.View;

import com.jalsator.VideoEdit.helper.VipTypeShowHelper;
import com.jalsator.VideoEdit.ui.fragment.funs.built.info.CaptionTimeSpanInfo;
import com.syrifen.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsTimelineCaption;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.Util;
import com.nv.sdk.widget.NvsTimelineTimeSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
* 字幕业务
* */
public class BuiltTxt extends BaseBuilt {
    // 用于代码新创建字幕需要赋值
    public static final String TEXT_KEY = "key_txt";
    /**
     * Stored in mode by onModeChanged. MODE_EDIT makes onTouchDown ignore touches. MODE_EDIT and
     * MODE_REPLACE make onDeleteClick drop newCaption. MODE_REPLACE lets applyParams go on when no
     * time span could be created.
     */
    public static final int MODE_NEW = 1;
    public static final int MODE_EDIT = 2;
    public static final int MODE_REPLACE = 3;
    public static final String DEFAULT_TEXT = "请点击输入文本";

    /**
     * Both flags are true between trim drags. The first onTrimIn or onTrimOut call of a drag
     * clears its flag and widens the caption. The closing call with isEnd sets the flag back to
     * true.
     */
    private boolean inPointAdjusting = true;
    private boolean outPointAdjusting = true;

    protected int mode = MODE_NEW;
    /**
     * Style template that copyStyle applies to every caption created by applyParams.
     */
    protected CaptionInfo styleInfo = new CaptionInfo();
    /**
     * CaptionInfo records created in this session, kept so onDetach can take them back out of the
     * timeline and the shared data.
     */
    private ArrayList<CaptionInfo> addedCaptionInfos;
    /**
     * Snapshot taken on the first onModeChanged. It is null until then and again after onAttach or
     * onDetach.
     */
    private ArrayList<CaptionInfo> captionDataBackup;
    /**
     * Caption added by applyParams. While it is non-null, applyParams returns early, so each mode
     * change allows one addition.
     */
    protected NvsTimelineCaption newCaption;


    @Override
    protected int getViewMode() {
        return 0;
    }

    @Override
    protected void removeObject(NvsObject obj) {
        removeCaption((NvsTimelineCaption) obj);
    }

    @Override
    protected void showObject(NvsObject obj) {
        showCaptionBounds((NvsTimelineCaption) obj);
    }

    public BuiltTxt() {
        // infos refers to the shared TimelineData caption list, so infos.add in applyParams writes
        // straight into the global data.
        infos = TimelineData.instance().getCaptionData();
        addedCaptionInfos = new ArrayList<CaptionInfo>();
    }

    @Override
    public void onModeChanged(int mode) {
        // The null check means repeated mode switches keep the earliest snapshot rather than one
        // that already holds captions added in this session.
        if (captionDataBackup == null) {
            captionDataBackup = TimelineData.instance().cloneCaptionData();
        }
        this.mode = mode;
        bindTouchListener();
        newCaption = null;
    }

    @Override
    public void onEnter() {
        // A caption still held in newCaption is taken off the timeline and out of the selection,
        // and the spans and range are then refreshed.
        if (newCaption != null) {
            removeCaption(newCaption);
            clearCurrentObject();
            newCaption = null;
            updateVisibility();
            dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 2);
        }
    }

    @Override
    public void onExit() {
        if (editor == null) {
            return;
        }
        // Rebuilds the span list from scratch by walking the timeline's captions in order and
        // pairing each caption with a new time span.
        clearSpans();
        NvsTimelineCaption caption = timeline.getFirstCaption();
        while (caption != null) {
            int category = caption.getCategory();
            int roleInTheme = caption.getRoleInTheme();
            // Captions of category 2 with a non-zero role in the theme get no span. onPointDown
            // and onStop exclude them from selection the same way.
            if (category == 2 && roleInTheme != 0) {
                caption = timeline.getNextCaption(caption);
                continue;
            }

            // 增加span
            NvsTimelineTimeSpan span = addTimeSpan(caption.getInPoint(), caption.getOutPoint());
            // When addTimeSpan returns null, the caption simply has no span entry.
            if (span != null) {
                CaptionTimeSpanInfo spanInfo = new CaptionTimeSpanInfo(caption, span);
                spanInfos.add(spanInfo);
            }
            caption = timeline.getNextCaption(caption);
        }
        onSpanSelected();
        updateVisibility();

        if (currentObject != null) {
            drawRect.setAlignIndex(((NvsTimelineCaption) currentObject).getTextAlignment());
            focusCurrentSpan();
        } else {
            if (editor == null) {
                return;
            }
            editor.onNothingSelected();
        }
    }

    //给参数，添加字幕
    @Override
    public void applyParams(Map data) {
        if (newCaption != null) {
            return;
        }
        //默认位置
        long[] defaultArr = computeRange(true);

        String txt = "";
        if (data != null) {
            txt = (String) data.get(TEXT_KEY);
        }

        // A null map or a missing key gives null, which is turned into an empty string before it
        // reaches addCaption.
        if (TextUtils.isEmpty(txt)) {
            txt = "";
        }

        newCaption = timeline.addCaption(txt, defaultArr[0], defaultArr[2], null);
        if (newCaption == null) {
            LogUtils.log("addCaption:  添加字幕失败！", false);
            return;
        }
        // The Z value from getDefaultScale places the new caption above every existing caption.
        newCaption.setZValue(getDefaultScale());
        NvsTimelineTimeSpan span = addTimeSpan(defaultArr[0], defaultArr[1]);
        // In MODE_REPLACE a null span does not abort the addition, so a CaptionTimeSpanInfo
        // holding a null span is stored.
        if (span == null && mode != MODE_REPLACE) {
            LogUtils.log("addCaption:  添加TimeSpan失败！", false);
            return;
        }
        spanInfos.add(new CaptionTimeSpanInfo(newCaption, span));

        // 新建一个CaptionInfo存储时间线上的字幕
        CaptionInfo newInfo = Util.createCaptionInfo(newCaption);
        copyStyle(styleInfo, newInfo);
        TimelineUtil2.setCaptionInfo(newCaption, newInfo);
        TimelineUtil2.refreshCaption(newCaption);
        infos.add(newInfo);
        addedCaptionInfos.add(newInfo);
        currentObject = newCaption;

        updateVisibility();
        showCaptionBounds((NvsTimelineCaption) currentObject);
        drawRect.setAlignIndex(((NvsTimelineCaption) currentObject).getTextAlignment());
        focusCurrentSpan();
        // Dispatches a position 40000 past the new caption's in point.
        dispatchRange(defaultArr[0] + 40000, timeline.getDuration(), true, 2);
        VipTypeShowHelper.getInstance().refresh();
    }

    //copy 模版
    void copyStyle(CaptionInfo srcInfo, CaptionInfo dstInfo) {
        // Copies the style UUID, colours, outline, font, weight and slant, shadow, size,
        // translation, usage flags and VIP flags. Text, time range, scale, rotation and alignment
        // are not copied.
        dstInfo.setCaptionStyleUuid(srcInfo.getCaptionStyleUuid());
        dstInfo.setCaptionColor(srcInfo.getCaptionColor());
        dstInfo.setCaptionColorAlpha(srcInfo.getCaptionColorAlpha());
        dstInfo.setHasOutline(srcInfo.isHasOutline());
        dstInfo.setOutlineColor(srcInfo.getOutlineColor());
        dstInfo.setOutlineColorAlpha(srcInfo.getOutlineColorAlpha());
        dstInfo.setOutlineWidth(srcInfo.getOutlineWidth());
        dstInfo.setCaptionFont(srcInfo.getCaptionFont());
        dstInfo.setBold(srcInfo.isBold());
        dstInfo.setItalic(srcInfo.isItalic());
        dstInfo.setShadow(srcInfo.isShadow());
        dstInfo.setCaptionSize(srcInfo.getCaptionSize());
        dstInfo.setTranslation(srcInfo.getTranslation());

        dstInfo.setBold(srcInfo.isBold());
        dstInfo.setItalic(srcInfo.isItalic());
        dstInfo.setShadow(srcInfo.isShadow());
        dstInfo.setCaptionSize(srcInfo.getCaptionSize());

        dstInfo.setUsedIsBoldFlag(srcInfo.getUsedIsBoldFlag());
        dstInfo.setUsedIsItalicFlag(srcInfo.getUsedIsItalicFlag());
        dstInfo.setUsedShadowFlag(srcInfo.getUsedShadowFlag());

        dstInfo.setVipCaption(srcInfo.isVipCaption());
        dstInfo.setVipCaptionColor(srcInfo.isVipCaptionColor());
        dstInfo.setVipOutlineColor(srcInfo.isVipOutlineColor());
        dstInfo.setVipTtf(srcInfo.isVipTtf());

    }

    /**
     * 获取新添加的字幕所在图层的层级值
     *
     * @return 新添加字幕所在的图层的层级值
     */
    @Override
    protected float getDefaultScale() {
        // Returns the highest caption Z value plus one; for example, Z values 0, 3 and 1.5 give 4.
        // Because maxZ starts at 0, an empty timeline or all-negative Z values give 1.
        float maxZ = 0;

        NvsTimelineCaption caption = timeline.getFirstCaption();
        while (caption != null) {
            float zVal = caption.getZValue();
            if (zVal > maxZ) {
                maxZ = zVal;
            }

            caption = timeline.getNextCaption(caption);
        }
        //默认字幕放在最上面一层，所以字幕的最大值需要加1
        maxZ = (float) (maxZ + 1.0);

        return maxZ;
    }

    protected void showCaptionBounds(final NvsTimelineCaption caption) {
        if (caption == null) {
            return;
        }

        // View.post defers the work to the view's message queue, so the vertices are read later on
        // the UI thread rather than during the current call.
        liveWindow.post(new Runnable() {
            @Override
            public void run() {
                List<PointF> pList = caption.getBoundingRectangleVertices();
                // Fewer than four vertices leaves the previous rectangle as it was.
                if (pList == null || pList.size() < 4) {
                    return;
                }

                List<PointF> qList = new ArrayList<>();
                for (int i = 0; i < pList.size(); i++) {
                    PointF govPos = pList.get(i);
                    // Vertices come in canonical coordinates and are mapped to view pixels before
                    // drawRect draws them.
                    PointF gviPos = liveWindow.mapCanonicalToView(govPos);
                    qList.add(gviPos);
                }

                drawRect.setDrawRect(qList, 0);
                hideBounds();

            }
        });
    }

    /**
     * Refreshes the range, then shows or clears the selection rectangle depending on whether the
     * playhead lies inside the selected caption.
     */
    public void updateForPosition() {
        if (timeline == null) {
            return;
        }
        long duration = TimelineUtil2.getCurrentPosition(timeline);
        dispatchRange(duration, timeline.getDuration(), true, 2);

        if (currentObject == null) {
            return;
        }
        // Both bounds are inclusive here, unlike onSpanSelected, which treats a playhead exactly
        // on the in or out point as outside.
        if (duration >= ((NvsTimelineCaption) currentObject).getInPoint() && duration <= ((NvsTimelineCaption) currentObject).getOutPoint()) {
            drawRect.setVisibility(View.VISIBLE);
            showCaptionBounds((NvsTimelineCaption) currentObject);
        } else {
            // Outside the caption's range the rectangle stays visible but is given null points, so
            // it draws nothing.
            drawRect.setVisibility(View.VISIBLE);
            drawRect.setDrawRect(null, 0);
        }
    }

    @Override
    public void onStart() {
        // onStop runs first so that the selection follows whatever caption is topmost at the
        // playhead before the bounds and span focus are refreshed.
        onStop();

        showCaptionBounds((NvsTimelineCaption) currentObject);
        updateVisibility();
        if (currentObject != null) {
            drawRect.setAlignIndex(((NvsTimelineCaption) currentObject).getTextAlignment());
            focusCurrentSpan();
        } else {
            if (editor == null) {
                return;
            }
            editor.onNothingSelected();
        }
    }


    @Override
    public void onStop() {
        // Selects the caption with the highest Z value among those at the current playhead. Ties
        // keep the earliest in the list because the comparison is strict; for example, Z values
        // [2, 5, 5] select index 1.
        long caOringXposition = streamingContext.getTimelineCurrentPosition(timeline);
        List<NvsTimelineCaption> getCaPositionlist = timeline.getCaptionsByTimelinePosition(caOringXposition);
        int captionCount = getCaPositionlist.size();
        if (captionCount > 0) {
            int currentIndex = 0;
            NvsTimelineCaption tempObject = getCaPositionlist.get(0);
            float maxZ = tempObject.getZValue();
            for (int i = 0; i < captionCount; i++) {
                tempObject = getCaPositionlist.get(i);
                float zVal = tempObject.getZValue();
                if (zVal > maxZ) {
                    currentIndex = i;
                    maxZ = zVal;
                }
            }
            currentObject = getCaPositionlist.get(currentIndex);
            // If the topmost caption is one of the skipped theme captions, nothing is selected,
            // and lower captions are not tried.
            if (((NvsTimelineCaption) currentObject).getCategory() == 2 && ((NvsTimelineCaption) currentObject).getRoleInTheme() != 0) {
                clearCurrentObject();
            }
        } else {
            clearCurrentObject();
        }
    }

    @Override
    public void onSpanSelected() {
        if (currentObject == null) {
            updateVisibility();
            return;
        }

        long duration = TimelineUtil2.getCurrentPosition(timeline);
        LogUtils.log("setCurSpecialIsShow ==> " + duration + "   " + ((NvsTimelineCaption) currentObject).getInPoint() + "   " + ((NvsTimelineCaption) currentObject).getOutPoint(), false);
        // The bounds are exclusive: with an in point of 1000 and a playhead of 1000, the rectangle
        // is cleared.
        if (duration > ((NvsTimelineCaption) currentObject).getInPoint() && duration < ((NvsTimelineCaption) currentObject).getOutPoint()) {
            drawRect.setVisibility(View.VISIBLE);
            showCaptionBounds((NvsTimelineCaption) currentObject);
        } else {
            drawRect.setVisibility(View.VISIBLE);
            drawRect.setDrawRect(null, 0);
        }
    }

    @Override
    protected void onTrimIn(long newInPoint, boolean isEnd) {
        updateVisibility();
        if (currentObject == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo == null) {
            return;
        }
        if (inPointAdjusting) {
            inPointAdjusting = false;
            ((NvsTimelineCaption) currentObject).changeInPoint(0);
            captionInfo.setInPoint(0);
            captionInfo.setDuration(((NvsTimelineCaption) currentObject).getOutPoint());
        }

        dispatchRange(newInPoint, timeline.getDuration(), true, 2);
        if (isEnd) {
            inPointAdjusting = true;
            ((NvsTimelineCaption) currentObject).changeInPoint(newInPoint);
            // Commits the new in point. For example, with an out point of 5000000 and newInPoint
            // 1000000, the stored duration is 4000000.
            captionInfo.setInPoint(newInPoint);
            captionInfo.setDuration(((NvsTimelineCaption) currentObject).getOutPoint() - newInPoint);
            scrollToPlayhead();
        }
    }

    @Override
    protected void onTrimOut(long newOutPoint, boolean isEnd) {
        updateVisibility();

        LogUtils.log("trimOutChange ==> timeStamp:" + newOutPoint + "    " + timeline.getDuration(), false);
        if (currentObject == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo == null) {
            return;
        }
        // 接近末尾时吸附到时间线终点
        if (timeline.getDuration() - newOutPoint < 20000) {
            newOutPoint = timeline.getDuration();
        }

        if (outPointAdjusting) {
            outPointAdjusting = false;
            ((NvsTimelineCaption) currentObject).changeOutPoint(timeline.getDuration());
            captionInfo.setDuration(timeline.getDuration() - captionInfo.getInPoint());
        }
        // The dispatched position is 40000 before the out point, which keeps it inside the
        // caption.
        dispatchRange(newOutPoint - 40000L, timeline.getDuration(), true, 2);
        if (isEnd) {
            outPointAdjusting = true;
            ((NvsTimelineCaption) currentObject).changeOutPoint(newOutPoint);
            captionInfo.setDuration(newOutPoint - captionInfo.getInPoint());
            scrollToPlayhead();
        }
    }

    @Override
    protected void onTrimInOut(long newInPoint, long newOutPoint, boolean isEnd) {
        LogUtils.log("trimInOutChange ==>" + newInPoint + "   " + newOutPoint, false);
        long curTimeLinePos = TimelineUtil2.getCurrentPosition(timeline);
        // Visibility is set before the null check, so it updates even when nothing is selected.
        // The bounds are redrawn only while the drag is still going.
        if (curTimeLinePos > newInPoint && curTimeLinePos < newOutPoint) {
            if (!isEnd) {
                showCaptionBounds((NvsTimelineCaption) currentObject);
            }
            applyVisibility(true, false);
        } else {
            applyVisibility(false, false);
        }

        if (currentObject == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo == null) {
            return;
        }
        if (timeline.getDuration() - newOutPoint < 20000) {
            newOutPoint = timeline.getDuration();
        }

        ((NvsTimelineCaption) currentObject).changeInPoint(newInPoint);
        ((NvsTimelineCaption) currentObject).changeOutPoint(newOutPoint);
        captionInfo.setDuration(newOutPoint - newInPoint);
        captionInfo.setInPoint(newInPoint);
        // Dispatches the playhead position, not the new in point, so the view stays where it was.
        dispatchRange(curTimeLinePos, timeline.getDuration(), true, 2);

    }

    @Override
    protected void onPointDown(PointF point) {
        if (timeline == null) {
            return;
        }
        long curPos = streamingContext.getTimelineCurrentPosition(timeline);
        List<NvsTimelineCaption> captions = timeline.getCaptionsByTimelinePosition(curPos);
        int count = captions.size();
        if (count < 1) {
            return;
        }

        for (int i = 0; i < count; i++) {
            NvsTimelineCaption caption = captions.get(i);
            // Each caption is treated as a four-vertex polygon mapped to view pixels, since the
            // tap point is in view coordinates.
            List<PointF> pList = caption.getBoundingRectangleVertices();
            List<PointF> qList = new ArrayList<>();
            int size = pList.size();
            for (int j = 0; j < size; j++) {
                PointF govPos = pList.get(j);
                PointF gviPos = liveWindow.mapCanonicalToView(govPos);
                qList.add(gviPos);
            }

            RectF r = new RectF();
            Path path = new Path();
            path.moveTo(qList.get(0).x, qList.get(0).y);
            path.lineTo(qList.get(1).x, qList.get(1).y);
            path.lineTo(qList.get(2).x, qList.get(2).y);
            path.lineTo(qList.get(3).x, qList.get(3).y);
            path.close();
            path.computeBounds(r, true);
            Region region = new Region();
            // Region.setPath needs a clip region, so the polygon is clipped to its own bounding
            // box, rounded toward integer pixels.
            region.setPath(path, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));

            if (region.contains((int) point.x, (int) point.y)) {
                if (caption.getCategory() == 2 && caption.getRoleInTheme() != 0) {
                    // A hit on a skipped theme caption moves on to the next caption, so a caption
                    // underneath can still be chosen.
                    continue;
                }

                drawRect.setDrawRect(qList, 0);
                currentObject = caption;
                // With no hit, currentObject keeps its earlier value.
                return;
            }
        }

    }

    @Override
    public void onDrag(PointF lastP, PointF curP) {
        // Both touch points are mapped to canonical coordinates before subtracting, so the delta
        // uses the same units as the caption's translation.
        PointF gviPos = liveWindow.mapViewToCanonical(lastP);
        PointF govPos = liveWindow.mapViewToCanonical(curP);
        PointF deltaPos = new PointF(govPos.x - gviPos.x, govPos.y - gviPos.y);
        if (currentObject != null) {
            ((NvsTimelineCaption) currentObject).translateCaption(deltaPos);
            showCaptionBounds((NvsTimelineCaption) currentObject);
            dispatchRange(getTimelinePosition(), 0, true, 2);

            CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
            if (captionInfo != null) {
                // Saves the translation after the move so the stored info matches what is drawn.
                captionInfo.setTranslation(((NvsTimelineCaption) currentObject).getCaptionTranslation());
            }
        }
    }

    @Override
    public void onScaleAndRotate(float scale, PointF curP, float rotation) {
        PointF curPos = liveWindow.mapViewToCanonical(curP);
        if (currentObject != null) {

            ((NvsTimelineCaption) currentObject).scaleCaption(scale, curPos);

            ((NvsTimelineCaption) currentObject).rotateCaption(rotation);
            showCaptionBounds((NvsTimelineCaption) currentObject);
            dispatchRange(getTimelinePosition(), 0, true, 2);

            CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
            if (captionInfo != null) {
                // All six values are read back from the caption after both transforms and stored
                // in its info.
                captionInfo.setScaleFactorX(((NvsTimelineCaption) currentObject).getScaleX());
                captionInfo.setScaleFactorY(((NvsTimelineCaption) currentObject).getScaleY());
                captionInfo.setAnchor(((NvsTimelineCaption) currentObject).getAnchorPoint());
                captionInfo.setRotation(((NvsTimelineCaption) currentObject).getRotationZ());
                captionInfo.setCaptionSize(((NvsTimelineCaption) currentObject).getFontSize());
                captionInfo.setTranslation(((NvsTimelineCaption) currentObject).getCaptionTranslation());
            }
        }
    }

    @Override
    public void onDeleteClick() {
        if (currentObject == null) {
            return;
        }
        // After removal, onStart picks the topmost caption at the playhead, so the selection can
        // jump to another caption.
        removeCaption((NvsTimelineCaption) currentObject);
        clearCurrentObject();
        // In MODE_NEW, newCaption keeps its reference and applyParams keeps returning early until
        // onModeChanged or onEnter runs.
        if (mode == MODE_EDIT || mode == MODE_REPLACE) {
            newCaption = null;
        }
        updateVisibility();
        onStart();
        dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 2);
        VipTypeShowHelper.getInstance().refresh();
    }

    @Override
    public void onTouchDown(PointF point) {
        if (mode == MODE_EDIT) {
            return;
        }

        // A touch inside the current rectangle keeps the selection. A touch outside runs the hit
        // test and stops playback when something is selected.
        boolean b = drawRect.isInRect((int) point.x, (int) point.y);
        if (!b) {
            onPointDown(point);
            if (currentObject != null) {
                stopPlayback();
            }

            updateVisibility();
            focusCurrentSpan();
            if (currentObject != null) {
                drawRect.setAlignIndex(((NvsTimelineCaption) currentObject).getTextAlignment());
            }
        }

        // The subclass hook receives whether the touch landed inside the existing rectangle.
        onTouchResult(point, b);
    }


    @Override
    public void cycleTextAlignment() {
        if (currentObject == null) {
            return;
        }
        // Cycles left, centre, right and back to left. Any other alignment value is left
        // unchanged, but the range, info and bounds are still refreshed.
        switch (((NvsTimelineCaption) currentObject).getTextAlignment()) {
            case NvsTimelineCaption.TEXT_ALIGNMENT_LEFT:
                ((NvsTimelineCaption) currentObject).setTextAlignment(NvsTimelineCaption.TEXT_ALIGNMENT_CENTER);
                drawRect.setAlignIndex(NvsTimelineCaption.TEXT_ALIGNMENT_CENTER);
                break;
            case NvsTimelineCaption.TEXT_ALIGNMENT_CENTER:
                ((NvsTimelineCaption) currentObject).setTextAlignment(NvsTimelineCaption.TEXT_ALIGNMENT_RIGHT);
                drawRect.setAlignIndex(NvsTimelineCaption.TEXT_ALIGNMENT_RIGHT);
                break;
            case NvsTimelineCaption.TEXT_ALIGNMENT_RIGHT:
                ((NvsTimelineCaption) currentObject).setTextAlignment(NvsTimelineCaption.TEXT_ALIGNMENT_LEFT);
                drawRect.setAlignIndex(NvsTimelineCaption.TEXT_ALIGNMENT_LEFT);
                break;
        }

        dispatchRange(getTimelinePosition(), 0, true, 2);

        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo != null) {
            // The value is read back from the caption, so the info stores whatever alignment the
            // caption actually has.
            captionInfo.setAlignVal(((NvsTimelineCaption) currentObject).getTextAlignment());
        }
        showCaptionBounds((NvsTimelineCaption) currentObject);
    }

    @Override
    public void onRelease() {
        // Reselects the topmost caption at the playhead and refreshes the range to the full
        // timeline duration.
        onStart();
        dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 2);
    }

    protected void removeCaption(NvsTimelineCaption caption) {
        // Removes the caption through the base class, then drops its info from addedCaptionInfos
        // so onDetach does not remove it a second time.
        super.removeObject(caption);
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(caption);
        addedCaptionInfos.remove(captionInfo);
    }

    /**
     * Empty hook called after every bounds redraw in showCaptionBounds.
     */
    void hideBounds() {

    }

    /**
     * Empty hook called at the end of every onTouchDown.
     */
    protected void onTouchResult(PointF point, boolean b) {

    }

    @Override
    public void onAttach() {
        // Expects captionDataBackup to have been set by onModeChanged. Clearing both lists keeps
        // this session's captions and edits, because onDetach then has nothing to undo.
        captionDataBackup.clear();
        captionDataBackup = null;
        addedCaptionInfos.clear();
    }

    @Override
    public void onDetach() {
        // Each caption added in this session is taken off the timeline through its info before the
        // infos leave the shared list.
        for (CaptionInfo info : addedCaptionInfos) {
            TimelineUtil2.removeCaption(timeline, info);
        }
        // 把写入的数据给删除吧
        infos.removeAll(addedCaptionInfos);
        addedCaptionInfos.clear();

        // 将先前的包含新加包和旧包的数据都清空
        TimelineData.instance().getCaptionData().clear();
        // 恢复备份的字幕数据
        TimelineData.instance().getCaptionData().addAll(captionDataBackup);
        captionDataBackup.clear();
        captionDataBackup = null;
    }

    @Override
    public int getTrackType() {
        return super.getTrackType();
    }

    @Override
    public long getDefaultStart() {
        // Returns -1 when nothing is selected, otherwise the selected caption's in point.
        if (currentObject == null) {
            return -1;
        }
        return ((NvsTimelineCaption) currentObject).getInPoint();
    }
}
