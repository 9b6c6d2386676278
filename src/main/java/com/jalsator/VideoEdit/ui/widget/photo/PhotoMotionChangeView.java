/*
 * Edits a still image clip's motion region. It fits the photo into the available space and
 * overlays draggable PhotoDrawRect frames: a start and an end frame when motion is on, one fixed
 * frame when it is off, or a full-frame frame in mode 2002. bindClip sizes the image, reads the
 * clip's start and end ROI from the timeline, converts them from normalized to view pixels and
 * lays out the frames. Each frame edit, visibility change or mode change then goes through
 * syncToClip, which converts back, writes ClipInfo and applies the result to the timeline clip.
 * Both conversions scale by viewWidth and viewHeight, which loadPhoto sets.
 */
package com.jalsator.VideoEdit.ui.widget.photo;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoClip;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.ScreenUtils;
import com.nv.sdk.utils.Util;
import com.nv.sdk.widget.PhotoDrawRect;

public class PhotoMotionChangeView extends RelativeLayout {

    /**
     * Copied from the clip on bind; setDrawRectVisible changes it later.
     */
    private boolean photoMoveEnabled = true; //启用Ken Burns效果，动态效果
    /**
     * Only 2001, which shows the region frames and writes the ROI, and 2002, which shows the full
     * frame, are handled. Other values take neither branch.
     */
    private int displayMode = 2001;//图片展示模式，2001或2002

    private ImageView photoImage;

    private PhotoDrawRect startDrawRect;
    private PhotoDrawRect endDrawRect;
    private PhotoDrawRect closeMoveDrawRect;
    private PhotoDrawRect totalDrawRect;

    /**
     * These regions are in view pixels with a top-left origin, not in the clip's normalized space.
     */
    private RectF startRect;
    private RectF endRect;
    /**
     * The one region used as both start and end while motion is off.
     */
    private RectF closeMoveRect;

    private ClipInfo clipInfo;
    private int trackIndex;

    private int viewWidth;
    private int viewHeight;
    /**
     * The largest height the image may take. 0 means loadPhoto uses 220 dp, so set it before
     * bindClip.
     */
    private int bottomHeight;

    public PhotoMotionChangeView(Context context) {
        this(context, null);
    }

    public PhotoMotionChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoMotionChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_photo_motion, this, true);
        photoImage = findViewById(R.id.photoDisplay);
        startDrawRect = findViewById(R.id.areaStartDrawROI);
        endDrawRect = findViewById(R.id.areaEndDrawROI);
        closeMoveDrawRect = findViewById(R.id.closeMoveDrawROI);
        totalDrawRect = findViewById(R.id.totalDrawROI);
    }

    /**
     * A null clip is ignored. The frames are set up only when the photo path gives a usable size.
     */
    public void bindClip(ClipInfo info, int trackIndex) {
        if (info == null)
            return;

        this.trackIndex = trackIndex;
        clipInfo = info;
        displayMode = clipInfo.getImgDispalyMode();
        photoMoveEnabled = clipInfo.isOpenPhotoMove();

        if (loadPhoto(clipInfo.getFilePath())) {
            initDrawRects(clipInfo);
        }
    }

    public void setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    /**
     * Fits the image into screenWidth by bottomHeight. Wide images fill the width and shrink if
     * too tall: a 4000×3000 photo on a 1080 screen gives height 810, and with bottomHeight 660
     * that becomes 880×660. Tall images take the full height, so 3000×4000 at 660 gives 495×660.
     */
    private boolean loadPhoto(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        ImageLoader.with(photoImage).load(filePath);

        //view自适应展示图片。
        int screenWidth = ScreenUtils.getScreenWidth(getContext());

        if (bottomHeight == 0)
            bottomHeight = ResourceUtils.dp2px(220);

        NvsAVFileInfo info = NvsStreamingContext.getInstance().getAVFileInfo(filePath);
        if (info != null) {
            ViewGroup.LayoutParams layoutParams = photoImage.getLayoutParams();
            NvsSize dimension = info.getVideoStreamDimension(0);

            // A 90 or 270 degree rotation swaps the sides so the ratio matches the photo as shown.
            if (Util.getPictureRotation(filePath) == 90 || Util.getPictureRotation(filePath) == 270) {
                int tmpWidth = dimension.width;
                dimension.width = dimension.height;
                dimension.height = tmpWidth;
            }

            float widthHeightRate = dimension.width / (dimension.height * 1.0f);
            if (widthHeightRate >= 1) {
                int heightTmp = (int) Math.floor(screenWidth / widthHeightRate + 0.5);
                layoutParams.width = screenWidth;
                layoutParams.height = heightTmp;
                if (layoutParams.height > bottomHeight) {
                    layoutParams.height = bottomHeight;
                    layoutParams.width = (int) (bottomHeight * 1.0f / heightTmp * screenWidth);
                }
            } else {
                int widthTmp = (int) Math.floor(bottomHeight * widthHeightRate + 0.5);
                layoutParams.width = widthTmp;
                layoutParams.height = bottomHeight;
            }
            viewWidth = layoutParams.width;
            viewHeight = layoutParams.height;
            photoImage.setLayoutParams(layoutParams);
        }

        // True only once a positive size is known; the conversions divide by these values.
        return viewWidth > 0 && viewHeight > 0;
    }

    /**
     * Reads the current start and end ROI from the timeline clip, turns them into view pixels and
     * lays out all four frames. Each frame's callback replaces its region and syncs back to the
     * clip.
     */
    private void initDrawRects(ClipInfo clipInfo) {
        NvsVideoClip videoClip = TimelineUtil2.getVideoClip(MainVideoTimelineHelper.getTimeline(), clipInfo);
        if (videoClip == null) {
            return;
        }

        RectF startTmpRect = videoClip.getStartROI();
        RectF endTmpRect = videoClip.getEndROI();

        RectF startRect1 = toViewRect(startTmpRect);
        RectF endRect1 = toViewRect(endTmpRect);

        startRect = startRect1;
        // At first the fixed region shares the start region's object; edits replace references
        // rather than changing rectangles.
        closeMoveRect = startRect1;
        endRect = endRect1;

        // The make ratio goes to the three region frames; the full frame does not get it.
        int mMakeRatio = TimelineData.instance().getMakeRatio();
        startDrawRect.setCurMakeRatio(mMakeRatio);
        startDrawRect.setParentSize(viewWidth, viewHeight);
        startDrawRect.setTitleAndMode(ResourceUtils.getString2(R.string.clip_start_rect), 2001);
        layoutRect(startDrawRect, startRect1);
        startDrawRect.setOnDrawRectListener(new PhotoDrawRect.OnDrawRectListener() {
            @Override
            public void onDrawRect(RectF areaRect) {
                //已改变为view坐标系，保存时在转换。
                startRect = areaRect;
                syncToClip();
            }
        });

        endDrawRect.setCurMakeRatio(mMakeRatio);
        endDrawRect.setParentSize(viewWidth, viewHeight);
        endDrawRect.setTitleAndMode(ResourceUtils.getString2(R.string.clip_end_rect), 2001);
        layoutRect(endDrawRect, endRect1);
        endDrawRect.setOnDrawRectListener(new PhotoDrawRect.OnDrawRectListener() {
            @Override
            public void onDrawRect(RectF areaRect) {
                endRect = areaRect;
                syncToClip();
            }
        });

        closeMoveDrawRect.setCurMakeRatio(mMakeRatio);
        closeMoveDrawRect.setParentSize(viewWidth, viewHeight);
        closeMoveDrawRect.setTitleAndMode("", 2001);
        layoutRect(closeMoveDrawRect, closeMoveRect);
        closeMoveDrawRect.setOnDrawRectListener(new PhotoDrawRect.OnDrawRectListener() {
            @Override
            public void onDrawRect(RectF areaRect) {
                closeMoveRect = areaRect;
                syncToClip();
            }
        });

        totalDrawRect.setParentSize(viewWidth, viewHeight);
        totalDrawRect.setTitleAndMode("", 2002);
        // The full frame covers the whole image.
        RectF totalRect = new RectF(0,0,viewWidth,viewHeight);
        layoutRect(totalDrawRect, totalRect);

        // This also calls syncToClip, so binding writes the current regions back to the clip.
        setDrawRectVisible(photoMoveEnabled);
    }

    /**
     * Maps normalized coordinates, -1 to 1 with y pointing up, to pixels with y pointing down.
     * With viewWidth 880, x -1 gives 0, 0 gives 440 and 1 gives 880; top 1 gives 0 and bottom -1
     * gives viewHeight.
     */
    private RectF toViewRect(RectF clipRect) {
        float left = (clipRect.left + 1) / 2.0f * viewWidth;
        float top = (1 - clipRect.top) / 2.0f * viewHeight;
        float right = (clipRect.right + 1) / 2.0f * viewWidth;
        float bottom = (1 - clipRect.bottom) / 2.0f * viewHeight;
        return new RectF(left, top, right, bottom);
    }

    /**
     * Rounds to whole pixels. The cast requires each frame to be a direct child of this
     * RelativeLayout, as the inflated layout provides.
     */
    private void layoutRect(PhotoDrawRect dragRect, RectF areaRect) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) dragRect.getLayoutParams();
        layoutParams.width = (int) Math.floor(areaRect.right - areaRect.left + 0.5);
        layoutParams.height = (int) Math.floor(areaRect.bottom - areaRect.top + 0.5);
        layoutParams.leftMargin = (int) Math.floor(areaRect.left + 0.5);
        layoutParams.topMargin = (int) Math.floor(areaRect.top + 0.5);
        dragRect.setLayoutParams(layoutParams);
    }

    /**
     * In mode 2001, motion on shows the start and end frames and motion off shows only the fixed
     * frame, each laid out from its stored region. Mode 2002 shows only the full frame. The new
     * state is always pushed to the clip.
     */
    public void setDrawRectVisible(boolean visible) {
        photoMoveEnabled = visible;
        if (displayMode == 2001) {
            startDrawRect.setVisibility(visible ? VISIBLE : GONE);
            endDrawRect.setVisibility(visible ? VISIBLE : GONE);
            closeMoveDrawRect.setVisibility(visible ? GONE : VISIBLE);
            totalDrawRect.setVisibility(GONE);

            if (photoMoveEnabled && startRect != null) {
                layoutRect(startDrawRect, startRect);
                layoutRect(endDrawRect, endRect);
            } else if (!photoMoveEnabled && closeMoveRect != null) {
                layoutRect(closeMoveDrawRect, closeMoveRect);
            }
        } else if (displayMode == 2002) {
            startDrawRect.setVisibility(GONE);
            endDrawRect.setVisibility(GONE);
            closeMoveDrawRect.setVisibility(GONE);
            totalDrawRect.setVisibility(VISIBLE);
        }
        syncToClip();
    }

    public void setImgDispalyMode(int displayMode) {
        // Setting the current mode again does nothing. Otherwise the mode is synced first and then
        // visibility is updated, which syncs again.
        if (this.displayMode == displayMode)
            return;
        this.displayMode = displayMode;
        syncToClip();
        setDrawRectVisible(photoMoveEnabled);
    }

    /**
     * Mode 2001 sets motion mode 2 with normalized start and end regions; with motion off, both
     * come from the fixed region. Mode 2002 sets motion mode 0. In every case, animation follows
     * photoMoveEnabled.
     */
    public void applyToClip(NvsVideoClip videoClip) {
        if (videoClip == null) {
            return;
        }

        if (displayMode == 2001) {
            videoClip.setImageMotionMode(2);
            RectF startTmpRect = photoMoveEnabled ? startRect : closeMoveRect;
            RectF endTmpRect = photoMoveEnabled ? endRect : closeMoveRect;
            RectF startClipRect = toNormalizedRect(startTmpRect);
            RectF endClipRect = toNormalizedRect(endTmpRect);
            videoClip.setImageMotionROI(startClipRect, endClipRect);
        } else if (displayMode == 2002) {
            videoClip.setImageMotionMode(0);
        }

        videoClip.setImageMotionAnimationEnabled(photoMoveEnabled);
    }

    /**
     * The display mode is written to ClipInfo even when a region is still null. The regions and
     * the timeline clip are updated only once all three exist.
     */
    private void syncToClip() {
        if (clipInfo == null) {
            return;
        }

        if (displayMode == 2001) {
            clipInfo.setImgDispalyMode(2001);
            if (startRect == null || endRect == null || closeMoveRect == null) {
                return;
            }
            RectF startTmpRect = photoMoveEnabled ? startRect : closeMoveRect;
            RectF endTmpRect = photoMoveEnabled ? endRect : closeMoveRect;
            RectF startClipRect = toNormalizedRect(startTmpRect);
            RectF endClipRect = toNormalizedRect(endTmpRect);
            clipInfo.setNormalStartROI(startClipRect);
            clipInfo.setNormalEndROI(endClipRect);
        } else if (displayMode == 2002) {
            clipInfo.setImgDispalyMode(2002);
        }

        NvsVideoClip videoClip = TimelineUtil2.getVideoClip(MainVideoTimelineHelper.getTimeline(), clipInfo);
        if (videoClip == null) {
            return;
        }
        applyToClip(videoClip);
    }

    /**
     * Reverses toViewRect; for example, x 440 in an 880 px view gives 0, and y 0 gives 1.
     */
    private RectF toNormalizedRect(RectF viewRect) {
        float left = viewRect.left / viewWidth * 2 - 1;
        float top = 1 - viewRect.top / viewHeight * 2;
        float right = viewRect.right / viewWidth * 2 - 1;
        float bottom = 1 - viewRect.bottom / viewHeight * 2;
        return new RectF(left, top, right, bottom);
    }

    /**
     * Touches that no child takes end here, so they do not reach views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
