/*
 * Lets the user add, pick, move, scale, rotate, retune and delete rectangular regional video
 * effects on one clip, with "Mosaic" and "Gaussian Blur" as the names that get parameters. Each
 * effect's region is stored in its VideoFxInfo as eight normalized numbers. regionToPoints scales
 * these by half the image size into canonical points, the live window maps them to view points for
 * drawRect to outline, and gesture handlers map view points back, edit them, store them through
 * pointsToRegion and re-add the effect with TimelineUtil2.addClipFx. currentObject holds the
 * selected effect and is replaced by the object each re-add returns. addFilter and onPointDown do
 * nothing until setClipInfo supplies a clip, and the callback reports selection and slider value
 * after adds, renames, taps and deletes.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;

import com.jalsator.VideoEdit.helper.VipTypeShowHelper;
import com.syrifen.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 局部滤镜
 */
public class BuiltRemoveFilter extends BaseBuilt {

    /**
     * Name used by the next addFilter; setFilterName changes it, and the parameter switches below
     * only handle "Mosaic" and "Gaussian Blur".
     */
    private String fxName = "Mosaic";

    /**
     * Clip that addFilter attaches effects to and onPointDown hit-tests; while null, both return
     * at once.
     */
    private ClipInfo clipInfo;

    @Override
    protected void showObject(NvsObject nvsObject) {
        // Redraws the outline of the given effect's region; the object must be an NvsVideoFx or
        // the cast throws.
        this.updateRegionView((NvsVideoFx) nvsObject);
    }

    /**
     * isSelect tells whether an effect is selected; filterValue is the slider value computed by
     * getFilterValue.
     */
    public interface OnFilterSelectCallback {
        void onFilterSelect(boolean isSelect, String fxName, int filterValue);
    }

    private OnFilterSelectCallback callback;

    public void setOnFilterSelectCallback(OnFilterSelectCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onModeChanged(int mode) {
        // Rebinds touch handling, then runs the show branch of setVisible followed by the hide
        // branch, so the call ends with the outline cleared.
        bindTouchListener();
        this.setVisible(true);
        this.setVisible(false);
    }

    @Override
    public void setVisible(boolean bVisible) {
        // Only showing goes through the base class; hiding just draws a null outline in this view
        // mode and does not call super.
        if (bVisible) {
            super.setVisible(true);
        } else {
            this.drawRect.draw(null, getViewMode());
        }
    }

    public void setClipInfo(ClipInfo clipInfo) {
        this.clipInfo = clipInfo;
    }

    public void addFilter() {
        if (this.clipInfo == null) {
            return;
        }
        VideoFxInfo fxInfo = new VideoFxInfo();
        fxInfo.setFxName(fxName);
        applyDefaultParam(fxInfo);
        fxInfo.setRegional(true);
        // Default region is a rectangle centred on the origin reaching 0.2 of the half-width and
        // half-height each way; on a 1000x800 image regionToPoints turns (-0.2,-0.2) into
        // (-100,-80).
        fxInfo.setRegion(new float[]{
                -0.2f, -0.2f,
                0.2f, -0.2f,
                0.2f, 0.2f,
                -0.2f, 0.2f
        });
        // The info joins the clip's list before addClipFx builds the effect, and the returned
        // effect object becomes the selection.
        this.clipInfo.getVideoFxInfos().add(fxInfo);
        this.currentObject = TimelineUtil2.addClipFx(timeline, this.clipInfo, fxInfo);
        updateVisibility();
        updateRegionView((NvsVideoFx) this.currentObject);
        // Reports the full duration here, while parameter and region edits report a duration of 0.
        notifyRangeChanged(this.getTimelinePosition(), this.getDuration(), true);
        if (this.callback != null) {
            // The name reported is read back from the created effect, not taken from the fxName
            // field.
            String fxName = ((NvsVideoFx) this.currentObject).getBuiltinVideoFxName();
            this.callback.onFilterSelect(true, fxName, getFilterValue(fxName));
        }
    }

    public void setFilterValue(int fxValue) {
        if (this.currentObject == null) {
            return;
        }
        VideoFxInfo videoFxInfo = TimelineUtil2.getVideoFxInfo((NvsVideoFx) this.currentObject);
        String fxName = videoFxInfo.getFxName();
        // Slider value maps to the effect parameter: Mosaic unit size is value/1000 (50 gives
        // 0.05), Gaussian radius is the value itself (200 gives 200.0); any other name still
        // refreshes, with parameters unchanged.
        switch (fxName) {
            case "Mosaic":
                videoFxInfo.getFxParam().put("Unit Size", fxValue / 1000f);
                break;
            case "Gaussian Blur":
                videoFxInfo.getFxParam().put("Radius", fxValue * 1.0f);
                break;
        }
        TimelineUtil2.refreshVideoFx((NvsVideoFx) this.currentObject);
        notifyRangeChanged(this.getTimelinePosition(), 0, true);
    }

    public void setFilterName(String fxName) {
        // Stored even when nothing is selected, so it applies to the next addFilter.
        this.fxName = fxName;
        if (this.currentObject != null) {
            VideoFxInfo videoFxInfo = TimelineUtil2.getVideoFxInfo((NvsVideoFx) this.currentObject);
            if (!TextUtils.equals(fxName, videoFxInfo.getFxName())) {
                // Renaming the selected effect clears its parameters, applies the new name's
                // defaults and re-adds it on its own clip, keeping the region; the selection
                // becomes the newly returned object.
                ClipInfo fxClip = TimelineUtil2.getFxClip((NvsVideoFx) this.currentObject);
                videoFxInfo.setFxName(fxName);
                videoFxInfo.getFxParam().clear();
                applyDefaultParam(videoFxInfo);
                this.currentObject = TimelineUtil2.addClipFx(timeline, fxClip, videoFxInfo);
                updateRegionView((NvsVideoFx) this.currentObject);
                notifyRangeChanged(this.getTimelinePosition(), 0, true);
            }
            if (this.callback != null) {
                this.callback.onFilterSelect(true, fxName, getFilterValue(fxName));
            }
        } else {
            // With no selection the callback gets isSelect false plus the default for the name:
            // 200 for Gaussian Blur, otherwise 50.
            if (this.callback != null) {
                this.callback.onFilterSelect(false, fxName, getFilterValue(fxName));
            }
        }
    }

    /**
     * Inverse of setFilterValue: with a selection the argument is ignored and the stored
     * parameter, Float or Double, is converted back (unit size 0.05 gives 50, radius 200.0 gives
     * 200); a missing key or unknown name yields 50.
     */
    private int getFilterValue(String fxName) {
        int value = 50;
        if (this.currentObject != null) {
            VideoFxInfo videoFxInfo = TimelineUtil2.getVideoFxInfo((NvsVideoFx) this.currentObject);
            switch (videoFxInfo.getFxName()) {
                case "Mosaic":
                    if (videoFxInfo.getFxParam().containsKey("Unit Size")) {
                        Object unitSize = videoFxInfo.getFxParam().get("Unit Size");
                        float size = 0;
                        if (unitSize instanceof Float) {
                            size = (float) unitSize;
                        } else if (unitSize instanceof Double) {
                            size = ((Double) unitSize).floatValue();
                        }
                        value = (int) (size * 1000);
                    }
                    break;
                case "Gaussian Blur":
                    if (videoFxInfo.getFxParam().containsKey("Radius")) {
                        Object radius = videoFxInfo.getFxParam().get("Radius");
                        if (radius instanceof Double) {
                            value = ((Double) radius).intValue();
                        } else if (radius instanceof Float) {
                            value = ((Float) radius).intValue();
                        }
                    }
                    break;
            }
        } else {
            switch (fxName) {
                case "Gaussian Blur":
                    value = 200;
                    break;
            }
        }
        return value;
    }

    /**
     * Defaults match slider values 50 for Mosaic and 200 for Gaussian Blur; other names get no
     * parameters.
     */
    private void applyDefaultParam(VideoFxInfo videoFxInfo) {
        String fxName = videoFxInfo.getFxName();
        switch (fxName) {
            case "Mosaic":
                videoFxInfo.getFxParam().put("Unit Size", 0.05f);
                break;
            case "Gaussian Blur":
                videoFxInfo.getFxParam().put("Radius", 200f);
                break;
        }
    }

    // 调整Fx的区域，使其两条对角线等长
    private void adjustRegion(NvsVideoFx nvsVideoFx) {
        // Pulls the longer diagonal's two corners toward the centre by the ratio shorter/longer.
        // Example: corners 0=(-40,-30) and 2=(40,30) give h=100, corners 1=(15,-20) and 3=(-15,20)
        // give w=50, so corners 0 and 2 become (-20,-15) and (20,15).
        if (nvsVideoFx == null) return;
        VideoFxInfo fxInfo = TimelineUtil2.getVideoFxInfo(nvsVideoFx);
        if (fxInfo == null) return;

        List<PointF> points = this.regionToPoints(fxInfo.getRegion());

        // 获取中心点x/y
        float centerX = (points.get(2).x - points.get(0).x) / 2 + points.get(0).x;
        float centerY = (points.get(2).y - points.get(0).y) / 2 + points.get(0).y;

        // 两条对角线的长度
        double h = this.distance(points.get(0), points.get(2));
        double w = this.distance(points.get(1), points.get(3));
        // 对角线等长
        if (h == w) {
            return;
        }
        PointF nP1 = new PointF();
        PointF nP2 = new PointF();
        if (h > w) { // 以较短的对角线为基准
            // 求出新的左上角
            float subX = (float) (Math.abs(points.get(0).x - centerX) * w / h);
            float subY = (float) (Math.abs(points.get(0).y - centerY) * w / h);
            // Each corner keeps its side of the centre on both axes, so it slides straight inward
            // along its own diagonal.
            if (points.get(0).x > centerX) {
                nP1.x = centerX + subX;
            } else {
                nP1.x = centerX - subX;
            }
            if (points.get(0).y > centerY) {
                nP1.y = centerY + subY;
            } else {
                nP1.y = centerY - subY;
            }
            // 求出新的右下角
            subX = (float) (Math.abs(points.get(2).x - centerX) * w / h);
            subY = (float) (Math.abs(points.get(2).y - centerY) * w / h);
            if (points.get(2).x > centerX) {
                nP2.x = centerX + subX;
            } else {
                nP2.x = centerX - subX;
            }
            if (points.get(2).y > centerY) {
                nP2.y = centerY + subY;
            } else {
                nP2.y = centerY - subY;
            }
            points.get(0).set(nP1);
            points.get(2).set(nP2);
        } else {
            // Mirror case: corners 1 and 3 are pulled in by the factor h/w.
            float subX = (float) (Math.abs(points.get(1).x - centerX) * h / w);
            float subY = (float) (Math.abs(points.get(1).y - centerY) * h / w);
            if (points.get(1).x > centerX) {
                nP1.x = centerX + subX;
            } else {
                nP1.x = centerX - subX;
            }
            if (points.get(1).y > centerY) {
                nP1.y = centerY + subY;
            } else {
                nP1.y = centerY - subY;
            }
            subX = (float) (Math.abs(points.get(3).x - centerX) * h / w);
            subY = (float) (Math.abs(points.get(3).y - centerY) * h / w);
            if (points.get(3).x > centerX) {
                nP2.x = centerX + subX;
            } else {
                nP2.x = centerX - subX;
            }
            if (points.get(3).y > centerY) {
                nP2.y = centerY + subY;
            } else {
                nP2.y = centerY - subY;
            }
            points.get(1).set(nP1);
            points.get(3).set(nP2);
        }
        // The new region is written both to the stored info and straight onto the effect, with no
        // re-add, so currentObject stays the same object.
        float[] region = pointsToRegion(points);
        fxInfo.setRegion(region);
        nvsVideoFx.setRegion(region);
    }

    /**
     * Equalizes the diagonals of every effect on every clip of every video track, not only the
     * selected clip; effects without a VideoFxInfo are skipped inside adjustRegion.
     */
    public void refreshAllRegions() {
        if (this.timeline == null) return;
        // 遍历视频轨
        int videoTrackCount = this.timeline.videoTrackCount();
        for (int videoTrackIndex = 0; videoTrackIndex < videoTrackCount; videoTrackIndex++) {
            NvsVideoTrack nvsVideoTrack = this.timeline.getVideoTrackByIndex(videoTrackIndex);
            if (nvsVideoTrack == null) continue;
            // 遍历视频片段
            int clipCount = nvsVideoTrack.getClipCount();
            for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
                NvsVideoClip nvsVideoClip = nvsVideoTrack.getClipByIndex(clipIndex);
                if (nvsVideoClip == null) continue;
                // 遍历片段内的滤镜特效
                int fxCount = nvsVideoClip.getFxCount();
                for (int fxIndex = 0; fxIndex < fxCount; fxIndex++) {
                    NvsVideoFx nvsVideoFx = nvsVideoClip.getFxByIndex(fxIndex);
                    this.adjustRegion(nvsVideoFx);
                }
            }
        }
        if (this.currentObject == null) return;
        // The redraw is posted to the live window's queue and runs after this method returns,
        // whereas the range notification below fires immediately.
        this.liveWindow.post(new Runnable() {
            @Override
            public void run() {
                updateRegionView((NvsVideoFx) currentObject);
            }
        });
        notifyRangeChanged(this.getTimelinePosition(), 0, true);
    }

    protected void updateRegionView(NvsVideoFx nvsVideoFx) {
        if (nvsVideoFx == null) return;
        VideoFxInfo videoFxInfo = TimelineUtil2.getVideoFxInfo(nvsVideoFx);
        // Canonical corners are mapped one by one to view coordinates and passed to drawRect in
        // stored order: top-left, top-right, bottom-right, bottom-left.
        List<PointF> points = this.regionToPoints(videoFxInfo.getRegion());

        List<PointF> nPS = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            PointF nP = this.liveWindow.mapCanonicalToView(points.get(i));
            nPS.add(nP);
        }
        this.drawRect.draw(nPS, this.getViewMode());
    }

    /**
     * region 转 points
     *
     * @param region region
     * @return points
     */
    private List<PointF> regionToPoints(float[] region) {
        // Needs at least eight values in corner order; halves use integer division, so an image
        // width of 1001 scales x by 500.
        List<PointF> pointFS = new ArrayList<>();
        int h = this.getImageWidth() / 2;
        int v = this.getImageHeight() / 2;
        PointF lefTopP = new PointF(region[0] * h, region[1] * v);
        PointF rigTopP = new PointF(region[2] * h, region[3] * v);
        PointF rigBotP = new PointF(region[4] * h, region[5] * v);
        PointF lefBotP = new PointF(region[6] * h, region[7] * v);

        pointFS.add(lefTopP);
        pointFS.add(rigTopP);
        pointFS.add(rigBotP);
        pointFS.add(lefBotP);
        return pointFS;
    }

    /**
     * points 转 region
     *
     * @param points 点集合
     * @return region 数组
     */
    private float[] pointsToRegion(List<PointF> points) {
        // Divides by the same integer halves as regionToPoints; a point (250,-200) on a 1000x800
        // image becomes (0.5,-0.5).
        float[] regions = new float[points.size() * 2];
        int index = 0;
        int h = this.getImageWidth() / 2;
        int v = this.getImageHeight() / 2;

        for (PointF point : points) {
            regions[index++] = point.x / h;
            regions[index++] = point.y / v;
        }
        return regions;
    }

    @Override
    public void onDrag(PointF startP, PointF endP) {
        LogUtils.logDebug("selectOrderByHandClick ==> onDrag  " + (this.currentObject == null) + "   " + startP.toString() + "    \n" + endP.toString());
        if (this.currentObject == null) {
            return;
        }
        VideoFxInfo fxInfo = TimelineUtil2.getVideoFxInfo((NvsVideoFx) this.currentObject);
        ClipInfo fxClip = TimelineUtil2.getFxClip((NvsVideoFx) this.currentObject);
        // 转Canonical
        startP = this.liveWindow.mapViewToCanonical(startP);
        endP = this.liveWindow.mapViewToCanonical(endP);

        PointF distanceP = new PointF(endP.x - startP.x, endP.y - startP.y);

        List<PointF> pointFS = this.regionToPoints(fxInfo.getRegion());
        // 移动points
        for (PointF point : pointFS) { // 更新区域
            // Every corner shifts by the same delta, so the region keeps its shape and size.
            point.x += distanceP.x;
            point.y += distanceP.y;
        }
        fxInfo.setRegion(this.pointsToRegion(pointFS));
        // 重新添加fx
        this.currentObject = TimelineUtil2.addClipFx(this.timeline, fxClip, fxInfo);

        this.updateRegionView((NvsVideoFx) this.currentObject);
        this.notifyRangeChanged(this.getTimelinePosition(), 0, true);
    }

    @Override
    public void onScaleAndRotate(float scale, PointF pivotView, float degree) {
        LogUtils.logDebug("selectOrderByHandClick ==> onScaleAndRotate  " + (this.currentObject == null));
        if (this.currentObject == null) {
            return;
        }
        VideoFxInfo fxInfo = TimelineUtil2.getVideoFxInfo((NvsVideoFx) this.currentObject);
        ClipInfo fxClip = TimelineUtil2.getFxClip((NvsVideoFx) this.currentObject);

        List<PointF> points = this.regionToPoints(fxInfo.getRegion());
        List<PointF> nPS = new ArrayList<>();

        // The gesture pivot arrives in view coordinates and is converted so scaling and rotation
        // happen around it in canonical space.
        PointF pivot = this.liveWindow.mapViewToCanonical(pivotView);

        // 对所有点缩放
        for (PointF point : points) {
            // Each corner's distance from the pivot is multiplied by scale while keeping its side,
            // then rotated about the pivot; with pivot (0,0), scale 1.5 and 90 degrees, corner
            // (100,50) becomes (150,75) and then (-75,150).
            float a// 原始点与中心点的x、y之差
                    = Math.abs(point.x - pivot.x),
                    b = Math.abs(point.y - pivot.y),
                    nA = a * scale,
                    nB = b * scale;
            PointF nP = new PointF();

            if (point.x > pivot.x) {
                nP.x = pivot.x + nA;
            } else {
                nP.x = pivot.x - nA;
            }
            if (point.y > pivot.y) {
                nP.y = pivot.y + nB;
            } else {
                nP.y = pivot.y - nB;
            }
            // 旋转
            nP = rotatePoint(nP, pivot, degree);
            nPS.add(nP);
        }

        // 防止中央矩形四个点超出画面外后超出限制的最小边长
        if (this.distance(nPS.get(0), nPS.get(2)) < 120) {
            return;
        }
        fxInfo.setRegion(this.pointsToRegion(nPS));
        // 重新添加fx
        this.currentObject = TimelineUtil2.addClipFx(this.timeline, fxClip, fxInfo);

        this.updateRegionView((NvsVideoFx) this.currentObject);
        this.notifyRangeChanged(this.getTimelinePosition(), 0, true);
    }

    // 计算两点之间的距离
    private double distance(PointF nP1, PointF nP2) {
        // Euclidean distance, used both for the diagonal lengths and for the minimum-size check.
        return Math.sqrt(Math.pow(nP1.x - nP2.x, 2) + Math.pow(nP1.y - nP2.y, 2));
    }

    // 以pivot为中心旋转point个degree度后对应的新点
    private PointF rotatePoint(PointF point, PointF pivot, float degree) {
        // Degrees become radians and the offset from the pivot goes through the 2D rotation matrix
        // before shifting back; at 90 degrees an offset of (1,0) becomes (0,1).
        float angle = (float) (degree * Math.PI / 180);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float nX = (point.x - pivot.x) * cos - (point.y - pivot.y) * sin + pivot.x;
        float nY = (point.x - pivot.x) * sin + (point.y - pivot.y) * cos + pivot.y;
        return new PointF(nX, nY);
    }

    @Override
    public void onDeleteClick() {
        LogUtils.logDebug("BuiltRemoveFilter ==> onDel  " + (this.currentObject == null));
        if (this.currentObject == null) {
            return;
        }
        ClipInfo fxClip = TimelineUtil2.getFxClip((NvsVideoFx) this.currentObject);
        VideoFxInfo videoFxInfo = TimelineUtil2.getVideoFxInfo((NvsVideoFx) this.currentObject);
        // The effect is dropped both from the timeline and from its clip's VideoFxInfo list.
        TimelineUtil2.removeVideoFxInfo(this.timeline, fxClip, videoFxInfo);
        fxClip.getVideoFxInfos().remove(videoFxInfo);
        this.clearCurrentObject();
        this.updateVisibility();
        if (this.callback != null) {
            this.callback.onFilterSelect(false, "", 0);
        }
        // Reports the full duration as changed, then refreshes the shared VipTypeShowHelper
        // instance.
        this.notifyRangeChanged(this.getTimelinePosition(), this.getDuration(), true);
        VipTypeShowHelper.getInstance().refresh();
    }

    @Override
    protected void onPointDown(PointF touchPointF) {
        LogUtils.logDebug("selectOrderByHandClick ==> selectOrderByHandClick  " + (this.clipInfo == null));
        // Hit-tests the current clip's effects in index order and selects the first whose
        // quadrilateral contains the touch; a miss leaves currentObject as it was.
        if (this.clipInfo == null) return;
        NvsVideoClip nvsVideoClip = TimelineUtil2.getVideoClip(this.timeline, this.clipInfo);
        if (nvsVideoClip == null) return;
        int fxCount = nvsVideoClip.getFxCount();
        for (int i = 0; i < fxCount; i++) {
            NvsVideoFx nvsVideoFx = nvsVideoClip.getFxByIndex(i);
            VideoFxInfo videoFxInfo = TimelineUtil2.getVideoFxInfo(nvsVideoFx);
            if (videoFxInfo != null) {
                // 获取画布坐标
                List<PointF> pointFS = this.regionToPoints(videoFxInfo.getRegion());
                List<PointF> nPS = new ArrayList<>();
                // 坐标转换，转为ViewCoord坐标
                for (PointF point : pointFS) {
                    PointF nP = this.liveWindow.mapCanonicalToView(point);
                    nPS.add(nP);
                }

                RectF viewCoord = new RectF();
                //通过path.computeBounds(rectF, true); 来计算得出真正的边界值
                Path path = new Path();
                path.moveTo(nPS.get(0).x, nPS.get(0).y);
                path.lineTo(nPS.get(1).x, nPS.get(1).y);
                path.lineTo(nPS.get(2).x, nPS.get(2).y);
                path.lineTo(nPS.get(3).x, nPS.get(3).y);
                path.close();
                path.computeBounds(viewCoord, true);
                Region region = new Region();
                Region clip = new Region((int) viewCoord.left, (int) viewCoord.top, (int) viewCoord.right, (int) viewCoord.bottom);
                region.setPath(path, clip);
                // 判断是否在区域内
                if (region.contains((int) touchPointF.x, (int) touchPointF.y)) {
                    this.drawRect.draw(nPS, this.getViewMode());
                    this.currentObject = nvsVideoFx;
                    break;
                }
            }
        }
    }

    @Override
    public void onTap(PointF touchP) {
        LogUtils.logDebug("selectOrderByHandClick ==> click  " + (this.currentObject == null));
        // A tap outside the drawn outline tries to select the effect under it and stops playback
        // if one is then selected; a tap inside the current outline stops playback and clears the
        // selection.
        if (!this.drawRect.contains((int) touchP.x, (int) touchP.y)) {
            this.onPointDown(touchP);
            if (this.currentObject != null) {
                this.stopPlayback();
            }
            this.updateVisibility();
        } else {
            this.stopPlayback();
            this.clearCurrentObject();
            this.updateVisibility();
        }
        if (this.callback != null) {
            if (this.currentObject != null) {
                String fxName = ((NvsVideoFx) this.currentObject).getBuiltinVideoFxName();
                this.callback.onFilterSelect(true, fxName, this.getFilterValue(fxName));
            } else {
                // With no selection, getFilterValue("") returns the default 50.
                this.callback.onFilterSelect(false, "", this.getFilterValue(""));
            }
        }
    }

    @Override
    public void onDetach() {
        // Detaching and attaching both drop the selection and clear the outline.
        this.clearCurrentObject();
        this.setVisible(false);
    }

    @Override
    public void onAttach() {
        this.clearCurrentObject();
        this.setVisible(false);
    }

    @Override
    protected int getViewMode() {
        // Mode value that this class passes to every drawRect.draw call.
        return 4;
    }

}
