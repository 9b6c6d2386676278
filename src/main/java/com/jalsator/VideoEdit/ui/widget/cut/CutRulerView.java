/*
 * Draws a time ruler: tick marks evenly spaced from 8dp in from the left edge, with a seconds
 * label on every tenth tick. A setRange call gives the pixel distance between labelled ticks and
 * the length to cover. onSizeChanged derives the tick lengths from the view height, and onDraw
 * steps through the ticks with drawTick. Before any range is set, the default spacing of 500 and
 * length of 0 still draw ticks 0 and 1.
 */
package com.jalsator.VideoEdit.ui.widget.cut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.text.DecimalFormat;

/**
 * 刻度尺
 */
public class CutRulerView extends View {

    // 大，中，小刻度的高度
    private int longTickLength = 15;
    /**
     * These lengths are used only until onSizeChanged replaces them with values from the height
     * ratios.
     */
    private int mediumTickLength = 12;
    private int shortTickLength = 10;

    /**
     * 大刻度的长度与控件高度的比率
     */
    public float longTickRatio = 0.3f;

    /**
     * 中刻度的长度与控件高度的比率
     */
    public float mediumTickRatio = 0.2f;

    /**
     * 小刻度的长度与控件高度的比率
     */
    public float shortTickRatio = 0.1f;

    /**
     * Seconds per labelled tick.
     */
    private float timeScale = 1;

    /**
     * Pixels between labelled ticks; each minor step is a tenth of this.
     */
    private int tickSpacing = 500;

    /**
     * Every fifth tick is drawn medium, or long when it is also a tenth.
     */
    public static final int majorTickStep = 5;
    /**
     * Label text size in pixels, used as the label baseline and, plus 10, as the top of every
     * tick.
     */
    private int textHeight;

    /**
     * 刻度线宽度
     */
    public float longTickWidth = 4f;
    public float mediumTickWidth = 4f;

    /**
     * 刻度线宽度
     */
    public float shortTickWidth = 4f;

    private Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint;
    private int totalLength;

    private DecimalFormat timeFormat;

    public CutRulerView(Context context) {
        this(context, null);
    }

    public CutRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutRulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(ResourceUtils.getColor2(R.color.color_scale));
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ResourceUtils.getColor2(R.color.color_txt10));
        //设置刻度文字大小
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textHeight = (int) (textPaint.getTextSize());

        timeFormat = new DecimalFormat("#.##");
    }

    public void setRange(int spacing, int totalLength) {
        setRangeWithScale(spacing, totalLength, 1);
    }

    /**
     * The spacing is multiplied by the scale, and one extra spacing is added to the length so the
     * ruler runs one label past the end. E.g. spacing 216, length 2160 and scale 1 give minor
     * ticks every 21.6 px over 2376 px.
     */
    public void setRangeWithScale(int spacing, int totalLength, int scale) {
        this.tickSpacing = spacing * scale;
        this.totalLength = totalLength + this.tickSpacing;
        this.timeScale = scale;
        invalidate();
    }

    /**
     * Unlike setRangeWithScale, the spacing is not multiplied; the scale only changes the labels,
     * which read index / 10 × scale seconds.
     */
    public void setRangeWithFloatScale(int spacing, int totalLength, float scale) {
        this.tickSpacing = spacing;
        this.totalLength = totalLength + this.tickSpacing;
        this.timeScale = scale;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // An exact size is kept; otherwise the height is the text height plus padding, capped by
        // an at-most size. The result is then raised to at least 40dp, even over an exact or
        // capped size.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = getPaddingTop() + getPaddingBottom() + textHeight;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        int defaultWidth = ResourceUtils.dp2px(40);
        if (result < defaultWidth) {
            result = defaultWidth;
        }
        return result;
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // Without a constraint the width defaults to 400 px.
            result = 400;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        // Tick lengths follow the inner height, e.g. 100 px gives 30, 20 and 10.
        float tickMaxLength = h - getPaddingTop() - getPaddingBottom();
        longTickLength = (int) (tickMaxLength * longTickRatio);
        mediumTickLength = (int) (tickMaxLength * mediumTickRatio);
        shortTickLength = (int) (tickMaxLength * shortTickRatio);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTicks(canvas);
    }

    private void drawTicks(Canvas canvas) {
        float offset = 0;
        offset += ResourceUtils.dp2px(8);
        float size = tickSpacing / 10f;
        // E.g. 2376 / 21.6 = 110, so the loop draws 112 ticks, indices 0 to 111, and the last
        // label is "11s".
        int count = (int)(totalLength / size);
        for (int i = 0; i <= count + 1; ++i) {
            drawTick(canvas, i, offset, textHeight + 10);
            offset += size;
        }
    }

    public void drawTick(Canvas canvas, int index, float x, int top) {
        if (index % majorTickStep == 0) {
            //大刻度
            if (index % 10 == 0) {
                //longTick
                drawTickLine(canvas, longTickWidth, x, top, x, top + longTickLength);
                // Index 30 gives 3 × timeScale; the #.## format drops trailing zeros, so it reads
                // "3s".
                float value =  index * 1f/10 * timeScale;
                //绘制刻度文字
                canvas.drawText( timeFormat.format(value) + "s", x, textHeight, textPaint);
            } else {
                drawTickLine(canvas, mediumTickWidth, x, top, x, top + mediumTickLength);
            }
        } else {
            //小刻度
            drawTickLine(canvas, shortTickWidth, x, top, x, top + shortTickLength);
        }
    }

    private void drawTickLine(Canvas canvas, float width, float x1, float y1, float x2, float y2) {
        // One Paint is shared by all tick kinds, so the stroke width is set before each line.
        tickPaint.setStrokeWidth(width);
        canvas.drawLine(x1, y1, x2, y2, tickPaint);
    }
}
