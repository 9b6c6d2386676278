/*
 * Paints a vertical black shadow gradient over the whole view, built on the first draw and cached
 * in shadowDrawable; setReversed chooses which end is dark.
 */
package com.jalsator.VideoEdit.ui.widget.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class ShadowView extends View {
    private Drawable shadowDrawable;

    public ShadowView(Context context) {
        super(context);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With BOTTOM_TOP the first color sits at the bottom, so by default the bottom is darkest and
     * fades to transparent at the top, and reversed puts the dark end at the top.
     */
    private boolean reversed;

    public void setReversed() {
        reversed = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Because the drawable is cached, setReversed only changes the gradient if it is called
        // before the first draw.
        if (shadowDrawable == null) {
            if (reversed) {
                shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0x00000000, 0x40000000, 0x80000000});
            } else {
                shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0x80000000, 0x40000000, 0x00000000});

            }
        }
        // Bounds are set on every draw so the gradient follows size changes.
        shadowDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());

        shadowDrawable.draw(canvas);

    }
}
