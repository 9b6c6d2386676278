/*
 * Draws a horizontal progress bar as a line with a text label, the progress value followed by "%",
 * at the progress point. The reached segment runs left of the label and the unreached segment runs
 * to its right. Attributes read in the constructor override defaults converted from dp/sp.
 * Measuring makes the height fit the thicker bar or the text, and stores realWidth, which onDraw
 * needs, so drawing depends on a prior measure pass. One Paint is shared, and its colour and
 * stroke width are reset before each segment is drawn.
 */
package com.syrifen.liblibrary.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.syrifen.liblibrary.R;

/**
 * HorizontalProgressBarWithNumber ，水平的进度条，带数字
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    /**
     * These defaults are in sp or dp and are converted to pixels when the instance fields are
     * initialised.
     */
    private static final int defaultTextSize = 10; // sp
    private static final int defaultTextColor = 0xFFFC00D1;
    private static final int defaultUnreachedColor = 0xFFD3D6DA;
    private static final int defaultReachedBarHeight = 2; // dp
    private static final int defaultUnreachedBarHeight = 2;// dp
    private static final int defaultTextOffset = 10; // dp

    /**
     * Text visibility attribute value that keeps the label shown; any other value hides it.
     */
    protected static final int defaultNone = 0;

    protected Paint paint = new Paint();
    protected int textColor = defaultTextColor;
    /**
     * Field initialisers run after the ProgressBar constructor, so resources are already
     * available; readAttributes may then replace these pixel values.
     */
    protected int textSize = sp2px(defaultTextSize); // 默认10sp的字体

    protected int textOffset = dp2px(defaultTextOffset); // 10dp的字体偏移量

    protected int reachedBarHeight = dp2px(defaultReachedBarHeight); // 默认已经完成进度的bar高度2dp
    protected int reachedBarColor = defaultTextColor;

    protected int unreachedBarColor = defaultUnreachedColor;
    protected int unreachedBarHeight = dp2px(defaultUnreachedBarHeight); // 默认未完成进度的bar高度2dp

    /**
     * Horizontal drawing space without padding, set in onMeasure and used by onDraw for the
     * progress position and the end of the line.
     */
    protected int realWidth;

    protected boolean textVisible = true;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获取自定义属性和默认值
        readAttributes(attrs);

        this.paint.setTextSize(this.textSize);
        this.paint.setColor(this.textColor);
    }

    /**
     * Width is always the spec size, whatever the mode; only the height is computed.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = this.measureHeight(heightMeasureSpec);
        setMeasuredDimension(w, h);

        this.realWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();// 实际的宽度
    }

    /**
     * Example: no padding, 2 px bars and text 30 px tall give 30; under AT_MOST 20 that is clipped
     * to 20, and EXACTLY uses the spec size unchanged.
     */
    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode != android.view.View.MeasureSpec.EXACTLY) {
            float textHeight = (this.paint.descent() - this.paint.ascent());
            result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(
                    Math.max(this.reachedBarHeight, this.unreachedBarHeight), Math.abs(textHeight)));
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        } else {
            result = specSize;
        }

        return result;
    }

    /**
     * The reached colour defaults to the resolved text colour, so setting only the text colour
     * recolours both.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray array =
                getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
        this.textColor = array.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, defaultTextColor);
        this.textSize = (int) array.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size, this.textSize);

        this.reachedBarColor = array.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, this.textColor);
        this.unreachedBarColor = array.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, defaultUnreachedColor);
        this.reachedBarHeight = (int) array.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, this.reachedBarHeight);
        this.unreachedBarHeight = (int) array.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, this.unreachedBarHeight);
        this.textOffset = (int) array.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, this.textOffset);

        // A missing attribute reads as defaultNone, so the text is shown unless the attribute is
        // set to another value.
        int textVisible = array.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, defaultNone);
        if (textVisible != defaultNone) {
            this.textVisible = false;
        }
        array.recycle();
    }

    /**
     * Example with realWidth 500, max 100, textOffset 10 and a 40 px label: progress 30 puts the
     * label at 150, the reached line ends at 145 and the unreached line runs from 195 to 500.
     * Progress 95 gives 475 + 40 > 500, so the label moves to 460 and the unreached line is
     * dropped.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save(); // 保存canvas的状态

        // Moving the origin to the left padding and the vertical centre lets every line be drawn
        // at y = 0.
        canvas.translate(getPaddingLeft(), getHeight() / 2);

        boolean isNeedUnReachedBar = true; //是否绘制右边的未完成进度bar

        // 绘制左边的已经完成的进度bar
        float radio = getProgress() * 1.0f / getMax();

        float progressPosX = (int) (this.realWidth * radio); //进度的结束位置坐标x
        String text = getProgress() + "%";
        float textWidth = this.paint.measureText(text);

        // ascent is negative, so this is half the text's signed height; drawing at its negation
        // puts the baseline where the text sits vertically centred on y = 0.
        float textHeight = (this.paint.descent() + this.paint.ascent()) / 2;

        // 当剩余的宽度放不下文字时，文字靠右对齐，不再绘制未完成的进度bar
        if (progressPosX + textWidth > this.realWidth) {
            progressPosX = this.realWidth - textWidth;
            isNeedUnReachedBar = false;
        }

        // textOffset / 2 is integer division, so an odd offset loses a pixel on each side of the
        // label.
        float endX = progressPosX - this.textOffset / 2;
        if (endX > 0) {
            // 绘制完成的进度bar
            this.paint.setColor(this.reachedBarColor);
            this.paint.setStrokeWidth(this.reachedBarHeight);
            canvas.drawLine(0, 0, endX, 0, this.paint);
        }

        // 绘制文字

        if (this.textVisible) {
            this.paint.setColor(this.textColor);
            canvas.drawText(text, progressPosX, -(textHeight), this.paint);
        }

        // 绘制未完成的进度 bar
        if (isNeedUnReachedBar) {
            float start = progressPosX + this.textOffset / 2 + textWidth;
            this.paint.setColor(this.unreachedBarColor);
            this.paint.setStrokeWidth(this.unreachedBarHeight);
            canvas.drawLine(start, 0, this.realWidth, 0, this.paint);
        }

        canvas.restore();
    }

    /**
     * dp转px
     *
     * @param dpVal dp大小的值
     * @return 返回转化后的px值
     */
    protected int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     *
     * @param spVal sp的值
     * @return 返回转化后的px值
     */
    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics());
    }
}
