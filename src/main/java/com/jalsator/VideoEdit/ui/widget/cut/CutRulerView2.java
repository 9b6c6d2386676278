/*
 * Draws a seconds ruler whose label step follows the zoom. From pixelPerMicrosecond and the screen
 * width it picks a time unit close to the time shown in a quarter of the screen, rounded up to a
 * whole second or a tenth. A long labelled tick marks each unit, with ten minor steps in between.
 * Ticks start half a screen width from the left and cover scaleSpace pixels.
 * setPixelPerMicrosecond does not redraw; setScaleSpace3 sets the length and invalidates.
 */
package com.jalsator.VideoEdit.ui.widget.cut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.text.DecimalFormat;

/**
 * 刻度尺
 */
public class CutRulerView2 extends View {

    // 大，中，小刻度的高度
    private int longTickLength = 15;
    private int mediumTickLength = 12;
    private int shortTickLength = 10;

    // 大刻度的长度与控件高度的比率
    public float longTickRatio = 0.3f;

    // 中刻度的长度与控件高度的比率
    public float mediumTickRatio = 0.2f;

    // 小刻度的长度与控件高度的比率
    public float shortTickRatio = 0.1f;

    private int defaultSpacing = 500;
    private int textHeight;

    //刻度线宽度
    public float longTickWidth = 4f;
    public float mediumTickWidth = 4f;

    // 刻度线宽度
    public float shortTickWidth = 4f;

    private double pixelPerMicrosecond = 0;

    private Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint;

    private DecimalFormat secondsFormat;
    private DecimalFormat shortSecondsFormat;
    /**
     * Seconds per labelled tick; drawTicks recomputes it on every draw.
     */
    private float timeUnit = 5f;
    /**
     * Pixel length the ticks cover, from setScaleSpace3.
     */
    private int scaleSpace;
    private int model = MODEL_1;
    public static final int MODEL_1 = 1;
    public static final int MODEL_2 = 2;
    public static final int MODEL_3 = 3;
    public static final int MODEL_4 = 4;
    public static final int MODEL_5 = 5;
    /**
     * Captured at construction and used to choose the time unit; the start offset re-reads the
     * screen width on each draw.
     */
    private int screenWidth = ResourceUtils.getScreenWidth();

    public CutRulerView2(Context context) {
        this(context, null);
    }

    public CutRulerView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutRulerView2(Context context, AttributeSet attrs, int defStyle) {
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

        secondsFormat = new DecimalFormat("#.##");
        shortSecondsFormat = new DecimalFormat("#.#");
    }

    public void setScaleSpace3(int space) {
        scaleSpace = space;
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
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // Same rule as the height measure in CutRulerView: at least 40dp whatever the spec.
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
            result = 400;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        LogUtils.logDebug("measureWidthSize ==> " + result);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        float tickMaxLength = h - getPaddingTop() - getPaddingBottom();
        longTickLength = (int) (tickMaxLength * longTickRatio);
        mediumTickLength = (int) (tickMaxLength * mediumTickRatio);
        shortTickLength = (int) (tickMaxLength * shortTickRatio);
    }


    public void setModel(int value) {
        this.model = value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTicks(canvas);
    }

    private void drawTicks(Canvas canvas) {
        // Used only for logging.
        float seconds = (float)(scaleSpace / (pixelPerMicrosecond * 1E06));
        LogUtils.logDebug("setScaleSpace3 ==> " + secondsFormat.format(seconds));
        // 以屏幕宽度的四分之一对应的秒数计算大刻度的时间单位
        float tickCount = (float)(screenWidth / (pixelPerMicrosecond * 1E06)) / 4;

        LogUtils.logDebug("setScaleSpace3 ==> " + secondsFormat.format(tickCount));
        int integerPart = (int) tickCount;

        if (integerPart >= 1) {
            // 大于1秒，取整数
            if (tickCount % integerPart == 0) {
                timeUnit = integerPart;
            } else {
                timeUnit = integerPart + 1;
            }
        } else {
            // Below one second the value is rounded up to tenths, e.g. 0.27 becomes 2.7, then 0.3.
            // Below 0.1 the raw value is kept.
            float scaledCount = tickCount * 10;
            // 小于1秒，精确到0.1
            integerPart = (int) scaledCount;
            if(integerPart >= 1){
                if (scaledCount % integerPart == 0) {
                    timeUnit = scaledCount / 10;
                } else {
                    timeUnit = (integerPart + 1) / 10f;
                }
            }else{
                timeUnit = tickCount;
            }
        }
        // Pixels per labelled unit, rounded: 2 s at 216 px/s gives 432, so the minor steps are
        // 43.2 px apart.
        float distance = (float) Math.floor(timeUnit * 1E06F * pixelPerMicrosecond + 0.5);
        float offset = ResourceUtils.getScreenWidth() / 2;
        float size = distance / 10f;
        // E.g. scaleSpace 2160 gives 50, so indices 0 to 51 are drawn; with scaleSpace 0 only 0
        // and 1 are drawn.
        int count = (int)(scaleSpace / size);
        LogUtils.logDebug("CutRulerView2 ==> " + size  + "      " + count);

        for (int i = 0; i <= count + 1; ++i) {
            drawTick(canvas, i, offset, textHeight + 10);
            offset += size;
        }
    }

    public void drawTick(Canvas canvas, int index, float x, int top) {
        if (index % 5 == 0) {
            //大刻度
            if (index % 10 == 0) {
                //longTick
                drawTickLine(canvas, longTickWidth, x, top, x, top + longTickLength);
                // Index 20 with a unit of 2 gives 4 seconds.
                float value =  index * 1f/10 * timeUnit;
                //绘制刻度文字
                String text = null;
                // A unit of 1 or more is whole, so the value is a whole number and prints as "4s".
                // Units from 0.2 use one decimal (index 20 at 0.3 gives "0.6s"); smaller units use
                // two.
                if (timeUnit >= 1) {
                    text = (int)value + "s";
                } else if (timeUnit >= 0.2f) {
                    text = shortSecondsFormat.format(value) + "s";
                } else {
                    text = secondsFormat.format(value) + "s";
                }
                canvas.drawText(text, x, textHeight, textPaint);
            } else {
                drawTickLine(canvas, mediumTickWidth, x, top, x, top + mediumTickLength);
            }
        } else {
            //小刻度
            drawTickLine(canvas, shortTickWidth, x, top, x, top + shortTickLength);
        }
    }

    private void drawTickLine(Canvas canvas, float width, float x1, float y1, float x2, float y2) {
        tickPaint.setStrokeWidth(width);
        canvas.drawLine(x1, y1, x2, y2, tickPaint);
    }

    /**
     * The new scale takes effect on the next draw, which this setter does not request.
     */
    public void setPixelPerMicrosecond(double value) {
        pixelPerMicrosecond = value;
    }
}
