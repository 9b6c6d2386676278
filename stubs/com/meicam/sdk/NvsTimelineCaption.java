/* Stand-in for the Meishe video SDK (not served): a caption in the timeline model. Keeps its text,
 * style package, font, colours, outline, shadow, alignment, position, scale, rotation and in/out
 * points; its box is estimated from font size and text. Renders nothing. */
package com.meicam.sdk;

import android.graphics.PointF;

public class NvsTimelineCaption extends TimelineObject {
    public static final int TEXT_ALIGNMENT_LEFT = 0;
    public static final int TEXT_ALIGNMENT_CENTER = 1;
    public static final int TEXT_ALIGNMENT_RIGHT = 2;
    static final int USER_CAPTION_CATEGORY = 1;
    static final int THEME_CATEGORY = 2;
    static final int ROLE_IN_THEME_GENERAL = 0;
    static final int ROLE_IN_THEME_TITLE = 1;
    static final int ROLE_IN_THEME_TRAILER = 2;

    private String text;
    private final int category;
    private final int roleInTheme;
    private String fontFilePath;
    private float fontSize = 72f;
    private boolean bold;
    private boolean italic;
    private NvsColor textColor = new NvsColor(1, 1, 1, 1);
    private boolean drawOutline;
    private NvsColor outlineColor = new NvsColor(0, 0, 0, 1);
    private float outlineWidth;
    private boolean drawShadow;
    private NvsColor shadowColor = new NvsColor(0, 0, 0, 1);
    private final PointF shadowOffset = new PointF();
    private int textAlignment = TEXT_ALIGNMENT_CENTER;

    NvsTimelineCaption(NvsTimeline timeline, String text, long inPoint, long duration, String stylePackageId, int category, int roleInTheme) {
        super(timeline, stylePackageId, inPoint, duration);
        this.text = text;
        this.category = category;
        this.roleInTheme = roleInTheme;
    }

    @Override
    float[] baseSize() {
        String[] lines = (text == null || text.isEmpty() ? " " : text).split("\n", -1);
        int longest = 1;
        for (String line : lines) {
            longest = Math.max(longest, line.length());
        }
        return new float[]{fontSize * longest, fontSize * 1.2f * lines.length};
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getCategory() {
        return category;
    }

    public int getRoleInTheme() {
        return roleInTheme;
    }

    public String getCaptionStylePackageId() {
        return packageId;
    }

    /** Applies an installed caption style package; an empty id goes back to the plain style. */
    public boolean applyCaptionStyle(String stylePackageId) {
        if (stylePackageId == null || stylePackageId.isEmpty()) {
            packageId = null;
            return true;
        }
        if (!NvsAssetPackageManager.installed(stylePackageId)) {
            return false;
        }
        packageId = stylePackageId;
        return true;
    }

    public void setFontByFilePath(String path) {
        fontFilePath = path;
    }

    public String getFontFilePath() {
        return fontFilePath;
    }

    public void setFontSize(float size) {
        fontSize = size;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean getBold() {
        return bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean getItalic() {
        return italic;
    }

    public void setTextColor(NvsColor color) {
        textColor = color;
    }

    public void setDrawOutline(boolean draw) {
        drawOutline = draw;
    }

    public void setOutlineColor(NvsColor color) {
        outlineColor = color;
    }

    public NvsColor getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineWidth(float width) {
        outlineWidth = width;
    }

    public void setDrawShadow(boolean draw) {
        drawShadow = draw;
    }

    public boolean getDrawShadow() {
        return drawShadow;
    }

    public void setShadowColor(NvsColor color) {
        shadowColor = color;
    }

    public void setShadowOffset(PointF offset) {
        shadowOffset.set(offset);
    }

    public void setTextAlignment(int alignment) {
        textAlignment = alignment;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public void setCaptionTranslation(PointF t) {
        translation.set(t);
    }

    public PointF getCaptionTranslation() {
        return new PointF(translation.x, translation.y);
    }

    public void translateCaption(PointF offset) {
        translate(offset);
    }

    public void scaleCaption(float factor, PointF anchor) {
        scale(factor, anchor);
    }

    public void rotateCaption(float degrees) {
        rotationZ += degrees;
    }

    /** The centre of the caption's box, in canonical coordinates. */
    public PointF getAnchorPoint() {
        return new PointF(translation.x, translation.y);
    }

    public void setScaleX(float scale) {
        scaleX = scale;
    }

    public float getScaleX() {
        return scaleX;
    }

    String describe() {
        return "\"" + text + "\" style=" + packageId + " font=" + fontFilePath + " size=" + fontSize + (bold ? " bold" : "") + (italic ? " italic" : "")
                + " align=" + textAlignment + " colour=" + colour(textColor) + (drawOutline ? " outline=" + colour(outlineColor) + "/" + outlineWidth : "")
                + (drawShadow ? " shadow=" + colour(shadowColor) + "@" + shadowOffset.x + "," + shadowOffset.y : "") + " " + describeObject();
    }

    private static String colour(NvsColor c) {
        return c == null ? "none" : c.r + "," + c.g + "," + c.b + "," + c.a;
    }

    public void setScaleY(float scale) {
        scaleY = scale;
    }

    public float getScaleY() {
        return scaleY;
    }
}
