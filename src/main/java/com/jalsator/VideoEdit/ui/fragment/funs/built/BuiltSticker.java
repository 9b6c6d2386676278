/*
 * Manages animated stickers on the timeline during an edit session. It adds built-in or
 * custom-image stickers, selects one by touch or by playhead position, and moves, scales, rotates,
 * flips, mutes and trims the selected one. Every edit is also written into the StickerInfo
 * attached to the sticker through TimelineUtil2, so the shared sticker data stays in step with
 * what the SDK shows. currentObject holds the selection, and currentSticker holds the sticker
 * created by the latest applyParams. Three lists track the session. onModeChanged takes a snapshot
 * of the sticker data, and later onAttach keeps the changes while onDetach removes the uncommitted
 * stickers and restores the snapshot.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.jalsator.VideoEdit.helper.VipTypeShowHelper;
import com.jalsator.VideoEdit.ui.fragment.funs.built.info.AnimateStickerTimeSpanInfo;
import com.syrifen.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.nv.sdk.widget.DrawRect;
import com.nv.sdk.widget.NvsTimelineTimeSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 贴纸功能，支持普通贴纸、自定义图片贴纸以及贴纸静音
 */
public class BuiltSticker extends BaseBuilt  implements DrawRect.onStickerMuteListenser {
    /**
     * Keys read from the map passed to applyParams; the type and VIP values must be Integer
     * objects because they are cast to int.
     */
    public static final String UUID_KEY     ="uuid_key";
    public static final String TYPE_KEY     ="type_key";
    public static final String CUSTOM_PATH_KEY     ="key_custom_path";
    public static final String IS_VIP_KEY     ="key_is_vip";


    /**
     * Values for TYPE_KEY; when TYPE_KEY is absent, applyParams uses TYPE_ANIMATED_STICKER.
     */
    public static final int TYPE_ANIMATED_STICKER =1;
    public static final int TYPE_CUSTOM_STICKER =2;

    /**
     * In MODE_EDIT, onStop and onPointDown only select stickers whose StickerInfo is still in
     * infos.
     */
    public static final int MODE_VIEW =1;
    public static final int MODE_EDIT =2;


    /**
     * Sticker created by the latest applyParams; onEnter removes it, and rebuildSticker and
     * onRelease retarget it to a re-created sticker.
     */
    private NvsTimelineAnimatedSticker currentSticker =null;


    /**
     * Both start true, so the first trim callback of a drag widens the sticker to its full extent;
     * each is set back to true when the callback's adjusting flag is true.
     */
    private boolean inPointAdjusting =true;
    private boolean outPointAdjusting =true;


    //进入时的贴纸数据备份, 本次编辑添加的贴纸, 尚未提交的新增贴纸
    private ArrayList<StickerInfo> stickerDataBackup, sessionStickers, newStickerInfos;

    /**
     * Chosen by onModeChanged and tested by onPointDown, onStop and onRelease.
     */
    private  int mode =MODE_VIEW ;
    /**
     * 0 means audible (gain 1) and 1 means muted (gain 0); updateMuteState resyncs it from the
     * selected sticker.
     */
    private  int muteIndex=0;


    /**
     * Uuid of the last sticker that applyParams added successfully.
     */
    private String   currentUuid;

    /**
     * infos is taken from TimelineData's sticker list, so adding to or removing from infos changes
     * that list; the other two lists start empty.
     */
    public BuiltSticker() {
        infos = TimelineData.instance().getStickerData();
        sessionStickers=    new ArrayList<StickerInfo>();
        newStickerInfos=    new ArrayList<StickerInfo>();

    }

    @Override
    public int getTrackType() {
        return 4;
    }

    /**
     * 模式变化时：获取一个贴纸信息的备份，加入触摸监听和静音监听
     */
    @Override
    public void onModeChanged(int mode) {
        // The snapshot is taken only when none is held, so later mode changes in the same session
        // keep the state from entry; onAttach and onDetach set it back to null.
        if (stickerDataBackup==null) {
            stickerDataBackup=  TimelineData.instance().cloneStickerData();
        }

        currentSticker =null;
        bindTouchListener();

        drawRect.setStickerMuteListenser(this);

        this.mode=  mode;
        // Cleared on every mode change, so isSessionEmpty, getSessionStickers and
        // removeSessionStickers only cover stickers added since the last mode change.
        sessionStickers.clear();
        //编辑模式下清除当前选中并刷新
        if (this.mode==MODE_EDIT) {
            // In edit mode the selection is dropped and recomputed by onStart, which skips
            // stickers whose info is not in infos.
            clearCurrentObject();
            onStart();
        }
    }

    @Override
    protected int getViewMode() {
        return 1;
    }

    /**
     * 重新应用视图模式后，再次加入触摸监听
     */
    @Override
    public void applyViewMode() {
        super.applyViewMode();
        bindTouchListener();
    }

    /**
     * 移除刚添加的贴纸并刷新
     */
    @Override
    public void onEnter() {
        // Does nothing unless a sticker added by applyParams is still pending; otherwise it
        // removes that sticker and its info, then reselects at the playhead.
        if (currentSticker!=null) {
            removeStickerInfo(currentSticker);
            currentSticker =null;
            onStart();

            dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 4);
        }
    }

    /**
     * 为所有贴纸重新建立贴纸 + 时间范围(TimeSpan)信息，并刷新
     */
    @Override
    public void onExit() {


        // Spans are rebuilt from scratch in timeline order, so each remaining sticker gets one
        // span from its current in and out points.
        clearSpans      ();
        NvsTimelineAnimatedSticker sticker=    timeline.getFirstAnimatedSticker();
        while (sticker!=null) {
            NvsTimelineTimeSpan span=addTimeSpan(sticker.getInPoint(),sticker.getOutPoint());
            if (null != span) {
                AnimateStickerTimeSpanInfo info = new AnimateStickerTimeSpanInfo(sticker, span);
                spanInfos.add   (info);
            }
            sticker=    timeline.getNextAnimatedSticker(sticker);
        }
        onStart();
    }


    /**
     * 添加贴纸，参数包含贴纸的类型和uuid
     * 类型为自定义贴纸type==TYPE_CUSTOM_STICKER时，还需要提供图片文件路径
     */
    @Override
    public void applyParams        (Map params) {
        // Defaults to an animated sticker; TYPE_KEY only needs to be present for custom stickers.
        int type=   TYPE_ANIMATED_STICKER;
        if (params.containsKey(TYPE_KEY)) {
            type=   (int) params.get(TYPE_KEY);
        }
        String uuid=  (String) params.get(UUID_KEY);
        drawRect.setVisibility(View.VISIBLE);

        // range[0] is used as the start, and range[2] as the length, since it is stored as the
        // info's duration; the span below gets range[0]..range[1], as onExit builds spans from in
        // and out points.
        long range[]=   computeRange(false);
        // Despite its name, this returns one more than the highest existing Z value, so the new
        // sticker is drawn above all others.
        float z=    getDefaultScale();
        String path="";
        if (type==TYPE_ANIMATED_STICKER) {
            currentSticker=   timeline.addAnimatedSticker             (range[0], range[2], uuid);
        }else if(type==TYPE_CUSTOM_STICKER){
            // A custom sticker without an image path returns here; the draw view has already been
            // made visible, but nothing is added.
            if (! params.containsKey(CUSTOM_PATH_KEY)) {
                return;
            }
            path=  (String) params.get(CUSTOM_PATH_KEY);

            currentSticker=   timeline.addCustomAnimatedSticker       (range[0], range[2], uuid, path);
        }
        // If the SDK could not create the sticker, no span, info or list entry is recorded.
        if (currentSticker==null) {
            return;
        }

        currentUuid =uuid;
        currentSticker.setZValue(z);

        NvsTimelineTimeSpan span= addTimeSpan                 (range[0], range[1]);
        if (null != span) {
            AnimateStickerTimeSpanInfo info = new AnimateStickerTimeSpanInfo(currentSticker, span);
                                       spanInfos.add(info);
        }

        // VIP defaults to true when the key is missing; otherwise only the Integer 1 counts as
        // VIP.
        boolean isVip=true;
        if (params.containsKey(IS_VIP_KEY)) {
            isVip=  ((int)params.get(IS_VIP_KEY) ==1);
        }

        StickerInfo info= new StickerInfo();
        info.setInPoint       ( currentSticker.getInPoint());
        // The stored duration is the requested length, not an out point read back from the
        // sticker.
        info.setDuration      (range[2]);
        info.setHorizFlip     ( currentSticker.getHorizontalFlip());
        info.setTranslation   ( currentSticker.getTranslation());
        info.setId            ( currentSticker.getAnimatedStickerPackageId ());
        info.setAnimateStickerZVal((int) currentSticker.getZValue());
        info.setCustomSticker(type==TYPE_CUSTOM_STICKER);
        info.setCustomImagePath(path);
        info.setVipSticker(isVip);

        // Attaching the info lets every later getStickerInfo call on this sticker return this same
        // object, which the edit handlers update in place.
        TimelineUtil2.setStickerInfo(currentSticker, info);

        // The info goes into three lists: infos (the shared data), sessionStickers (added since
        // the last mode change) and newStickerInfos (not yet committed by onAttach).
        infos        .add       (info);
        sessionStickers.add(info);
        newStickerInfos.add(info);

        currentObject = currentSticker;
        showBoundingRect((NvsTimelineAnimatedSticker) currentObject);
        updateMuteState();

        focusCurrentSpan();
        dispatchRange(range[0], timeline.getDuration(), true, 4);
    }

    /**
     * 选中状态下，如果当前位置可以看到选中的贴纸，将其选定框显示出来，否则不显示框
     */
    @Override
    public void onSpanSelected() {
        if (currentObject == null) {
            updateVisibility();
            return;
        }

        // The box is shown only while the playhead lies within [inPoint, outPoint], both ends
        // inclusive.
        long currentPos=TimelineUtil2.getCurrentPosition(timeline);
        LogUtils.logDebug("setCurSpecialIsShow ==> "+currentPos+"    "+((NvsTimelineAnimatedSticker) currentObject).getInPoint() + "   " + ((NvsTimelineAnimatedSticker) currentObject).getOutPoint());

        if(currentPos>=((NvsTimelineAnimatedSticker) currentObject).getInPoint() && currentPos<=((NvsTimelineAnimatedSticker) currentObject).getOutPoint()) {
            setVisible(true);
            showBoundingRect((NvsTimelineAnimatedSticker) currentObject);
        }else   setVisible(false);
    }

    /**
     * 调整入点：拖动开始时先把入点放到0，拖动结束时写入新的入点，并同步贴纸信息
     */
    @Override
    protected void onTrimIn(long trimIn,boolean isTrimInAdjusting) {
        updateVisibility();
        if (currentObject==null) {
            return;
        }

        StickerInfo info= TimelineUtil2.getStickerInfo((NvsTimelineAnimatedSticker) currentObject);
        if (info==null) {
            return;
        }
        // On the first callback of a drag, the in point moves to 0 and the duration becomes the
        // out point. For example, a sticker at 2s–5s temporarily spans 0–5s with a duration of 5s.
        if (inPointAdjusting) {
            inPointAdjusting=false;
            ((NvsTimelineAnimatedSticker) currentObject).changeInPoint(0);
            info.setInPoint       (0);
            info.setDuration      (((NvsTimelineAnimatedSticker) currentObject).getOutPoint());
        }
        dispatchRange       (trimIn, timeline.getDuration(), true, 4);

        // When the flag is true, the dragged in point is written and the duration is derived from
        // it. For example, with trimIn at 3s and the out point at 5s, the duration becomes 2s.
        if (isTrimInAdjusting) {
            inPointAdjusting=true;
            scrollToPlayhead();

            ((NvsTimelineAnimatedSticker) currentObject).changeInPoint(trimIn);

            info.setInPoint       (trimIn);
            info.setDuration      (((NvsTimelineAnimatedSticker)currentObject).getOutPoint()-((NvsTimelineAnimatedSticker)currentObject).getInPoint());
        }
    }


    /**
     * 调整出点：拖动开始时先把出点放到时间线末尾，拖动结束时写入新的出点，并同步贴纸信息
     * 离末尾不足20毫秒时，出点对齐到时间线末尾
     */
    @Override
    protected void onTrimOut(long trimOut,boolean isTrimOutAdjusting) {
        updateVisibility();

        if (currentObject==null) {
            return;
        }

        StickerInfo info= TimelineUtil2.getStickerInfo((NvsTimelineAnimatedSticker) currentObject);
        if (info==null) {
            return;
        }
        // An out point within 20000 µs of the end snaps to the end. For example, with a timeline
        // of 10,000,000 and trimOut of 9,990,000, the gap of 10,000 is below 20,000, so trimOut
        // becomes 10,000,000.
        if ((timeline.getDuration()-trimOut)<20000L) {
            trimOut=timeline.getDuration();
        }
        // On the first callback of a drag, the out point extends to the timeline end and the
        // duration is recomputed from the stored in point.
        if (outPointAdjusting) {
            outPointAdjusting=false;
            ((NvsTimelineAnimatedSticker) currentObject).changeOutPoint (timeline.getDuration());
            info.setDuration(timeline.getDuration()- info.getInPoint());
        }
        dispatchRange       (trimOut-40000L, timeline.getDuration(), true, 4);

        // When the flag is true, the dragged out point is written, and the duration is that out
        // point minus the sticker's in point.
        if (isTrimOutAdjusting) {
            outPointAdjusting =true;
            scrollToPlayhead();

            ((NvsTimelineAnimatedSticker) currentObject).changeOutPoint  (trimOut);
            info.setDuration(trimOut-((NvsTimelineAnimatedSticker)currentObject).getInPoint());
        }
    }

    @Override
    protected void onTrimInOut(long trimIn, long tirmout, boolean isTrimInOutAdjusting) {
        long pos=    TimelineUtil2.getCurrentPosition(timeline);

        // Visibility is updated before the null check and uses exclusive bounds, unlike
        // onSpanSelected; showBoundingRect itself ignores a null sticker.
        if (pos>trimIn && pos<tirmout) {
            if (!isTrimInOutAdjusting) {
                showBoundingRect((NvsTimelineAnimatedSticker) currentObject);
            }
            setVisible(true);
        }else setVisible(false);

        if (currentObject==null) {
            return;
        }
        StickerInfo info= TimelineUtil2.getStickerInfo((NvsTimelineAnimatedSticker) currentObject);
        if (info==null) {
            return;
        }
        // The same 20000 µs snap to the timeline end as in onTrimOut.
        if (timeline.getDuration()-tirmout<20000L) {
            tirmout=timeline.getDuration();
        }

        ((NvsTimelineAnimatedSticker) currentObject).changeInPoint  (trimIn);
        ((NvsTimelineAnimatedSticker)currentObject).changeOutPoint   (tirmout );

        // Both points move together. For example, trimIn 1s and tirmout 4s give a stored duration
        // of 3s.
        info.setDuration(tirmout-trimIn);
        info.setInPoint(trimIn);

        dispatchRange       (pos, timeline.getDuration(), true, 2);
    }


    @Override
    public void setVisible(boolean visible) {
        // The draw view always stays visible; hiding the box is done by passing null points
        // instead.
        drawRect.setVisibility(View.VISIBLE);
        if (!visible) {
            drawRect.setDrawRect(null,  getViewMode());
        }
    }

    /**
     * 根据贴纸信息重新添加当前贴纸，并更新各时间片段关联的贴纸
     * 如果贴纸并不在当前位置显示，则隐藏选定框
     */
    public void rebuildSticker() {
        if (currentObject==null) {
            return;
        }

        StickerInfo info= TimelineUtil2.getStickerInfo((NvsTimelineAnimatedSticker) currentObject);
        if (info==null) {
            return;
        }

        NvsTimelineAnimatedSticker old= (NvsTimelineAnimatedSticker) currentObject;
        // The selected sticker is re-added from its info, and the old one is removed only if the
        // new one was created; otherwise the old sticker stays selected.
        NvsTimelineAnimatedSticker sticker= TimelineUtil2.addSticker(timeline, info);
        if (sticker!=null) {
            timeline.removeAnimatedSticker(old);
            if (currentSticker==old) {
                currentSticker= sticker;
            }
            currentObject=  sticker;
        }

        // Spans that point at the old selected sticker only get retargeted, so it is not re-added
        // twice. Every other spanned sticker with an info is re-created from it and swapped in.
        for (AnimateStickerTimeSpanInfo spanInfo:(List<AnimateStickerTimeSpanInfo>) spanInfos ) {
            if (spanInfo.target==old) {
                if (sticker!=null) {
                    spanInfo.target      =sticker;
                }
                continue;
            }
            StickerInfo si=    TimelineUtil2.getStickerInfo  (spanInfo.target);
            if (si==null) {
                continue;
            }
            NvsTimelineAnimatedSticker added= TimelineUtil2.addSticker (timeline, si);
            if (added!=null) {
                timeline.removeAnimatedSticker(spanInfo.target);
                spanInfo.target      =added;
            }
        }



        long pos=    TimelineUtil2.getCurrentPosition(timeline);
        // The box stays only while the playhead is within the sticker's range, both ends
        // inclusive.
        if (pos>=((NvsTimelineAnimatedSticker) currentObject).getInPoint() && pos<=((NvsTimelineAnimatedSticker) currentObject).getOutPoint()) {
            showCurrentSticker();
        } else {
            setVisible(false);
        }
    }

    /**
     * 显示当前贴纸的选定框
     */
    public void showCurrentSticker() {
        showBoundingRect    ((NvsTimelineAnimatedSticker) currentObject);
        dispatchRange(TimelineUtil2.getCurrentPosition(timeline), timeline.getDuration(), true, 4);
    }

    /**
     * 在预览窗口上显示贴纸的选定框，水平翻转时调换顶点顺序
     */
    protected void showBoundingRect(final NvsTimelineAnimatedSticker sticker) {
        if (sticker == null) {
            return;
        }
        // Posted to the live window, so the vertices are read and drawn when the runnable runs,
        // not at the time of the call.
        liveWindow.post(new Runnable() {
            @Override
            public void run() {
                List<PointF> rectPoints = sticker.getBoundingRectangleVertices();
                // With fewer than four vertices nothing is drawn, and any box already shown stays
                // as it was.
                if (rectPoints == null || rectPoints.size() < 4) {
                    return;
                }
                // For a flipped sticker the vertex list is reversed, so [v0,v1,v2,v3] becomes
                // [v3,v2,v1,v0] before mapping to view coordinates.
                if (sticker.getHorizontalFlip()) {
                    Collections.swap(rectPoints, 0, 3);
                    Collections.swap(rectPoints, 1, 2);
                }

                List<PointF> viewPoints = new ArrayList<PointF>();
                for (int i = 0; i < rectPoints.size(); i++) {
                    PointF viewPoint = liveWindow.mapCanonicalToView(rectPoints.get(i));
                    viewPoints.add(viewPoint);
                }
                drawRect.setDrawRect(viewPoints, getViewMode());
            }
        });
    }

    /**
     * 取现有贴纸中的最大Z值并加一，作为新添加贴纸的Z值
     */
    @Override
    protected float getDefaultScale() {
        NvsTimelineAnimatedSticker sticker=    timeline.getFirstAnimatedSticker();
        // Starting from 0 means an empty timeline, or one with only Z values of 0 or less, yields
        // 1. For example, Z values of 1 and 3 yield 4.
        float max=0;
        while (sticker!=null) {
            float z=    sticker.getZValue();
            if (z>max) {
                max=z;
            }
            sticker=    timeline.getNextAnimatedSticker(sticker);
        }
        return max+1;
    }

    /**
     * 拖动贴纸：把起点和终点转换到画布坐标，按偏移量平移贴纸
     */
    @Override
    public void onDrag(PointF from, PointF to) {
        // Both points are mapped into canonical space, and their difference is the translation.
        // For example, if from maps to (0,0) and to maps to (10,-5), the sticker moves by (10,-5).
        PointF pf=  liveWindow.mapViewToCanonical(from);
        PointF pt=  liveWindow.mapViewToCanonical(to);

        LogUtils.logDebug("onDrag ==> "+pt.x+"    "+pt.y+"    "+(pt.x-pf.x)+"    "+(pt.y-pf.y));

        PointF ppf=   new PointF(pt.x-pf.x, pt.y-pf.y);
        if (currentObject!=null) {
            ((NvsTimelineAnimatedSticker) currentObject).translateAnimatedSticker     (ppf);
            showBoundingRect((NvsTimelineAnimatedSticker) currentObject);
            dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 4);

            StickerInfo info=    TimelineUtil2.getStickerInfo((NvsTimelineAnimatedSticker) currentObject);
            if (info!=null) {
                // The info records the mapped end point and the translation read back from the
                // SDK, not the applied offset.
                info.setCurentPoint(new PointF(pt.x, pt.y));
                info.setTranslation((( (NvsTimelineAnimatedSticker)currentObject ).getTranslation ()));
            }
        }
    }

    /**
     * 缩放并旋转当前贴纸，更新选定框和贴纸信息
     */
    @Override
    public void onScaleRotate(float scale, PointF anchor, float rotation) {
        // The anchor comes in view coordinates and must be mapped to canonical space before
        // scaling.
        anchor  =  liveWindow.mapViewToCanonical(anchor);
        if (currentObject!=null) {
            ((NvsTimelineAnimatedSticker) currentObject).scaleAnimatedSticker (scale, anchor);
            ((NvsTimelineAnimatedSticker) currentObject).rotateAnimatedSticker(rotation);
            showBoundingRect((NvsTimelineAnimatedSticker) currentObject);
            dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 4);

            StickerInfo info= TimelineUtil2.getStickerInfo((NvsTimelineAnimatedSticker) currentObject);
            if (info!=null) {
                // Translation is saved along with scale and rotation, because scaling about an
                // anchor can shift the sticker.
                info.setTranslation( ((NvsTimelineAnimatedSticker) currentObject).getTranslation   ());
                info.setScaleFactor( ((NvsTimelineAnimatedSticker) currentObject).getScale         ());
                info.setRotation   ( ((NvsTimelineAnimatedSticker) currentObject).getRotationZ     ());
            }
        }
    }

    /**
     * 删除贴纸，清除当前选中，刷新，并通知VIP标志更新
     */
    @Override
    public void deleteCurrent() {
        if (currentObject!=null) {
            removeStickerInfo          ((NvsTimelineAnimatedSticker) currentObject);
            clearCurrentObject              ();
            dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 4);
            onStart();

            // The VIP indicator is refreshed, since removing a sticker can change whether VIP
            // content is in use.
            VipTypeShowHelper.getInstance().refresh();
        }
    }

    /**
     * 点击的点不在当前选定框内时，重新选择该点处的贴纸
     */
    @Override
    public void onTap(PointF pt) {
        // A tap inside the current box keeps the selection unchanged.
        if (drawRect.isInRect((int)pt.x, (int)pt.y)) {
            return;
        }

        // onPointDown leaves currentObject unchanged when no sticker is hit, so the previous
        // selection stays selected.
        onPointDown(pt);
        if (currentObject!=null) {
            stopPlayback();
        }
        showBoundingRect((NvsTimelineAnimatedSticker) currentObject);
        updateMuteState();
        updateVisibility();
        focusCurrentSpan();

    }


    /**
     * 贴纸水平翻转，更新贴纸显示框和贴纸信息
     */
    @Override
    public void toggleFlip() {

        if (currentObject==null) {
            return;
        }
        boolean flip=   !((NvsTimelineAnimatedSticker)currentObject).getHorizontalFlip();
        ((NvsTimelineAnimatedSticker)currentObject).setHorizontalFlip(flip);
        showBoundingRect((NvsTimelineAnimatedSticker)currentObject);
        // The box and the info are updated from the flip state read back after setting it.
        dispatchRange(getTimelinePosition(), 0, true, 4);

        StickerInfo info= TimelineUtil2.getStickerInfo((NvsTimelineAnimatedSticker)currentObject);
        if (info!=null) {
            info.setHorizFlip(((NvsTimelineAnimatedSticker)currentObject).getHorizontalFlip());
        }
    }

    /**
     * 切换贴纸静音，并更新静音图标和贴纸信息
     */
    @Override
    public void toggleMute() {
        if (currentObject==null) {
            return;
        }
        // This relies on muteIndex having been synced by updateMuteState when this sticker was
        // selected; the toggle then sets both channel gains to 1 or 0.
        muteIndex= muteIndex==0?1:0;

        float gain= muteIndex==0?1:0;
        ((NvsTimelineAnimatedSticker)currentObject).setVolumeGain(gain,gain);

        drawRect.setStickerMuteIndex(muteIndex);


        StickerInfo info= TimelineUtil2.getStickerInfo((NvsTimelineAnimatedSticker)currentObject);
        if (info!=null) {
            info.setVolumeGain(gain);
        }

    }

    /**
     * 查找包含触摸点的贴纸：将四个顶点用Path连接起来判断，找到后选中并显示选定框
     */
    @Override
    protected void   onPointDown        (PointF pt) {
        // Only stickers active at the playhead are hit-tested, in list order, and the first one
        // that contains the point wins, regardless of Z value.
        List<NvsTimelineAnimatedSticker> stickers= timeline.getAnimatedStickersByTimelinePosition(streamingContext.getTimelineCurrentPosition(timeline));
        if (stickers.size()<1) {
            return;
        }

        for (int i = 0; i < stickers.size(); i++) {
            NvsTimelineAnimatedSticker sticker= stickers.get(i);
            List<PointF> rectPoints= sticker.getBoundingRectangleVertices();
            List<PointF> viewPoints=new ArrayList<PointF>();
            for (int k = 0; k < rectPoints.size(); k++) {
                viewPoints.add(liveWindow.mapCanonicalToView(rectPoints.get(k)));
            }

            // The four mapped vertices form a closed path, and its bounds are used as the clip
            // region, so the Region covers the exact rotated quad rather than its bounding box.
            RectF rectF=   new RectF();
            Path path=  new Path();
            path.moveTo (viewPoints.get(0).x, viewPoints.get(0).y);
            path.lineTo (viewPoints.get(1).x, viewPoints.get(1).y);
            path.lineTo (viewPoints.get(2).x, viewPoints.get(2).y);
            path.lineTo (viewPoints.get(3).x, viewPoints.get(3).y);
            path.close  ();
            path.computeBounds(rectF, true);

            Region re=  new Region();
            re.setPath(path, new Region((int) rectF.left,(int) rectF.top,(int) rectF.right,(int) rectF.bottom));

            if (re.contains((int) pt.x, (int) pt.y)) {
                // In edit mode, a hit on a sticker whose info is not in infos ends the search
                // without selecting anything.
                if (mode==MODE_EDIT) {
                    StickerInfo info= TimelineUtil2.getStickerInfo(sticker);
                    if (!infos.contains(info)) {
                        break;
                    }
                }
                drawRect.setDrawRect(viewPoints, getViewMode()); // 显示BoundingRect
                currentObject = sticker;
                break;
            }
        }
    }

    /**
     * 移除贴纸
     */
    @Override
    protected void removeObject(NvsObject object) {
        removeStickerInfo((NvsTimelineAnimatedSticker) object);
    }

    @Override
    protected void showObject(NvsObject object) {
        showBoundingRect((NvsTimelineAnimatedSticker) object);
    }

    /**
     * 选取当前位置的贴纸，更新贴纸显示框、静音状态和选中的片段
     */
    @Override
    public void onStart() {
        onStop();
        showBoundingRect((NvsTimelineAnimatedSticker) currentObject);
        updateMuteState();
        updateVisibility();
        if (currentObject!=null) {
            focusCurrentSpan();
        }else{
            if(editor!=null) {
                editor.onNoneSelected();
            }
        }
    }

    /**
     * 选取当前位置Z值最大的贴纸；编辑模式下，不在贴纸信息集合中的贴纸不被选中
     */
    @Override
    public void onStop() {
        // Selects the sticker with the highest Z value at the playhead; the strict comparison
        // keeps the earliest on ties, so Z values [2,5,5] select index 1.
        long pos=   streamingContext.getTimelineCurrentPosition(timeline);
        List<NvsTimelineAnimatedSticker> stickers= timeline.getAnimatedStickersByTimelinePosition(pos);
        if (stickers.size()>0) {
            float max=stickers.get(0).getZValue();
            int index=0;
            for (int i = 0; i < stickers.size(); i++) {
                float z=    stickers.get(i).getZValue();
                if (z>max) {
                    max=z;
                    index=i;
                }
            }
            currentObject=  stickers.get(index);

            if (mode==MODE_EDIT) {
                StickerInfo info= TimelineUtil2.getStickerInfo((NvsTimelineAnimatedSticker)currentObject);
                if (!infos.contains(info)) {
                    clearCurrentObject();
                }
            }
        }else{
            clearCurrentObject();
        }
    }

    /**
     * 移除贴纸信息，新旧列表移除信息
     */
    protected void removeStickerInfo(NvsTimelineAnimatedSticker sticker ){
        // Removal is delegated to the base class, and the sticker's info is then dropped from both
        // session lists.
        super.removeObject(sticker);
        StickerInfo info= TimelineUtil2.getStickerInfo(sticker);
        sessionStickers     .remove(info);
        newStickerInfos.remove        (info);
    }

    @Override
    public void onRelease() {
        // onExit rebuilds the spans first, and then edit mode tries to keep the same selection.
        onExit();
        if (mode==MODE_EDIT) {
            if (currentObject!=null) {
                StickerInfo info= TimelineUtil2.getStickerInfo((NvsTimelineAnimatedSticker) currentObject);
                // The sticker is matched by StickerInfo reference, so a sticker re-created from
                // the same info is found again; if none matches, the selection stays cleared.
                NvsTimelineAnimatedSticker sticker=    timeline.getFirstAnimatedSticker();
                clearCurrentObject  ();
                while (sticker!=null) {
                    StickerInfo in=   TimelineUtil2.getStickerInfo(sticker);
                    if (info==in) {
                        currentObject   = sticker;
                        currentSticker  = sticker;
                        break;
                    }
                    sticker=    timeline.getNextAnimatedSticker(sticker) ;
                }

                showBoundingRect((NvsTimelineAnimatedSticker) currentObject);
                updateMuteState();
                updateVisibility();
                if (currentObject!=null) {
                    focusCurrentSpan();
                }else{
                    // With no editor set, this returns before the final dispatchRange.
                    if(editor==null) {
                        return;
                    }
                    editor.onNoneSelected();
                }
            }
        }else{
            onStart();
        }
        dispatchRange(getTimelinePosition(), 0L, true, 4);
    }


    private void updateMuteState(){
        if (currentObject!=null) {
            boolean hasAudio=   ((NvsTimelineAnimatedSticker)currentObject).hasAudio();
            drawRect.setMuteVisible(hasAudio);
            if (hasAudio) {
                // The cast applies to the left gain before the comparison. A gain of 1.0 gives
                // index 0 (audible); gains below 1, such as 0 or 0.5, truncate to 0 and give index
                // 1. Stickers without audio leave muteIndex as it was.
                int index=   ((int) ((NvsTimelineAnimatedSticker)currentObject).getVolumeGain().leftVolume > 0? 0:1);
                muteIndex=index;
                drawRect.setStickerMuteIndex(index);
            }
        }
    }

    public boolean isSessionEmpty() {
        return sessionStickers.isEmpty();
    }

    /**
     * 还原贴纸数据：移除时间轴上所有新加贴纸，贴纸信息集合移除新加的贴纸，再用备份恢复贴纸数据
     */
    @Override
    public void onDetach() {
        // Every uncommitted sticker is taken off the timeline and out of infos. The shared sticker
        // data is then replaced by the snapshot taken on entry, and the snapshot is discarded so
        // the next onModeChanged takes a fresh one.
        for (StickerInfo info:newStickerInfos ) {
            TimelineUtil2.removeSticker(timeline, info);
        }
        infos.removeAll(newStickerInfos);
        newStickerInfos.clear();

        TimelineData.instance().getStickerData().clear();
        TimelineData.instance().getStickerData().addAll(stickerDataBackup);
        stickerDataBackup.clear();
        stickerDataBackup=  null;
    }
    /**
     * 移除本次添加的所有贴纸
     */
    public void removeSessionStickers() {
        // Session stickers are also dropped from newStickerInfos, so a later onDetach does not try
        // to remove them again.
        for (StickerInfo info:sessionStickers ) {
            TimelineUtil2.removeSticker(timeline, info);
        }
        infos               .removeAll      (sessionStickers);
        newStickerInfos .removeAll      (sessionStickers);
        sessionStickers     .clear          ();
    }

    public String   getVipStickerUuid(){
        // Returns the uuid of the first VIP-only asset in the order stickers were added, or an
        // empty string when there is none.
        NvAssetManager manager= NvAssetManager.getInstance();
        for (StickerInfo info : sessionStickers) {
            NvAsset asset=  manager.findAsset(info.getId(), 4);
            if (asset!=null && asset.isVipOnly==1) {
                return asset.uuid;
            }
        }
        return "";
    }

    /**
     * 得到本次添加的贴纸集合
     */
    public ArrayList<StickerInfo> getSessionStickers() {
        // Returns the live list rather than a copy, so callers see later additions and clears.
        if (sessionStickers == null) {
            return new ArrayList<StickerInfo>();
        }
        return sessionStickers;
    }

    /**
     * 保留修改：丢弃贴纸数据备份，清空新贴纸信息集合
     */
    @Override
    public void onAttach() {
        // Keeps the changes: the snapshot is dropped, and clearing newStickerInfos stops onDetach
        // from removing the stickers added this session.
        stickerDataBackup.clear();
        stickerDataBackup=  null;
        newStickerInfos.clear();
    }
}
