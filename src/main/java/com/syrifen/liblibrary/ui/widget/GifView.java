/*
 * Plays an animated GIF resource inside a View using android.graphics.Movie. Construction reads
 * the resource id and initial paused flag from styled attributes and decodes the movie. onMeasure
 * shrinks the movie uniformly to fit the measure spec, and onLayout centres it. While playing and
 * visible, onDraw works out the frame time from uptime, draws that frame and schedules another
 * draw. pause/resume and the visibility callbacks share the paused, currentTime, movieStart and
 * visible fields that drive this loop.
 */
package com.syrifen.liblibrary.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.syrifen.liblibrary.R;

/**
 * GifView ，播放gif图的控件
 */
public class GifView extends View {

    /** gif时长为0时使用的默认时长 */
    private static final int DEFAULT_DURATION = 1000;

    /**
     * Decoded GIF; while null, measuring falls back to the suggested minimum size and onDraw draws
     * nothing.
     */
    private Movie movie;

    /**
     * Checked on every draw: when true, the last computed frame is redrawn and no further redraw
     * is scheduled.
     */
    private volatile boolean paused;

    /** gif缩放后的宽度 */
    private int scaledWidth;
    /** gif缩放后的高度 */
    private int scaledHeight;
    /** 缩放系数 */
    private float scale;
    /**
     * Offset in view pixels that centres the scaled movie; it is divided by scale at draw time
     * because the canvas is scaled first.
     */
    private float movieLeft;
    private float movieTop;
    /**
     * Uptime at which playback position zero was reached; 0 means not started, so the first
     * playing draw sets it.
     */
    private long movieStart;
    /**
     * Position within one loop in ms, kept in [0, duration) by the modulo in updateCurrentTime.
     */
    private int currentTime;

    /**
     * Holds -1 when the gif attribute is absent, and then no movie is decoded.
     */
    private int gifResource;

    /**
     * Gates invalidateView so a hidden view or a view on an off screen stops redrawing itself.
     */
    private boolean visible = true;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.gifViewStyle);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * On API 11+ the view is switched to a software layer before anything is drawn, so the movie
     * is rendered into that software layer.
     */
    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Values come from the XML attributes, then the defStyle theme attribute, then the
        // Widget_GifView style.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, R.style.Widget_GifView);
        gifResource = array.getResourceId(R.styleable.GifView_gif, -1);
        paused = array.getBoolean(R.styleable.GifView_paused, false);
        array.recycle();

        if (gifResource != -1) {
            movie = decodeGif(gifResource);
        }
    }

    /**
     * requestLayout is needed because the new movie's size changes the scale and the centring
     * offsets worked out in onMeasure and onLayout.
     */
    public void setGifResource(int resId) {
        this.gifResource = resId;
        movie = decodeGif(gifResource);
        requestLayout();
    }

    /**
     * The stream is closed in finally even when decoding throws; any IOException from close is
     * swallowed.
     */
    private Movie decodeGif(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            return Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    public int getGifResource() {
        return this.gifResource;
    }

    /**
     * Moves movieStart back by the paused position so playback continues from it, e.g. paused at
     * 400 ms and resumed at uptime 10000 gives movieStart 9600, and the next frame is at 400.
     */
    public void resume() {
        if (paused) {
            paused = false;
            movieStart = SystemClock.uptimeMillis() - currentTime;
            invalidate();
        }
    }

    /**
     * invalidate makes onDraw run once more through its paused branch, redrawing the held frame.
     */
    public void pause() {
        if (!paused) {
            paused = true;
            invalidate();
        }
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isPlaying() {
        return !this.paused;
    }

    /**
     * The movie only shrinks, never grows, and only along an axis whose spec mode is not
     * UNSPECIFIED. The larger factor wins so the aspect ratio holds: a 400x200 movie with a 200 px
     * width limit and a 300 px height limit gives scaleW 2, scaleH 1, scale 0.5 and a measured
     * size of 200x100.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) { // movie表示gif图片资源
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            float scaleH = 1f;
            float scaleW = 1f;

            // 布局时的模式
            int measureModeW = MeasureSpec.getMode(widthMeasureSpec);
            if (measureModeW != MeasureSpec.UNSPECIFIED) {
                // 获取宽度
                int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
                // 如果图片的原始尺寸大于控件的尺寸，则计算出横向收缩的系数
                if (movieWidth > maxWidth) {
                    scaleW = (float) movieWidth / (float) maxWidth;
                }
            }

            int measureModeH = MeasureSpec.getMode(heightMeasureSpec);
            if (measureModeH != MeasureSpec.UNSPECIFIED) {
                // 获取高度
                int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
                // 如果图片的原始尺寸大于控件的尺寸，则计算出纵向收缩的系数
                if (movieHeight > maxHeight) {
                    scaleH = (float) movieHeight / (float) maxHeight;
                }
            }

            // 取伸缩比例大的进行处理
            scale = 1f / Math.max(scaleW, scaleH);
            scaledWidth = (int) (movieWidth * scale); // gif缩放后的宽
            scaledHeight = (int) (movieHeight * scale); // gif缩放后的高
            setMeasuredDimension(scaledWidth, scaledHeight);

        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    /**
     * If the parent gives the view more room than the scaled movie needs, the surplus is split
     * evenly on both sides of the movie.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        movieLeft = (getWidth() - scaledWidth) / 2.0f;
        movieTop = (getHeight() - scaledHeight) / 2.0f;
        visible = getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                // 更新帧的时间
                updateCurrentTime();
                // 绘制当前的帧
                drawMovieFrame(canvas);
                // 重绘View，该方法将导致onDraw方法被调用，从而实现帧动画
                invalidateView();
            } else {
                // 当暂停的时候，调用该方法绘制保持的界面
                drawMovieFrame(canvas);
            }
        }
    }

    /**
     * On API 16+, postInvalidateOnAnimation schedules the next frame for the next display frame
     * instead of redrawing at once.
     */
    @SuppressLint("NewApi")
    private void invalidateView() {
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    /**
     * Example: with duration 1500, movieStart 1000 and uptime 4200, currentTime is 3200 % 1500 =
     * 200. A zero duration is replaced first so the modulo never divides by zero.
     */
    private void updateCurrentTime() {
        long systemTime = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = systemTime;
        }
        // 获取该gif动画的总时长
        int duration = movie.duration();
        if (duration == 0) {
            duration = DEFAULT_DURATION;
        }
        // 计算播放至当前的动画时间
        currentTime = (int) ((systemTime - movieStart) % duration);
    }

    /**
     * Offsets are divided by scale because the canvas scale multiplies them again; with scale 0.5
     * and movieLeft 50, the movie is drawn at 100 in canvas units, which is 50 px on screen.
     */
    private void drawMovieFrame(Canvas canvas) {
        // 计算当前时间对应的帧，更新
        movie.setTime(currentTime);

        // 缩放画布
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, movieLeft / scale, movieTop / scale);
        canvas.restore();
    }

    /**
     * Turning the screen off clears visible and stops the loop; turning it on restarts the loop
     * through invalidateView.
     */
    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        visible = screenState == SCREEN_STATE_ON;
        invalidateView();
    }

    /**
     * Each visibility callback overwrites the flag, so the most recent event alone decides whether
     * the loop keeps going.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == VISIBLE;
        invalidateView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        invalidateView();
    }
}
