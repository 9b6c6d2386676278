/*
 * Abstract FrameLayout base for a single tab item. It holds the tab's text, its position along
 * with a flag telling whether one was ever assigned, a free-form index tag and two selection
 * flags. Subclasses decide how selection looks by implementing setSelect, which CleanTab calls
 * when it populates and when the selection changes.
 */
package com.syrifen.liblibrary.tab;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class CleanBaseTable extends FrameLayout {
    /**
     * Sentinel held in position until setPosition is first called.
     */
    public static final int NO_POSITION = -9999;
    private String txt;
    /**
     * Set by setPosition and never cleared, so CleanTab can tell tabs that have had a position
     * assigned from fresh ones.
     */
    private boolean positionSet;
    private int indexTag;
    protected int position = NO_POSITION;
    /**
     * Defaults to true, so a click restyles the tabs unless this is turned off.
     */
    private boolean neadChangeColor = true;
    /**
     * Only stored and read back here; CleanTabView's setSelect does not update it.
     */
    private boolean nowSelect;

    public CleanBaseTable(Context context) {
        this(context, null);
    }

    public CleanBaseTable(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanBaseTable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void setSelect(boolean b);

    protected void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTxt() {
        return txt;
    }

    public void setPosition(int position) {
        this.position = position;
        positionSet = true;
    }

    public int getPosition() {
        return position;
    }

    public boolean isPositionSet() {
        return positionSet;
    }

    public void setIndexTag(int indexTag) {
        this.indexTag = indexTag;
    }

    public int getIndexTag() {
        return indexTag;
    }

    public void setNeadChangeColor(boolean neadChangeColor) {
        this.neadChangeColor = neadChangeColor;
    }

    public void setNowSelect(boolean nowSelect) {
        this.nowSelect = nowSelect;
    }

    public boolean isNowSelect() {
        return nowSelect;
    }

    public boolean isNeadChangeColor() {
        return neadChangeColor;
    }
}
