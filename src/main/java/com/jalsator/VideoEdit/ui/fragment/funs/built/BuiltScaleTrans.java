/*
 * Draws an outline in the live window around where the selected video clip appears once its scale
 * and translation are applied. setClip stores the clip as currentObject, fitClipSize sets rowIndex
 * and colIndex to the clip's size fitted inside the image at its own aspect ratio, and
 * updateClipView posts a redraw. The redraw builds four canonical corners from those sizes and the
 * clip's scale and translation, then maps them to view coordinates for drawRect. A clip without
 * ClipInfo clears the outline instead.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built;

import android.graphics.PointF;

import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsVideoClip;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 配合缩放使用的，选中后，画面显示的位置、大小的辅助方块
 */
public class BuiltScaleTrans extends BaseBuilt {

    @Override
    protected void showObject(NvsObject nvsObject) {
        // The object must be an NvsVideoClip; it is redrawn from its current ClipInfo.
        this.updateClipView((NvsVideoClip) nvsObject);
    }

    @Override
    public void onModeChanged(int mode) {
        // Runs the show branch and then the hide branch, so a mode change ends with the outline
        // cleared.
        this.setVisible(true);
        this.setVisible(false);
    }

    @Override
    public void setVisible(boolean bVisible) {
        if (bVisible) {
            super.setVisible(true);
        } else {
            this.drawRect.draw(null, getViewMode());
        }
    }

    public void setClip(NvsVideoClip nvsVideoClip) {
        this.currentObject = nvsVideoClip;
        // Without ClipInfo the outline is cleared and fitting is skipped, though the clip stays as
        // currentObject.
        ClipInfo clipInfo = TimelineUtil2.getClipInfo((NvsVideoClip) this.currentObject);
        if (clipInfo == null) {
            this.setVisible(false);
            return;
        }
        this.fitClipSize();
        this.updateClipView((NvsVideoClip) this.currentObject);
    }

    protected void updateClipView(NvsVideoClip nvsVideoClip) {
        if (nvsVideoClip == null) return;
        // Posted to the live window's queue, so the corners are computed when it runs; a null
        // result from computeCornerPoints draws nothing.
        this.liveWindow.post(new Runnable() {
            @Override
            public void run() {
                List<PointF> points = computeCornerPoints();
                if (points == null) return;
                List<PointF> nPS = new ArrayList<>();
                for (int i = 0; i < points.size(); i++) {
                    PointF nP = liveWindow.mapCanonicalToView(points.get(i));
                    nPS.add(nP);
                }
                drawRect.draw(nPS, getViewMode());
            }
        });
    }

    /**
     * Corners are plus or minus the scale times half the fitted width and height, plus the
     * translation; with rowIndex 1000, colIndex 562, scale 1 and translation (10,0), corner 0 is
     * (-490,-281).
     */
    private List<PointF> computeCornerPoints() {
        ClipInfo clip = TimelineUtil2.getClipInfo((NvsVideoClip) this.currentObject);
        if (clip == null) {
            return null;
        }
        float[] points = new float[8];
        float scaleX = (float) clip.getScaleX();
        float scaleY = (float) clip.getScaleY();
        // When either scale equals -2, corners for a scale of 1 are used on both axes.
        if (scaleX != -2f && scaleY != -2f) {
            points[0] = -scaleX;
            points[1] = -scaleY;
            points[2] = scaleX;
            points[3] = -scaleY;
            points[4] = scaleX;
            points[5] = scaleY;
            points[6] = -scaleX;
            points[7] = scaleY;

        } else {
            points[0] = -1f;
            points[1] = -1f;
            points[2] = 1f;
            points[3] = -1f;
            points[4] = 1f;
            points[5] = 1f;
            points[6] = -1f;
            points[7] = 1f;
        }
        List<PointF> nPS = new ArrayList<>();
        int h = this.rowIndex / 2;
        int v = this.colIndex / 2;
        float transX = (float) clip.getTransx();
        float transY = (float) clip.getTransy();

        PointF p1 = new PointF(points[0] * h + transX, points[1] * v + transY);

        PointF p2 = new PointF(points[2] * h + transX, points[3] * v + transY);

        PointF p3 = new PointF(points[4] * h + transX, points[5] * v + transY);

        PointF p4 = new PointF(points[6] * h + transX, points[7] * v + transY);

        nPS.add(p1);
        nPS.add(p2);
        nPS.add(p3);
        nPS.add(p4);

        return nPS;
    }

    /**
     * 随片段大小设置基本比例
     */
    protected void fitClipSize() {
        // Keeps the clip's aspect ratio with integer maths: a 1920x1080 clip on a 1000x400 image
        // first gets 1000x562, which is taller than 400, so it becomes 711x400.
        if (this.currentObject == null) {
            return;
        }
        ClipInfo clipInfo = TimelineUtil2.getClipInfo((NvsVideoClip) this.currentObject);
        if (clipInfo == null) {
            return;
        }
        int w = clipInfo.getWidth();
        int h = clipInfo.getHeight();

        // 画布的宽、高
        int canvasW = this.getImageWidth();
        int canvasH = this.getImageHeight();

        if (w >= h) {
            this.setRowIndex(canvasW);
            this.setColIndex(canvasW * h / w);
            if (this.colIndex > canvasH) {
                this.setRowIndex(w * canvasH / h);
                this.setColIndex(canvasH);
            }
        } else {
            // Portrait clips start from the full image height and fall back to the full width when
            // the fitted width would overflow.
            this.setRowIndex(canvasH * w / h);
            this.setColIndex(canvasH);
            if (this.rowIndex > canvasW) {
                this.setRowIndex(canvasW);
                this.setColIndex(canvasW * h / w);
            }
        }
    }

    @Override
    protected int getViewMode() {
        // Mode value that this class passes to every drawRect.draw call.
        return 5;
    }

}
