/*
 * A seek bar that draws a tick drawable at every step from 0 to max on top of the normal bar. It
 * leaves out the tick under the current progress so the thumb stays uncovered. The drawable is
 * read once from the tickDrawable style attribute at construction. onDraw paints the standard bar
 * first, then drawTicks spaces the ticks evenly between the thumb centre positions at both ends.
 */
package com.jalsator.VideoEdit.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.jalsator.VideoEdit.R;

public class CustomSpeedSeekBar extends AppCompatSeekBar {
    private Drawable tickDrawable;

    public CustomSpeedSeekBar(Context context) {
        this(context, null);
    }

    public CustomSpeedSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public CustomSpeedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CustomSpeedSeekBar, defStyleAttr, 0);

        try {
            // first attribute of the styleable: the tick drawable
            tickDrawable = a.getDrawable(R.styleable.CustomSpeedSeekBar_tickDrawable);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTicks(canvas);
    }

    @Override
    public int getThumbOffset() {
        return super.getThumbOffset();
    }

    void drawTicks(Canvas canvas) {
        if (this.tickDrawable != null) {
            final int count = getMax();

            if (count > 1) {
                final int w = this.tickDrawable.getIntrinsicWidth();
                final int h = this.tickDrawable.getIntrinsicHeight();
                // A drawable with no intrinsic size reports -1, which gives 2 by 2 bounds. A 10 px
                // wide tick gives halfW 5 and bounds -5 to 5, centred on the origin.
                final int halfW = w >= 0 ? w / 2 : 1;
                final int halfH = h >= 0 ? h / 2 : 1;
                final Drawable thumb = getThumb();
                final int drawTickWidth = thumb.getIntrinsicWidth() / 2;
                this.tickDrawable.setBounds(-halfW, -halfH, halfW, halfH);

                // Example: width 500, padding 20 each side, thumb offset 0, thumb 40 wide and max
                // 4 give (500-40-40)/4 = 105. The first tick sits at x 40 and the last at 40+4*105
                // = 460, each under the thumb centre at the two ends.
                final float spacing = (getWidth() - getPaddingLeft() - getPaddingRight() + (this.getThumbOffset() * 2) - (drawTickWidth * 2)) / (float) count;
                final int saveCount = canvas.save();

                canvas.translate(getPaddingLeft() - this.getThumbOffset() + drawTickWidth, getHeight() / 2);
                for (int i = 0; i <= count; i++) {
                    if (i != getProgress()) {
                        this.tickDrawable.draw(canvas);
                    }
                    canvas.translate(spacing, 0);
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }
}
