package com.nv.sdk.dataInfo;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * One caption of the timeline and its look. Colours are "#rrggbb" strings with a separate alpha
 * of 0 to 100. A negative alignment or font size means unset. The bold, italic and shadow values
 * count only once their "used" flag is ATTRIBUTE_USED_FLAG.
 */
public class CaptionInfo implements Serializable, Cloneable {
    public static final int ATTRIBUTE_USED_FLAG = 1;

    private String text;
    private long inPoint;
    private long duration;
    private String captionStyleUuid = "";
    private int alignVal = -1;
    private String captionColor = "";
    private int captionColorAlpha = 100;
    private float scaleFactorX = 1.0f;
    private float scaleFactorY = 1.0f;
    private float rotation;
    private float captionZVal;
    private boolean hasOutline;
    private String outlineColor = "";
    private int outlineColorAlpha = 100;
    private float outlineWidth;
    private String captionFont = "";
    private boolean isBold;
    private boolean isItalic;
    private boolean isShadow;
    private int usedIsBoldFlag;
    private int usedIsItalicFlag;
    private int usedShadowFlag;
    private float captionSize = -1;
    private PointF translation;
    private PointF anchor;

    private boolean isVipCaption;
    private boolean isVipCaptionColor;
    private boolean isVipOutlineColor;
    private boolean isVipTtf;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCaptionStyleUuid() {
        return captionStyleUuid;
    }

    public void setCaptionStyleUuid(String captionStyleUuid) {
        this.captionStyleUuid = captionStyleUuid;
    }

    public int getAlignVal() {
        return alignVal;
    }

    public void setAlignVal(int alignVal) {
        this.alignVal = alignVal;
    }

    public String getCaptionColor() {
        return captionColor;
    }

    public void setCaptionColor(String captionColor) {
        this.captionColor = captionColor;
    }

    public int getCaptionColorAlpha() {
        return captionColorAlpha;
    }

    public void setCaptionColorAlpha(int captionColorAlpha) {
        this.captionColorAlpha = captionColorAlpha;
    }

    public float getScaleFactorX() {
        return scaleFactorX;
    }

    public void setScaleFactorX(float scaleFactorX) {
        this.scaleFactorX = scaleFactorX;
    }

    public float getScaleFactorY() {
        return scaleFactorY;
    }

    public void setScaleFactorY(float scaleFactorY) {
        this.scaleFactorY = scaleFactorY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getCaptionZVal() {
        return captionZVal;
    }

    public boolean isHasOutline() {
        return hasOutline;
    }

    public void setHasOutline(boolean hasOutline) {
        this.hasOutline = hasOutline;
    }

    public String getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(String outlineColor) {
        this.outlineColor = outlineColor;
    }

    public int getOutlineColorAlpha() {
        return outlineColorAlpha;
    }

    public void setOutlineColorAlpha(int outlineColorAlpha) {
        this.outlineColorAlpha = outlineColorAlpha;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public String getCaptionFont() {
        return captionFont;
    }

    public void setCaptionFont(String captionFont) {
        this.captionFont = captionFont;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public boolean isShadow() {
        return isShadow;
    }

    public void setShadow(boolean shadow) {
        isShadow = shadow;
    }

    public int getUsedIsBoldFlag() {
        return usedIsBoldFlag;
    }

    public void setUsedIsBoldFlag(int usedIsBoldFlag) {
        this.usedIsBoldFlag = usedIsBoldFlag;
    }

    public int getUsedIsItalicFlag() {
        return usedIsItalicFlag;
    }

    public void setUsedIsItalicFlag(int usedIsItalicFlag) {
        this.usedIsItalicFlag = usedIsItalicFlag;
    }

    public int getUsedShadowFlag() {
        return usedShadowFlag;
    }

    public void setUsedShadowFlag(int usedShadowFlag) {
        this.usedShadowFlag = usedShadowFlag;
    }

    public float getCaptionSize() {
        return captionSize;
    }

    public void setCaptionSize(float captionSize) {
        this.captionSize = captionSize;
    }

    public PointF getTranslation() {
        return translation;
    }

    public void setTranslation(PointF translation) {
        this.translation = translation;
    }

    public void setAnchor(PointF anchor) {
        this.anchor = anchor;
    }

    public boolean isVipCaption() {
        return isVipCaption;
    }

    public void setVipCaption(boolean vipCaption) {
        isVipCaption = vipCaption;
    }

    public boolean isVipCaptionColor() {
        return isVipCaptionColor;
    }

    public void setVipCaptionColor(boolean vipCaptionColor) {
        isVipCaptionColor = vipCaptionColor;
    }

    public boolean isVipOutlineColor() {
        return isVipOutlineColor;
    }

    public void setVipOutlineColor(boolean vipOutlineColor) {
        isVipOutlineColor = vipOutlineColor;
    }

    public boolean isVipTtf() {
        return isVipTtf;
    }

    public void setVipTtf(boolean vipTtf) {
        isVipTtf = vipTtf;
    }

    /**
     * Takes over every value of the given caption; a null caption changes nothing.
     */
    public void cloneToOther(CaptionInfo other) {
        if (other == null) {
            return;
        }
        text = other.text;
        inPoint = other.inPoint;
        duration = other.duration;
        captionStyleUuid = other.captionStyleUuid;
        alignVal = other.alignVal;
        captionColor = other.captionColor;
        captionColorAlpha = other.captionColorAlpha;
        scaleFactorX = other.scaleFactorX;
        scaleFactorY = other.scaleFactorY;
        rotation = other.rotation;
        captionZVal = other.captionZVal;
        hasOutline = other.hasOutline;
        outlineColor = other.outlineColor;
        outlineColorAlpha = other.outlineColorAlpha;
        outlineWidth = other.outlineWidth;
        captionFont = other.captionFont;
        isBold = other.isBold;
        isItalic = other.isItalic;
        isShadow = other.isShadow;
        usedIsBoldFlag = other.usedIsBoldFlag;
        usedIsItalicFlag = other.usedIsItalicFlag;
        usedShadowFlag = other.usedShadowFlag;
        captionSize = other.captionSize;
        translation = other.translation == null ? null : new PointF(other.translation.x, other.translation.y);
        anchor = other.anchor == null ? null : new PointF(other.anchor.x, other.anchor.y);
        isVipCaption = other.isVipCaption;
        isVipCaptionColor = other.isVipCaptionColor;
        isVipOutlineColor = other.isVipOutlineColor;
        isVipTtf = other.isVipTtf;
    }

    @Override
    public CaptionInfo clone() {
        CaptionInfo info = new CaptionInfo();
        info.cloneToOther(this);
        return info;
    }
}
