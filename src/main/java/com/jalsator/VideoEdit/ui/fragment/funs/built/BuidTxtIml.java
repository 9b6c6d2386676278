/*
 * Edits the selected timeline caption held in currentObject and keeps it in step with the
 * CaptionInfo that TimelineUtil2 stores for it. Most setters change the caption, its CaptionInfo,
 * or both, and then call dispatchRange so the preview redraws from the current position. Some
 * setters change only the info and rely on refreshCaption or refreshTimeline to push it onto the
 * caption. A tap-driven state in dragState decides when the text dialog opens. alignment and
 * layoutMode, both set by setAlignment, let applyToAllCaptions place every other caption the same
 * way, and savedInfo holds the snapshot taken on entering mode 2 for restoreCaptionInfo.
 * initDialog has to run before showTextDialog, which uses inputDialog without a null check.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;

import com.jalsator.VideoEdit.dialog.TxtInputDialog2;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsTimelineCaption;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.ColorUtil;
import com.nv.sdk.utils.Util;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;

import java.util.Collections;
import java.util.List;

/**
 * Receives the dialog's text results through TxtInputCallback and reports selection, addition and
 * removal to up to three listeners.
 */
public class BuidTxtIml extends BuiltTxt implements
        TxtInputDialog2.TxtInputCallback {
    /**
     * These three values are compared against both the inherited mode and dragState, so each
     * number has a different meaning in each field.
     */
    private static final int STATE_1 = 1;
    private static final int STATE_2 = 2;
    private static final int STATE_3 = 3;

    protected TxtInputDialog2 inputDialog;
    private OnTxtRemoveCallback removeCallback;
    private OnTxtAddCallback addCallback;
    protected OnTxtImlCallback callback;
    protected CaptionInfo savedInfo;
    /**
     * Written by onTouchResult and hideBounds and read by onTap to decide whether a tap opens the
     * editor.
     */
    private int dragState;
    /**
     * Last value given to setAlignment, in the 1 to 6 range, or -1 when none has been set since
     * the last mode change; applyToAllCaptions moves other captions only when this is positive.
     */
    protected int alignment = -1;

    /**
     * Combined layout code written by computeTranslation and read by computeOffset; -1 until an
     * alignment is applied.
     */
    protected int layoutMode = -1;

    /**
     * Clears both alignment fields on every mode change, so an alignment from an earlier mode
     * never carries into applyToAllCaptions.
     */
    @Override
    public void onModeChanged(int newMode) {
        super.onModeChanged(newMode);
        alignment = -1;
        layoutMode = -1;
        // On entering mode 2 with a caption selected, the clone of its info is kept as the
        // snapshot restoreCaptionInfo works from.
        if (newMode == STATE_2) {
            if (currentObject != null) {
                savedInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject).clone();
            }
        }
        // The null check lets a mode change happen before initDialog has created the dialog.
        if (inputDialog != null)
            inputDialog.setFirstShowInNewUi(newMode == STATE_3);
    }


    public void setCallback(OnTxtImlCallback callback) {
        this.callback = callback;
    }

    public void setRemoveCallback(OnTxtRemoveCallback removeCallback) {
        this.removeCallback = removeCallback;
    }

    public void setAddCallback(OnTxtAddCallback addCallback) {
        this.addCallback = addCallback;
    }

    /**
     * Creates the dialog and registers this object as its callback, so dialog results come back
     * through onInputCallback and onAddText.
     */
    public void initDialog(Context context) {
        inputDialog = new TxtInputDialog2(context);
        inputDialog.setTxtInputCallback(this);
    }

    /**
     * Fires the no-argument onTextChanged; nothing happens when no listener is set.
     */
    public void notifyChanged() {
        if (callback != null) {
            callback.onTextChanged();
        }
    }

    public void editText() {
        showTextDialog(false);
    }

    /**
     * Returns without showing anything when no caption is selected; the flag goes to the dialog
     * through setAdd before it opens with the caption's current text.
     */
    public void showTextDialog(boolean flag) {
        if (currentObject == null) {
            return;
        }
        inputDialog.setAdd(flag);
        inputDialog.showTxt(((NvsTimelineCaption) currentObject).getText());
    }

    /**
     * The text is written to the caption in every case except one: add is false, mode is not 3,
     * and the selected caption is newCaption, where onEnter runs instead.
     */
    @Override
    public void onInputCallback(String text, boolean add) {
        if (currentObject == null) {
            return;
        }
        if (add) {
            ((NvsTimelineCaption) currentObject).setText(text);
        } else {
            if (mode == STATE_3) {
                ((NvsTimelineCaption) currentObject).setText(text);
            } else {
                if (currentObject == newCaption) {
                    onEnter();
                } else {
                    ((NvsTimelineCaption) currentObject).setText(text);
                }
            }
        }
        // The info is filled from the caption's own text rather than from the parameter, so on the
        // onEnter path the info receives whatever text the caption holds afterwards.
        CaptionInfo info = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (info != null) {
            info.setText(((NvsTimelineCaption) currentObject).getText());
        }
        TimelineUtil2.refreshCaption((NvsTimelineCaption) currentObject);
        showCaptionBounds((NvsTimelineCaption) currentObject);
        if (currentObject != null) {
            if (callback != null) {
                callback.onTextChanged(true);
            }
        }
        // Redraws at the current position with a length of 0 and track type 2, the caption track
        // value used by every setter here.
        dispatchRange(getTimelinePosition(), 0L, true, 2);
    }


    /**
     * Only signals that text was added; the text itself is not passed on, and empty or null text
     * is ignored.
     */
    @Override
    public void onAddText(String text) {
        if (addCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        addCallback.onTextAdded();
    }

    /**
     * After the base start, tells the listener a caption is selected when one already is.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (currentObject != null) {
            if (callback != null) {
                callback.onTextChanged(true);
            }
        }
    }

    /**
     * A simple selection always reports no caption selected and skips the redraw. A full selection
     * reports whether a caption is selected and dispatches the selected object's own position,
     * duration and track type.
     */
    @Override
    protected void onSelectChanged(boolean simple) {
        if (callback == null) {
            return;
        }
        if (!simple) {
            if (currentObject != null) {
                callback.onTextChanged(true);
            } else {
                callback.onTextChanged(false);
            }
            dispatchRange(getTimelinePosition(), getDuration(), true, getTrackType());
        } else {
            callback.onTextChanged(false);

        }
    }


    @Override
    public void onTouchDown(PointF pointF) {
        super.onTouchDown(pointF);
        if (currentObject != null) {
            if (callback != null) {
                callback.onTextChanged(true);
            }
        }
    }


    /**
     * A true result arms the next tap to open the editor in mode 1 (state 2); a false result
     * disarms it (state 1).
     */
    @Override
    protected void onTouchResult(PointF pointF, boolean flag) {
        if (flag) {
            dragState = STATE_2;
        } else {
            dragState = STATE_1;
        }
    }

    /**
     * State 1 is left as it is, while any other state drops back to 2, cancelling a pending 3.
     */
    @Override
    void hideBounds() {
        if (dragState != STATE_1) {
            dragState = STATE_2;
        }
    }

    /**
     * The draw rectangle is always made visible but its rectangle is cleared when flag is false.
     * The listener hears of a deselection only when flag1 is true and flag is false, and the mute
     * control is hidden in every case.
     */
    @Override
    public void applyVisibility(boolean flag, boolean flag1) {
        drawRect.setVisibility(View.VISIBLE);
        if (!flag) {
            drawRect.setDrawRect(null, getViewMode());
        }
        if (flag1) {
            if (!flag) {
                if (callback != null) {
                    callback.onTextChanged(false);
                }
            }
        }
        drawRect.setMuteVisible(false);
    }

    /**
     * The base class performs the delete first; the listener then receives the mode that was
     * active during the delete.
     */
    @Override
    public void onDeleteClick() {
        super.onDeleteClick();
        if (removeCallback == null) {
            return;
        }
        removeCallback.onTextRemoved(mode);
    }


    /**
     * Mode 0 is the value passed to setDrawRect when applyVisibility clears the rectangle.
     */
    @Override
    protected int getViewMode() {
        return 0;
    }

    /**
     * In mode 1, a tap with dragState 1 only arms the state, and a tap with dragState 2 becomes 3
     * and opens the editor if a listener is set. In modes 2 and 3 every tap on a selected caption
     * opens the editor.
     */
    @Override
    public void onTap(PointF pointF) {
        if (currentObject == null) {
            return;
        }
        if (mode == STATE_1) {
            // a second tap on the already selected caption opens the editor
            if (dragState == STATE_2) {
                dragState = STATE_3;
            }
            if (dragState == STATE_3) {
                if (callback != null) {
                    editText();
                }
            }
            // Every tap in mode 1 ends in state 2, so the following tap opens the editor unless
            // onTouchResult or hideBounds changes the state first.
            dragState = STATE_2;
        } else if (mode == STATE_2 || mode == STATE_3) {
            editText();
        }

    }

    /**
     * Returns -1 when nothing is selected. For a caption spanning 1,000,000 to 3,000,000 with the
     * playhead at 5,000,000, it dispatches 1,040,000 to 3,000,000 and returns 1,040,000; a
     * playhead inside the span is returned unchanged.
     */
    public long getClampedTime() {
        if (currentObject == null) {
            return -1;
        }
        long currentPosition = TimelineUtil2.getCurrentPosition(timeline);
        if (currentPosition > ((NvsTimelineCaption) currentObject).getOutPoint() || currentPosition < ((NvsTimelineCaption) currentObject).getInPoint()) {
            long firstClipIn = ((NvsTimelineCaption) currentObject).getInPoint() + 40000L;
            dispatchRange(firstClipIn, ((NvsTimelineCaption) currentObject).getOutPoint(), true, 2);
            currentPosition = firstClipIn;
        }
        showCaptionBounds((NvsTimelineCaption) currentObject);
        return currentPosition;
    }

    public void setAutoWrap(boolean autoWrap) {

    }

    /**
     * The style uuid and VIP flag are written to the info, and scale, rotation, translation and
     * size are reset so the new style starts from its defaults. The old caption is then removed
     * and a new one built from the info.
     */
    public void applyCaptionStyle(String packageId, boolean vip) {
        if (currentObject == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo != null) {
            captionInfo.setVipCaption(vip);
            captionInfo.setCaptionStyleUuid(packageId);
            captionInfo.setScaleFactorY(1.f);
            captionInfo.setScaleFactorX(1.f);
            captionInfo.setRotation(0.f);
            captionInfo.setTranslation(null);
            captionInfo.setCaptionSize(-1f);
            timeline.removeCaption((NvsTimelineCaption) currentObject);
            // currentObject now refers to a different caption object, so any reference to the old
            // one held elsewhere points at a caption no longer on the timeline.
            currentObject = TimelineUtil2.addCaption(timeline, captionInfo);
            showCaptionBounds((NvsTimelineCaption) currentObject);
            // The redraw runs from the new caption's in-point to the end of the timeline.
            dispatchRange(((NvsTimelineCaption) currentObject).getInPoint(), timeline.getDuration(), true, 2);
        }
    }

    public void applyCaptionStyle(String styleUuid) {
        applyCaptionStyle(styleUuid, false);
    }

    /**
     * Returns an empty string when nothing is selected.
     */
    public String getStylePackageId() {
        if (currentObject == null) {
            return "";
        }
        return ((NvsTimelineCaption) currentObject).getCaptionStylePackageId();
    }

    /**
     * The VIP colour flag is derived from the colour string before it is stored. Only the info
     * changes, and refreshCaption carries the colour onto the caption.
     */
    public void setCaptionColor(String color) {
        if (currentObject == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo != null) {
            captionInfo.setVipCaptionColor(isVipColor(color));
            captionInfo.setCaptionColor(color);
            TimelineUtil2.refreshCaption((NvsTimelineCaption) currentObject);
            dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 2);
        }
    }


    /**
     * Exact, case-sensitive comparison, so "#EB6100" does not match; TextUtils.equals also returns
     * false for null instead of throwing.
     */
    private boolean isVipColor(String color) {
        return TextUtils.equals("#eb6100", color) || TextUtils.equals("#2da2b4", color);
    }

    /**
     * As with the colour, only the info is changed and refreshCaption applies it to the caption.
     */
    public void setCaptionAlpha(int alpha) {
        if (currentObject == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo != null) {
            captionInfo.setCaptionColorAlpha(alpha);
            TimelineUtil2.refreshCaption((NvsTimelineCaption) currentObject);
            dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 2);
        }
    }

    /**
     * Returns 100 when there is no caption or no info.
     */
    public int getCaptionAlpha() {
        if (currentObject == null) {
            return 100;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo != null) {
            return captionInfo.getCaptionColorAlpha();
        }
        return 100;
    }

    public String getCaptionColor() {
        if (currentObject == null) {
            return "";
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo != null) {
            return captionInfo.getCaptionColor();
        }
        return "";
    }

    /**
     * Nothing moves when no caption or no info exists; otherwise the caption is shifted and its
     * resulting translation is saved into the info.
     */
    public void setAlignment(int alignment) {
        if (currentObject == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo == null) {
            return;
        }
        // computeTranslation runs before this.alignment is overwritten, because it reads the
        // previous alignment to combine the two axes into layoutMode.
        PointF translation = computeTranslation(((NvsTimelineCaption) currentObject), alignment);
        this.alignment = alignment;
        ((NvsTimelineCaption) currentObject).translateCaption(translation);
        showCaptionBounds((NvsTimelineCaption) currentObject);
        captionInfo.setTranslation(((NvsTimelineCaption) currentObject).getCaptionTranslation());
        dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 2);
    }

    // 1-3 align left/center/right, 4-6 align top/middle/bottom. Combined with the
    // previous alignment on the other axis, the layout becomes 7-9 (left),
    // 16-18 (right) or 19-21 (center) for top/middle/bottom.
    private PointF computeTranslation(NvsTimelineCaption caption, int targetLayout) {

        // Returns null when the caption has fewer than four bounding vertices or the code is
        // outside 1 to 6. The list from getBoundingRectangleVertices is sorted in place, so index
        // 0 holds the smallest coordinate and index 3 the largest.
        List<PointF> verticesList = caption.getBoundingRectangleVertices();

        if (verticesList == null || verticesList.size() < 4) {
            return null;
        }
        PointF offset = null;
        // layoutMode takes the plain code first and is replaced by a combined code only when the
        // previous alignment lies on the other axis; 1 after 2 stays 1.
        layoutMode = targetLayout;
        float offsetX;
        float offsetY;
        float height;
        switch (targetLayout) {
            // Left: the offset moves the leftmost vertex to minus half the image width. With width
            // 1280 and leftmost x -200, offsetX = -(640 + -200) = -440, putting that vertex at
            // -640.
            case 1:
                Collections.sort(verticesList, new Util.PointXComparator());
                offsetX = -(timeline.getVideoRes().imageWidth / 2
                        + verticesList.get(0).x);
                offset = new PointF(offsetX, 0);
                if (alignment == 4) {
                    layoutMode = 7;
                } else if (alignment == 5) {
                    layoutMode = 8;
                } else if (alignment == 6) {
                    layoutMode = 9;
                }
                break;
            // Centre: with x from -100 to 300, offsetX = -((300 - -100) / 2 + -100) = -100, moving
            // the box centre from 100 to 0.
            case 2:
                Collections.sort(verticesList, new Util.PointXComparator());
                offsetX = -((verticesList.get(3).x - verticesList.get(0).x) / 2
                        + verticesList.get(0).x);
                offset = new PointF(offsetX, 0);
                if (alignment == 4) {
                    layoutMode = 19;
                } else if (alignment == 5) {
                    layoutMode = 20;
                } else if (alignment == 6) {
                    layoutMode = 21;
                }
                break;
            // Right: with width 1280 and rightmost x 300, offsetX = 640 - 300 = 340, putting the
            // right edge at 640.
            case 3:
                Collections.sort(verticesList, new Util.PointXComparator());
                offsetX = timeline.getVideoRes().imageWidth / 2
                        - verticesList.get(3).x;
                offset = new PointF(offsetX, 0);
                if (alignment == 4) {
                    layoutMode = 16;
                } else if (alignment == 5) {
                    layoutMode = 17;
                } else if (alignment == 6) {
                    layoutMode = 18;
                }
                break;
            // Top: H/2 - minY - height equals H/2 - maxY. With height 720 and y from -50 to 50,
            // offsetY = 360 + 50 - 100 = 310, taking the top edge to 360, which shows y grows
            // upward here.
            case 4:
                Collections.sort(verticesList, new Util.PointYComparator());
                height = verticesList.get(3).y - verticesList.get(0).y;
                offsetY = timeline.getVideoRes().imageHeight / 2
                        - verticesList.get(0).y - height;
                offset = new PointF(0, offsetY);
                if (alignment == 1) {
                    layoutMode = 7;
                } else if (alignment == 2) {
                    layoutMode = 19;
                } else if (alignment == 3) {
                    layoutMode = 16;
                }
                break;
            // Middle: the same centring as case 2, applied to the y coordinates.
            case 5:
                Collections.sort(verticesList, new Util.PointYComparator());
                offsetY = -((verticesList.get(3).y - verticesList.get(0).y) / 2
                        + verticesList.get(0).y);
                offset = new PointF(0, offsetY);
                if (alignment == 1) {
                    layoutMode = 8;
                } else if (alignment == 2) {
                    layoutMode = 20;
                } else if (alignment == 3) {
                    layoutMode = 17;
                }
                break;
            // Bottom: -(H/2 + maxY - height) equals -(H/2 + minY). With y from -50 to 50 and
            // height 720, offsetY = -310, taking the lower edge from -50 to -360.
            case 6:
                Collections.sort(verticesList, new Util.PointYComparator());
                height = verticesList.get(3).y - verticesList.get(0).y;
                offsetY = -(timeline.getVideoRes().imageHeight / 2
                        + verticesList.get(3).y - height);
                offset = new PointF(0, offsetY);
                if (alignment == 1) {
                    layoutMode = 9;
                } else if (alignment == 2) {
                    layoutMode = 21;
                } else if (alignment == 3) {
                    layoutMode = 18;
                }
                break;
            default:
                offset = null;
                break;
        }

        return offset;
    }

    /**
     * Walks every caption from getFirstCaption through getNextCaption, skipping the selected one,
     * and copies its style fields into each other caption's info. Text, VIP flags, scale and
     * rotation are not copied. Translation is applied to each caption directly, while the other
     * fields reach the captions only through the refreshTimeline call after the loop.
     */
    public void applyToAllCaptions() {
        if (currentObject == null) {
            return;
        }
        CaptionInfo srcInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (srcInfo == null) {
            return;
        }

        NvsTimelineCaption firstCaption = timeline.getFirstCaption();
        while (firstCaption != null) {
            if (firstCaption != currentObject) {
                CaptionInfo targetInfo = TimelineUtil2.getCaptionInfo(firstCaption);
                if (targetInfo != null) {
                    // A positive alignment means setAlignment ran in this mode, so layoutMode
                    // holds the layout the other captions should follow.
                    if (alignment > 0) {
                        PointF translation = computeOffset(firstCaption);
                        firstCaption.translateCaption(translation);
                        targetInfo.setTranslation(firstCaption.getCaptionTranslation());
                    }
                    targetInfo.setCaptionStyleUuid(srcInfo.getCaptionStyleUuid());
                    targetInfo.setCaptionColor(srcInfo.getCaptionColor());
                    targetInfo.setCaptionColorAlpha(srcInfo.getCaptionColorAlpha());
                    targetInfo.setHasOutline(srcInfo.isHasOutline());
                    targetInfo.setOutlineColor(srcInfo.getOutlineColor());
                    targetInfo.setOutlineColorAlpha(srcInfo.getOutlineColorAlpha());
                    targetInfo.setOutlineWidth(srcInfo.getOutlineWidth());
                    targetInfo.setCaptionFont(srcInfo.getCaptionFont());
                    targetInfo.setBold(srcInfo.isBold());
                    targetInfo.setItalic(srcInfo.isItalic());
                    targetInfo.setShadow(srcInfo.isShadow());
                    targetInfo.setCaptionSize(srcInfo.getCaptionSize());
                }

            }
            firstCaption = timeline.getNextCaption(firstCaption);
        }
        TimelineUtil2.refreshTimeline(timeline);
        dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 2);
    }

    // Offset that moves the caption to the current layout position; unknown layouts give (0, 0)
    private PointF computeOffset(NvsTimelineCaption caption) {
        // Half the image size in each direction, matching the edge formulas in computeTranslation.
        int _x = timeline.getVideoRes().imageWidth / 2;
        int _y = timeline.getVideoRes().imageHeight / 2;
        PointF offset = null;
        List<PointF> verticesList = caption.getBoundingRectangleVertices();
        // Returns null when the caption has fewer than four vertices.
        if (verticesList == null || verticesList.size() < 4) {
            return null;
        }
        float offsetX = 0f;
        float offsetY = 0f;
        // Cases 1 to 6 repeat computeTranslation's single-axis formulas, and the combined codes
        // apply one x formula and one y formula. Each caption is measured by its own bounds, so
        // captions of different sizes line up against the same edge.
        switch (layoutMode) {
            case 1:
                Collections.sort(verticesList, new Util.PointXComparator());
                offsetX = -(_x
                        + verticesList.get(0).x);
                break;
            case 2:
                Collections.sort(verticesList, new Util.PointXComparator());
                offsetX = -((verticesList.get(3).x - verticesList.get(0).x) / 2
                        + verticesList.get(0).x);
                break;
            case 3:
                Collections.sort(verticesList, new Util.PointXComparator());
                offsetX = _x
                        - verticesList.get(3).x;
                break;
            case 4:
                Collections.sort(verticesList, new Util.PointYComparator());
                offsetY = _y
                        - verticesList.get(0).y - (verticesList.get(3).y - verticesList.get(0).y);
                break;
            case 5:
                Collections.sort(verticesList, new Util.PointYComparator());
                offsetY = -((verticesList.get(3).y - verticesList.get(0).y) / 2
                        + verticesList.get(0).y);
                break;
            case 6:
                Collections.sort(verticesList, new Util.PointYComparator());
                offsetY = -(_y
                        + verticesList.get(3).y
                        - (verticesList.get(3).y - verticesList.get(0).y));
                break;
            case 7:
                // Each axis is read straight after its own sort, so the order of the two sorts
                // does not change the result; cases 19 and 21 sort y first.
                Collections.sort(verticesList, new Util.PointXComparator());
                offsetX = -(_x
                        + verticesList.get(0).x);
                Collections.sort(verticesList, new Util.PointYComparator());
                offsetY = _y
                        - verticesList.get(0).y - (verticesList.get(3).y - verticesList.get(0).y);
                break;
            case 8:
                Collections.sort(verticesList, new Util.PointXComparator());
                offsetX = -(_x
                        + verticesList.get(0).x);
                Collections.sort(verticesList, new Util.PointYComparator());
                offsetY = -((verticesList.get(3).y - verticesList.get(0).y) / 2
                        + verticesList.get(0).y);
                break;
            case 9:
                Collections.sort(verticesList, new Util.PointXComparator());
                offsetX = -(_x
                        + verticesList.get(0).x);
                Collections.sort(verticesList, new Util.PointYComparator());
                offsetY = -(_y
                        + verticesList.get(3).y
                        - (verticesList.get(3).y - verticesList.get(0).y));
                break;
            case 16:
                Collections.sort(verticesList, new Util.PointXComparator());
                offsetX = _x
                        - verticesList.get(3).x;
                Collections.sort(verticesList, new Util.PointYComparator());
                offsetY = _y
                        - verticesList.get(0).y - (verticesList.get(3).y - verticesList.get(0).y);
                break;
            case 17:
                Collections.sort(verticesList, new Util.PointXComparator());
                offsetX = _x
                        - verticesList.get(3).x;
                Collections.sort(verticesList, new Util.PointYComparator());
                offsetY = -((verticesList.get(3).y - verticesList.get(0).y) / 2
                        + verticesList.get(0).y);
                break;
            case 18:
                Collections.sort(verticesList, new Util.PointXComparator());
                offsetX = _x
                        - verticesList.get(3).x;
                Collections.sort(verticesList, new Util.PointYComparator());
                offsetY = -(_y
                        + verticesList.get(3).y
                        - (verticesList.get(3).y - verticesList.get(0).y));
                break;
            case 19:
                Collections.sort(verticesList, new Util.PointYComparator());
                offsetY = _y
                        - verticesList.get(0).y - (verticesList.get(3).y - verticesList.get(0).y);
                Collections.sort(verticesList, new Util.PointXComparator());
                offsetX = -((verticesList.get(3).x - verticesList.get(0).x) / 2
                        + verticesList.get(0).x);
                break;
            case 20:
                Collections.sort(verticesList, new Util.PointXComparator());
                offsetX = -((verticesList.get(3).x - verticesList.get(0).x) / 2
                        + verticesList.get(0).x);
                Collections.sort(verticesList, new Util.PointYComparator());
                offsetY = -((verticesList.get(3).y - verticesList.get(0).y) / 2
                        + verticesList.get(0).y);
                break;
            case 21:
                Collections.sort(verticesList, new Util.PointYComparator());
                offsetY = -(_y
                        + verticesList.get(3).y
                        - (verticesList.get(3).y - verticesList.get(0).y));
                Collections.sort(verticesList, new Util.PointXComparator());
                offsetX = -((verticesList.get(3).x - verticesList.get(0).x) / 2
                        + verticesList.get(0).x);
                break;
            default:
                break;
        }
        offset = new PointF(offsetX, offsetY);
        return offset;
    }

    /**
     * Calls cloneToOther with the snapshot taken in onModeChanged, then refreshes the caption from
     * its info and redraws its bounds and the preview.
     */
    public void restoreCaptionInfo() {
        if (currentObject == null) {
            return;
        }
        CaptionInfo srcInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (srcInfo != null) {
            srcInfo.cloneToOther(savedInfo);
            TimelineUtil2.refreshCaption((NvsTimelineCaption) currentObject);
            showCaptionBounds((NvsTimelineCaption) currentObject);
            dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 2);
        }
    }

    /**
     * Both branches write the caption directly as well as its info, so no refresh call is needed.
     * Turning the outline on always resets the width to 8 and the info alpha to 100, and marks the
     * VIP outline flag from the colour string.
     */
    public void setOutline(boolean isHasOutline, String outLineColor) {
        if (currentObject == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (!isHasOutline) {

            ((NvsTimelineCaption) currentObject).setDrawOutline(false);
            if (captionInfo != null) {
                captionInfo.setHasOutline(false);
            }
        } else {
            ((NvsTimelineCaption) currentObject).setDrawOutline(true);
            NvsColor color = ColorUtil.toNvsColor(outLineColor);
            ((NvsTimelineCaption) currentObject).setOutlineColor(color);
            ((NvsTimelineCaption) currentObject).setOutlineWidth(8.f);
            if (captionInfo != null) {
                captionInfo.setVipOutlineColor(isVipColor(outLineColor));
                captionInfo.setHasOutline(true);
                captionInfo.setOutlineColor(outLineColor);
                captionInfo.setOutlineWidth(8.f);
                captionInfo.setOutlineColorAlpha(100);
            }
        }
        dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 2);
    }

    /**
     * The 0 to 100 alpha is scaled onto the colour's alpha component, e.g. 50 becomes 0.5f, and
     * the colour object is written back so the caption takes the change.
     */
    public void setOutlineAlpha(int alpha) {
        if (currentObject == null) {
            return;
        }
        NvsColor outlineColor = ((NvsTimelineCaption) currentObject).getOutlineColor();
        outlineColor.a = alpha / 100f;
        ((NvsTimelineCaption) currentObject).setOutlineColor(outlineColor);
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo != null) {
            captionInfo.setOutlineColorAlpha(alpha);
        }
        dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 2);
    }

    /**
     * The width goes unchanged to both the caption and its info.
     */
    public void setOutlineWidth2(int width) {
        if (currentObject == null) {
            return;
        }
        ((NvsTimelineCaption) currentObject).setOutlineWidth(width);
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo != null) {
            captionInfo.setOutlineWidth(width);
        }
        dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 2);
    }

    /**
     * Nothing is applied without an info. The VIP font flag is true for any non-empty path and
     * false for null or empty, and bounds are redrawn because a new font changes the caption's
     * size.
     */
    public void setFontPath(String fontPath) {
        if (currentObject == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo == null) {
            return;
        }

        ((NvsTimelineCaption) currentObject).setFontByFilePath(fontPath);
        captionInfo.setCaptionFont(fontPath);
        if (TextUtils.isEmpty(fontPath)) {
            captionInfo.setVipTtf(false);
        } else {
            captionInfo.setVipTtf(true);
        }
        showCaptionBounds((NvsTimelineCaption) currentObject);
        dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 2);
    }

    /**
     * The path comes from the caption itself, but an empty string is returned whenever no info
     * exists.
     */
    public String getFontFilePath2() {
        if (currentObject == null) {
            return "";
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo == null) {
            return "";
        }
        return ((NvsTimelineCaption) currentObject).getFontFilePath();

    }

    /**
     * Returns null when nothing is selected; otherwise returns the info TimelineUtil2 keeps for
     * the caption.
     */
    public CaptionInfo getCaptionInfo() {
        if (currentObject == null) {
            return null;
        }
        return TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
    }

    /**
     * Passes the selected caption's info and styleInfo to copyStyle, and does nothing when either
     * the caption or its info is absent.
     */
    public void applyInfo(boolean bditem1, boolean bditem2, boolean bditem3) {
        if (currentObject == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo == null) {
            return;
        }

        copyStyle(captionInfo, styleInfo);
    }

    /**
     * True when the caption colour or the outline colour matches one of the two strings isVipColor
     * accepts; the stored VIP flags are not consulted.
     */
    public boolean hasVipColor() {
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo == null) {
            return false;
        }
        if (TextUtils.equals(captionInfo.getCaptionColor(), "#eb6100") || TextUtils.equals(captionInfo.getCaptionColor(), "#2da2b4")
                || TextUtils.equals(captionInfo.getOutlineColor(), "#eb6100") || TextUtils.equals(captionInfo.getOutlineColor(), "#2da2b4")) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the style package in the asset manager with type argument 3, and is true only when
     * the found asset's isVipOnly equals 1; a missing uuid or asset gives false.
     */
    public boolean isVipStyle() {
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo == null) {
            return false;
        }
        if (!TextUtils.isEmpty(captionInfo.getCaptionStyleUuid())) {
            NvAsset asset = NvAssetManager.getInstance().findAsset(captionInfo.getCaptionStyleUuid(), 3);
            if (asset != null) {
                return asset.isVipOnly == 1;
            }
        }
        return false;
    }

    /**
     * A custom font means the info holds a non-empty font path.
     */
    public boolean hasCustomFont() {
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(captionInfo.getCaptionFont());
    }

    /**
     * Returns the stored uuid, or an empty string when there is no info.
     */
    public String getStyleUuid() {
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo == null) {
            return "";
        }
        return captionInfo.getCaptionStyleUuid();
    }


    /**
     * Both entries are -1 when nothing is selected; otherwise they hold the caption's in-point and
     * out-point.
     */
    private long[] getInOutPoints() {
        long[] range = new long[2];
        if (currentObject == null) {
            range[0] = -1;
            range[1] = -1;
        } else {
            range[0] = ((NvsTimelineCaption) currentObject).getInPoint();
            range[1] = ((NvsTimelineCaption) currentObject).getOutPoint();
        }
        return range;
    }


    /**
     * The boolean overload reports whether a caption is currently selected, and the no-argument
     * form is fired only through notifyChanged.
     */
    public interface OnTxtImlCallback {
        void onTextChanged(boolean captionSelected);

        void onTextChanged();
    }

    public interface OnTxtAddCallback {
        void onTextAdded();
    }

    /**
     * Receives the mode that was active when the delete ran.
     */
    public interface OnTxtRemoveCallback {
        void onTextRemoved(int mode);
    }


    /**
     * Reads the caption itself, not its info, and is false when nothing is selected.
     */
    public boolean isBold() {
        if (currentObject == null) {
            return false;
        }
        return ((NvsTimelineCaption) currentObject).getBold();
    }

    /**
     * The info also records that the bold attribute was used, through ATTRIBUTE_USED_FLAG. The
     * redraw runs even when nothing is selected.
     */
    public void setBold2(boolean enable) {
        if (currentObject != null) {
            ((NvsTimelineCaption) currentObject).setBold(enable);
            CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
            if (captionInfo != null) {
                captionInfo.setBold(enable);
                captionInfo.setUsedIsBoldFlag(CaptionInfo.ATTRIBUTE_USED_FLAG);
            }
        }
        dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 2);
    }

    /**
     * Like isBold, reads the caption directly and is false without a selection.
     */
    public boolean isItalic() {
        if (currentObject == null) {
            return false;
        }
        return ((NvsTimelineCaption) currentObject).getItalic();
    }

    /**
     * Mirrors setBold2 for italic, including the used flag and the redraw that runs without a
     * selection.
     */
    public void setItalic2(boolean italic) {
        if (currentObject != null) {
            ((NvsTimelineCaption) currentObject).setItalic(italic);
            CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
            if (captionInfo != null) {
                captionInfo.setItalic(italic);
                captionInfo.setUsedIsItalicFlag(CaptionInfo.ATTRIBUTE_USED_FLAG);
            }
        }
        dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 2);
    }


    /**
     * Reads the caption's shadow switch directly and is false without a selection.
     */
    public boolean hasShadow() {
        if (currentObject == null) {
            return false;
        }
        return ((NvsTimelineCaption) currentObject).getDrawShadow();
    }

    /**
     * Enabling sets a fixed offset of (7, -7) and black at half opacity. Disabling only switches
     * the shadow off and leaves the earlier offset and colour on the caption. The info stores just
     * the boolean and the used flag.
     */
    public void setShadow(boolean enable) {
        if (currentObject != null) {
            ((NvsTimelineCaption) currentObject).setDrawShadow(enable);
            if (enable) {
                PointF shadowOffset = new PointF(7, -7);
                NvsColor shadowColor = new NvsColor(0, 0, 0, 0.5f);
                ((NvsTimelineCaption) currentObject).setShadowOffset(shadowOffset);
                ((NvsTimelineCaption) currentObject).setShadowColor(shadowColor);
            }
            CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
            if (captionInfo != null) {
                captionInfo.setShadow(enable);
                captionInfo.setUsedShadowFlag(CaptionInfo.ATTRIBUTE_USED_FLAG);
            }
        }
        dispatchRange(getTimelinePosition(), timeline.getDuration(), true, 2);
    }
}
