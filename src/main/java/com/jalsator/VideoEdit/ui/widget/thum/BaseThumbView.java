/*
 * A trimming bar for a video timeline. It is a FrameLayout that stacks time labels, a back view
 * supplied by a subclass, a playback indicator, a cover between two handle images, and two masks
 * outside the handles, and it turns the handle positions into a start and end time in
 * milliseconds. setVideoInfo must run first: touches, setInterval and seek listener calls are
 * ignored until it sets videoLoaded. The handles, cover and masks are only built by
 * generateCoverView, which runs after the back view's first global layout, once the width is
 * known. During a drag, trackTouchEvent moves views by editing layout margins and damps moves past
 * their limits, while updateTimeFromDrag keeps startTime and endTime current; on release, the
 * settle methods animate views back into bounds with layout(), then notifyFinalInterval or
 * commitInterval recompute the times, copy positions into margins through saveLayoutMargins and
 * report to OnVideoSeekListener.
 */
package com.jalsator.VideoEdit.ui.widget.thum;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.utils.LogUtils;

/**
 * Video thumbnail view.
 */
public abstract class BaseThumbView extends FrameLayout {

    private static final String TAG = "VideoThumbnailView";

    /**
     * Shared sentinel for both touchTarget and touchDownX, meaning that no handle or cover was hit
     * on ACTION_DOWN; move, up and cancel events are ignored while touchTarget holds it.
     */
    private static final int NO_TOUCH = -999;
    /**
     * Drag targets. The same values are passed as the second argument of
     * OnVideoSeekListener.onSeeking, so they must stay 0, 1 and 2 to match its documented left,
     * middle and right.
     */
    public static final int DRAG_LEFT = 0;
    public static final int DRAG_COVER = 1;
    public static final int DRAG_RIGHT = 2;

    /**
     * Handle styles chosen by the vtv_styleMode attribute. Besides picking the bitmap drawer in
     * createPointerBitmap, STYLE_CIRCLE sets pointerPadding, STYLE_BRACKET sets verticalOffset,
     * and STYLE_DOT sets sideMargin and wraps the back view; any other value yields a null handle
     * bitmap.
     */
    private static final int STYLE_ARROW = 0;
    private static final int STYLE_BAR = 1;
    private static final int STYLE_DOUBLE_BAR = 2;
    private static final int STYLE_CIRCLE = 3;
    private static final int STYLE_BRACKET = 4;
    private static final int STYLE_DOT = 5;

    /**
     * Set in init before readAttributes runs, because dpToPx reads it and the attribute defaults
     * are computed in pixels.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Scaled system touch slop in pixels; a move must exceed it horizontally before a drag starts.
     */
    private int touchSlop;

    /**
     * Set true at the end of generateCoverView. Until then the handle views may be null, so
     * onTouchEvent drops every event.
     */
    private boolean layoutReady;// View layout has been created.
    /**
     * Set by setVideoInfo and cleared by reset. It gates touches, setInterval and every
     * OnVideoSeekListener call, so a view without video info is inert.
     */
    private boolean videoLoaded;// Video info has been loaded.
    /**
     * True between onTrackingStart and onTrackingStop; while set, ACTION_MOVE tracks directly, and
     * otherwise it first checks the touch slop.
     */
    private boolean dragging;// Indicates if seek bar is being dragged.
    /**
     * Set by each settle or reset animation and cleared in that animation's onAnimationEnd.
     */
    private boolean animating = false; // Avoid invalid touches while animation is running.

    private TextView leftTimeView;
    private TextView rightTimeView;
    /**
     * Two-dip-wide playback line, created in generateCoverView and moved by startIndicatorAnim
     * through its leftMargin; hideIndicator and hideIndicatorNow assume it already exists.
     */
    private View indicatorView;

    /**
     * Length of the whole bar in milliseconds, the end minus the start given to setVideoInfo. When
     * it is zero, setInterval stops before positioning and timeToPx returns 0.
     */
    protected long duration = 0L;//duration
    /**
     * Upper clamp for endTime in notifyFinalInterval, commitInterval and cover drags; equals the
     * end passed to setVideoInfo.
     */
    private long maxTime;//Max time
    /**
     * Time at the bar's left edge. Every pixel-to-time conversion adds it, and cover drags never
     * move startTime below it.
     */
    protected long originStartTime;//原始开始时间
    /**
     * Current cut interval in milliseconds. It is updated live while dragging, recomputed on
     * release and set directly by setInterval; getCutInterval returns both values.
     */
    protected long startTime;//start time
    protected long endTime;//end time

    /**
     * Raw X of the last processed touch point. trackTouchEvent overwrites it after each step, so
     * dx is the movement since the previous event, not since ACTION_DOWN.
     */
    private float touchDownX = NO_TOUCH;
    private ValueAnimator indicatorAnimator;
    private OnVideoSeekListener seekListener;
    private VideoStatusCallback statusCallback;

    /**
     * Pixel width matching minSpanMs, the closest the handles may come to each other;
     * updateMinDistance recomputes it whenever availableWidth or duration changes.
     */
    private int minDistancePx = 0;//最短滑动距离
    private int touchTarget = NO_TOUCH;
    /**
     * Width of the content area between the horizontal paddings, measured in generateCoverView. It
     * is zero before then, which also makes minDistancePx zero.
     */
    protected int availableWidth = 0;//有效宽度
    protected int paddingLeft = 0; //left padding
    /**
     * Height of the back view, cover, masks and handle bitmaps; never below 16dp.
     */
    protected int barHeight = 0;//Cut the height of the bar

    // ---- Customizable attributes ----
    private int coverColor = 0;//Background color of the cutout
    /**
     * Background resource id for the cover. When non-zero it takes precedence over coverDrawable
     * and coverColor in generateCoverView.
     */
    private int coverRes = 0;//Background resources of the cutout
    private GradientDrawable coverDrawable = null;//背景
    private int maskColor = 0;// off color
    private int maskRes = 0;// off res
    protected int extraRes = 0;//extra res
    protected int timeTextColor = 0; // time color
    private int pointerColor = 0; //Arrow color
    /**
     * Applied as negative horizontal padding on the handles, pushing each bitmap outward; non-zero
     * only in STYLE_CIRCLE.
     */
    private int pointerPadding = 0; //Arrow offset
    /**
     * Inset in pixels of the cover and masks from the bar ends, and of the back view in STYLE_DOT.
     * It is also subtracted from the width in several time conversions.
     */
    protected int sideMargin = 0;//Cut view interval
    protected int indicatorColor = 0;//Line color
    private int styleMode = 0; //the style
    /**
     * Extra margin on the side away from the time labels. It is non-zero only in STYLE_BRACKET,
     * where createBracketPointer uses twice this value as its band height.
     */
    protected int verticalOffset;//placement
    /**
     * Pixel scale for the exponential damping in trackTouchEvent: a move that overshoots a limit
     * by this many pixels is scaled by exp(-1), about 0.37.
     */
    protected int resistance = 0;//Drag the sliding sensitivity
    /**
     * Shortest allowed interval in milliseconds. setVideoInfo replaces the 1000 default with one
     * tenth of the duration rounded down to whole seconds, and never less than one second.
     */
    protected float minSpanMs = 1000f;//cutting range
    protected boolean showTimeText = true;//The cut time is displayed
    protected boolean topAligned = true;//Time at the top aligned when true
    /**
     * When a released handle sits closer than the minimum distance, true skips the corrective
     * animation and instead animates both handles out to the bar ends through resetToBothSides.
     */
    private boolean snapToEdge = false;// Snapping enabled.
    private boolean middleEnabled = true; // When true, the whole window is permitted to be dragged; when false, the middle interval is fixed and will not move.
    /**
     * When true, settleLeft and settleRight add twice sideMargin to the corrective distance.
     */
    private boolean cutLeftRight = false;// Include the side margins when settling a handle

    /**
     * Last arguments passed to setInterval, replayed by generateCoverView; -1 means nothing is
     * pending.
     */
    private long cutStart = -1; // Remember the last values from setInterval().
    private long cutEnd = -1;

    /** Left handle */
    private ImageView leftPointer;
    /** Right handle */
    private ImageView rightPointer;
    /** Cut the middle of the bar */
    private RelativeLayout coverLayout;
    /** Left view do not clip */
    private RelativeLayout leftMask;
    /** The right view do not clip */
    private RelativeLayout rightMask;

    public BaseThumbView(@NonNull Context context) {
        this(context, null);
    }

    public BaseThumbView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and init needs the context's display metrics before any
     * attribute is read.
     */
    public BaseThumbView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        layoutReady = false;// initial state

        Resources resources = context.getResources();
        displayMetrics = resources.getDisplayMetrics();

        // Attributes are read first because setupViews uses the colors, sizes, style and alignment
        // flags they set.
        readAttributes(context, attrs);
        setupViews(context);
    }

    /**
     * Reads the VideoThumbnailView styleable into fields, applies minimum values to the bar height
     * and resistance, and derives the style-specific offsets; the TypedArray is recycled at the
     * end.
     */
    @SuppressLint("CustomViewStyleable")
    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by their index in the styleable.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.VideoThumbnailView);

        // Values below 16dp are raised to it. Example: at density 2 the default is 32px, so a 20px
        // vtv_barHeight becomes 32px.
        int defaultBarHeight = dpToPx(16f);//default height
        barHeight = (int) arr.getDimension(R.styleable.VideoThumbnailView_vtv_barHeight, defaultBarHeight);
        if (barHeight < defaultBarHeight) barHeight = defaultBarHeight;

        coverColor = arr.getColor(R.styleable.VideoThumbnailView_vtv_coverColor, Color.parseColor("#7f7697ff"));
        pointerColor = arr.getColor(R.styleable.VideoThumbnailView_vtv_pointerColor, Color.parseColor("#7697ff"));
        timeTextColor = arr.getColor(R.styleable.VideoThumbnailView_vtv_timeTextColor, Color.parseColor("#7697ff"));
        indicatorColor = arr.getColor(R.styleable.VideoThumbnailView_vtv_indicatorColor, Color.parseColor("#FFFFFF"));
        // Zero means no resource. generateCoverView then falls back to the drawable or the color,
        // and the masks fall back to maskColor.
        coverRes = arr.getResourceId(R.styleable.VideoThumbnailView_vtv_coverRes, 0);
        extraRes = arr.getResourceId(R.styleable.VideoThumbnailView_vtv_extraRes, 0);
        maskColor = arr.getColor(R.styleable.VideoThumbnailView_vtv_maskColor, Color.parseColor("#00000000"));
        maskRes = arr.getResourceId(R.styleable.VideoThumbnailView_vtv_maskRes, 0);

        int defaultResistance = dpToPx(16f);
        resistance = (int) arr.getDimension(R.styleable.VideoThumbnailView_vtv_resistance, defaultResistance);
        if (resistance < defaultResistance) resistance = defaultResistance;

        showTimeText = arr.getBoolean(R.styleable.VideoThumbnailView_vtv_showTimeText, true);
        topAligned = arr.getBoolean(R.styleable.VideoThumbnailView_vtv_topAligned, true);
        snapToEdge = arr.getBoolean(R.styleable.VideoThumbnailView_vtv_snapToEdge, false);
        styleMode = arr.getInt(R.styleable.VideoThumbnailView_vtv_styleMode, STYLE_ARROW);

        // Offsets derived from the style. Example at density 2: STYLE_CIRCLE gives pointerPadding
        // 24px, STYLE_BRACKET gives verticalOffset 16px (32 / 2), and STYLE_DOT gives sideMargin
        // 16px; every other style leaves all three at 0.
        pointerPadding = (styleMode == STYLE_CIRCLE) ? dpToPx(12f) : 0;
        verticalOffset = (styleMode == STYLE_BRACKET) ? dpToPx(16f) / 2 : 0;
        sideMargin = (styleMode == STYLE_DOT) ? dpToPx(8f) : 0;

        arr.recycle();
    }

    /**
     * Adds the two time labels and the subclass back view, then waits for the back view's first
     * layout before building the handles, cover and masks.
     */
    @SuppressLint("RtlHardcoded")
    private void setupViews(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Left time label.
        if (leftTimeView == null) {
            leftTimeView = new TextView(context);
        }
        leftTimeView.setId(R.id.leftTime);
        leftTimeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        leftTimeView.setTextColor(timeTextColor);
        leftTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTimeTxtSize());
        // Labels are 55dp wide and 16dp tall, pinned to the top or bottom corner on their own
        // side; the bar is pushed 20dp away from that edge to clear them.
        FrameLayout.LayoutParams lt = new FrameLayout.LayoutParams(dpToPx(55f), dpToPx(16f));
        lt.gravity = (topAligned ? Gravity.TOP : Gravity.BOTTOM) | Gravity.LEFT;
        // addView throws when the child already has a parent, so any existing parent is detached
        // first; the same pattern recurs before most addView calls in this class.
        removeFromParent(leftTimeView);
        addView(leftTimeView, lt);
        // The label is added even when hidden. GONE only takes it out of the layout, and
        // setLeftTime and setRightTime skip updates when showTimeText is false.
        leftTimeView.setVisibility(showTimeText ? VISIBLE : GONE);

        // Right time label.
        if (rightTimeView == null) {
            rightTimeView = new TextView(context);
        }
        rightTimeView.setId(R.id.rightTime);
        rightTimeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        rightTimeView.setTextColor(timeTextColor);
        rightTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTimeTxtSize());
        FrameLayout.LayoutParams rt = new FrameLayout.LayoutParams(dpToPx(55f), dpToPx(16f));
        rt.gravity = (topAligned ? Gravity.TOP : Gravity.BOTTOM) | Gravity.RIGHT;
        removeFromParent(rightTimeView);
        addView(rightTimeView, rt);
        rightTimeView.setVisibility(showTimeText ? VISIBLE : GONE);

        // getBackView is asked for its view once per setupViews call, and the view is detached
        // from any previous parent before it is added.
        final View backView = getBackView();
        removeFromParent(backView);
        // In STYLE_DOT the back view is wrapped in an extra FrameLayout so the side margins can
        // inset it like the cover and masks; other styles add it directly across the full width.
        if (styleMode == STYLE_DOT) {
            final FrameLayout lay = new FrameLayout(context);
            lay.addView(backView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
            FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
            if (topAligned) {
                // 20dp clears the 16dp labels when they are shown; the opposite side gets
                // verticalOffset.
                barParams.topMargin = showTimeText ? dpToPx(20f) : 0;
                barParams.bottomMargin = verticalOffset;
            } else {
                barParams.bottomMargin = showTimeText ? dpToPx(20f) : 0;
                barParams.topMargin = verticalOffset;
            }
            barParams.leftMargin = sideMargin;
            barParams.rightMargin = sideMargin;
            this.addView(lay, barParams);
        } else {
            FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
            if (topAligned) {
                barParams.topMargin = showTimeText ? dpToPx(20f) : 0;
                barParams.bottomMargin = verticalOffset;
            } else {
                barParams.bottomMargin = showTimeText ? dpToPx(20f) : 0;
                barParams.topMargin = verticalOffset;
            }
            this.addView(backView, barParams);
        }

        // We need to know left and right positions of handle images.
        backView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                backView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                generateCoverView();
            }
        });
    }
    /**
     * Only read by settleLeft and settleRight.
     */
    public void setIsCutLeftRight(boolean isCutLeftRight){
        this.cutLeftRight=isCutLeftRight;
    }
    /**
     * Assumes any parent is a ViewGroup; does nothing for a detached view.
     */
    protected void removeFromParent(View v) {
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
    }

    /**
     * When false, cover drags move nothing and lead to no release handling and no final time
     * update.
     */
    public void setNeadMiddle(boolean middle) {
        this.middleEnabled = middle;
    }
    /**
     *Set the interval color
     *
     * @param coverColor color
     */
    public void setCoverColor(int coverColor) {
        // Applied at once if the cover exists. Otherwise generateCoverView uses the color only
        // when coverRes is 0 and no drawable was set.
        this.coverColor = coverColor;
        if (coverLayout != null) {
            coverLayout.setBackgroundColor(this.coverColor);
        }
    }
    /**
     *Set the interval background resources
     *
     * @param backCover resorce
     */
    public void setCoverBack(int backCover) {
        // A non-zero resource set before the cover exists wins over any drawable or color in
        // generateCoverView.
        this.coverRes = backCover;
        if (coverLayout != null) {
            coverLayout.setBackgroundResource(this.coverRes);
        }
    }

    public void setCoverBack(GradientDrawable drawable) {
        // Before the cover exists, the drawable is used only if coverRes is 0.
        this.coverDrawable = drawable;
        if (coverLayout != null) {
            coverLayout.setBackground(this.coverDrawable);
        }
    }

    /**
     * Set arrow color
     *
     * @param pointerColor color
     */
    public void setPointerColor(int pointerColor) {
        // Redraws both handle bitmaps with the new color; the style, width and barHeight stay as
        // they were read at construction.
        this.pointerColor = pointerColor;
        if (leftPointer != null) {
            leftPointer.setImageBitmap(createPointerBitmap(styleMode, getPointerWidth(), barHeight, true));
        }
        if (rightPointer != null) {
            rightPointer.setImageBitmap(createPointerBitmap(styleMode, getPointerWidth(), barHeight, false));
        }
    }

    /**
     * Builds the indicator, cover, masks and handles once the width is known, marks the layout
     * ready and replays any pending setInterval. Each view is created only if missing, so a repeat
     * call only refreshes the measurements and the minimum distance.
     */
    @SuppressLint("RtlHardcoded")
    protected void generateCoverView() {
        // Example: a view 1000px wide with 20px padding on both sides gives paddingLeft 20 and
        // availableWidth 960.
        paddingLeft = this.getPaddingLeft();
        availableWidth = this.getWidth() - paddingLeft - this.getPaddingRight();
        Log.d(TAG, "generateCoverView: AvailableWidth=" + availableWidth
                + ", PaddingLeft=" + paddingLeft
                + ", PaddingRight=" + this.getPaddingRight());

        // Must follow the width update, because minDistancePx scales with availableWidth.
        updateMinDistance();

        int timeTop = dpToPx(20f);
        // The indicator is added before the cover, masks and handles, so the FrameLayout draws it
        // beneath them.
        if (indicatorView == null) {
            indicatorView = createIndicator(timeTop);
        }
        if (coverLayout == null) {
            // View for the cutout slot.
            coverLayout = new RelativeLayout(getContext());
            if (coverRes == 0) {
                if (coverDrawable != null) {
                    coverLayout.setBackground(coverDrawable);
                } else {
                    coverLayout.setBackgroundColor(coverColor);
                }
            } else {
                coverLayout.setBackgroundResource(coverRes);
            }
            // The cover starts by spanning the whole bar, inset by sideMargin, which matches an
            // interval covering the full range.
            FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
            if (topAligned) {
                barParams.topMargin = showTimeText ? timeTop : 0;
                barParams.bottomMargin = verticalOffset;
            } else {
                barParams.bottomMargin = showTimeText ? timeTop : 0;
                barParams.topMargin = verticalOffset;
            }
            barParams.leftMargin = sideMargin;
            barParams.rightMargin = sideMargin;
            removeFromParent(coverLayout);
            addView(coverLayout, barParams);
        }
        if (leftMask == null) {
            // Left mask view
            leftMask = new RelativeLayout(getContext());
            if (maskRes != 0) {
                leftMask.setBackgroundResource(maskRes);
            } else {
                leftMask.setBackgroundColor(maskColor);
            }
            // Masks start zero wide; drags and saveLayoutMargins widen them to cover the area
            // outside the selection.
            FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(0, barHeight);
            if (topAligned) {
                barParams.topMargin = showTimeText ? timeTop : 0;
                barParams.bottomMargin = verticalOffset;
            } else {
                barParams.bottomMargin = showTimeText ? timeTop : 0;
                barParams.topMargin = verticalOffset;
            }
            barParams.leftMargin = sideMargin;
            barParams.rightMargin = sideMargin;
            removeFromParent(leftMask);
            addView(leftMask, barParams);
        }
        if (rightMask == null) {
            // Right mask view
            rightMask = new RelativeLayout(getContext());
            if (maskRes != 0) {
                rightMask.setBackgroundResource(maskRes);
            } else {
                rightMask.setBackgroundColor(maskColor);
            }
            FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(0, barHeight);
            if (topAligned) {
                barParams.topMargin = showTimeText ? timeTop : 0;
                barParams.bottomMargin = verticalOffset;
            } else {
                barParams.bottomMargin = showTimeText ? timeTop : 0;
                barParams.topMargin = verticalOffset;
            }
            barParams.leftMargin = sideMargin;
            barParams.rightMargin = sideMargin;
            // Gravity.RIGHT anchors the right mask to the bar's right end, so a larger width grows
            // it leftward.
            barParams.gravity = Gravity.RIGHT;
            removeFromParent(rightMask);
            addView(rightMask, barParams);
        }
        if (leftPointer == null) {
            // Left arrow
            leftPointer = new ImageView(getContext());
            leftPointer.setImageBitmap(createPointerBitmap(styleMode, getPointerWidth(), barHeight, true));
            leftPointer.setPadding(-pointerPadding, 0, 0, 0);
            // The handle is getPointerWidth() wide but wraps its bitmap's height, so styles whose
            // bitmap is taller than the bar (arrow, circle, bracket) extend past the bar.
            FrameLayout.LayoutParams arrowLayoutParams = new FrameLayout.LayoutParams(getPointerWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            arrowLayoutParams.gravity = Gravity.LEFT;
            if (topAligned) {
                arrowLayoutParams.topMargin = showTimeText ? timeTop : 0;
                arrowLayoutParams.bottomMargin = verticalOffset;
            } else {
                arrowLayoutParams.bottomMargin = showTimeText ? timeTop : 0;
                arrowLayoutParams.topMargin = verticalOffset;
            }
            removeFromParent(leftPointer);
            addView(leftPointer, arrowLayoutParams);
        }
        if (rightPointer == null) {
            // View the right arrow.
            rightPointer = new ImageView(getContext());
            rightPointer.setImageBitmap(createPointerBitmap(styleMode, getPointerWidth(), barHeight, false));
            // Negative right padding mirrors the left handle and pushes this bitmap outward by
            // pointerPadding.
            rightPointer.setPadding(0, 0, -pointerPadding, 0);
            FrameLayout.LayoutParams arrowLayoutParams = new FrameLayout.LayoutParams(getPointerWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            arrowLayoutParams.gravity = Gravity.RIGHT;
            if (topAligned) {
                arrowLayoutParams.topMargin = showTimeText ? timeTop : 0;
                arrowLayoutParams.bottomMargin = verticalOffset;
            } else {
                arrowLayoutParams.bottomMargin = showTimeText ? timeTop : 0;
                arrowLayoutParams.topMargin = verticalOffset;
            }
            removeFromParent(rightPointer);
            addView(rightPointer, arrowLayoutParams);
        }
        layoutReady = true; // OK, touch events are acceptable now.
        // A start of 0 is allowed, but the end must be positive; the initial -1 values skip the
        // replay.
        if (cutStart >= 0 && cutEnd > 0) {
            setInterval(cutStart, cutEnd);
        }
    }

    /**
     * Overridable factory. The line is 2dp wide and barHeight tall, and stays invisible until
     * setIndicatorProgress starts it.
     */
    protected View createIndicator(int timeTop) {
        View bar = new View(getContext());
        bar.setBackgroundColor(indicatorColor);
        bar.setVisibility(INVISIBLE);
        FrameLayout.LayoutParams indicatorLayoutParams = new FrameLayout.LayoutParams(dpToPx(2f), barHeight);
        if (topAligned) {
            indicatorLayoutParams.topMargin = showTimeText ? timeTop : 0;
            indicatorLayoutParams.bottomMargin = verticalOffset;
        } else {
            indicatorLayoutParams.bottomMargin = showTimeText ? timeTop : 0;
            indicatorLayoutParams.topMargin = verticalOffset;
        }
        removeFromParent(bar);
        addView(bar, indicatorLayoutParams);
        return bar;
    }

    /**
     * Set the playback progress indicator color.
     */
    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        if (indicatorView != null) {
            indicatorView.setBackgroundColor(indicatorColor);
        }
    }

    // ---- Arrow drawing ----

    protected int getPointerWidth() {
        return dpToPx(24f);
    }

    /**
     * Dispatches on the style; an unknown style returns null and leaves the handle image empty.
     */
    private Bitmap createPointerBitmap(int style, int width, int height, boolean isLeft) {
        switch (style) {
            case STYLE_ARROW: return createArrowPointer(width, height, isLeft);
            case STYLE_BAR: return createBarPointer(width, height, isLeft);
            case STYLE_DOUBLE_BAR: return createDoubleBarPointer(width, height, isLeft);
            case STYLE_CIRCLE: return createCirclePointer(width, height, isLeft);
            case STYLE_BRACKET: return createBracketPointer(width, height, isLeft);
            case STYLE_DOT: return createDotPointer(width, height, isLeft);
            default: return null;
        }
    }

    // Draw the arrow style.
    private Bitmap createArrowPointer(int width, int height, boolean isLeft) {
        int presetWidth = dpToPx(4f);
        int arrowDepth = dpToPx(16f);
        int rectHeight = height + arrowDepth;

        Bitmap bitmap = Bitmap.createBitmap(width, rectHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(pointerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawRect(isLeft ? 0 : width - presetWidth, 0, isLeft ? presetWidth : width, rectHeight, paint);

        Path arrowPath = new Path();
        arrowPath.moveTo(isLeft ? presetWidth : width - presetWidth, height);
        arrowPath.lineTo(isLeft ? presetWidth * 3 : width - presetWidth * 3, height + arrowDepth * .5f);
        arrowPath.lineTo(isLeft ? presetWidth : width - presetWidth, rectHeight);
        canvas.drawPath(arrowPath, paint);

        return bitmap;
    }

    // Draw the bar style (thin slot).
    private Bitmap createBarPointer(int width, int height, boolean isLeft) {
        int presetWidth = dpToPx(4f);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(pointerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawRect(isLeft ? 0 : width - presetWidth, 0, isLeft ? presetWidth : width, height, paint);

        return bitmap;
    }

    // Draw the double-bar style.
    private Bitmap createDoubleBarPointer(int width, int height, boolean isLeft) {
        int presetWidth = dpToPx(12f);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(pointerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawRect(isLeft ? 0 : width - presetWidth, 0, isLeft ? presetWidth : width, height, paint);

        paint.setColor(Color.WHITE);
        float top = height * 3 / 8f;
        float bottom = height * 5 / 8f;

        float l1, r1, l2, r2;
        if (isLeft) {
            r1 = presetWidth * 3 / 4f;
            r2 = presetWidth * 5 / 12f;
            l1 = presetWidth / 4f;
            l2 = presetWidth * 7 / 12f;
        } else {
            r1 = width - presetWidth + presetWidth * 3 / 4f;
            r2 = width - presetWidth + presetWidth * 5 / 12f;
            l1 = width - presetWidth + presetWidth / 4f;
            l2 = width - presetWidth + presetWidth * 7 / 12f;
        }

        canvas.drawRect(l1, top, r2, bottom, paint);
        canvas.drawRect(l2, top, r1, bottom, paint);

        return bitmap;
    }

    // Draw the circle style.
    private Bitmap createCirclePointer(int width, int height, boolean isLeft) {
        int presetWidth = dpToPx(4f);
        int radius = dpToPx(8f);
        int bodyHeight = height + presetWidth;
        int totalHeight = bodyHeight + 2 * radius;

        Bitmap bitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(pointerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        float cx, cy;
        if (isLeft) {
            int left = radius - presetWidth / 2;
            int right = radius + presetWidth / 2;
            canvas.drawRect(left, 0, right, height + radius, paint);
            cx = radius;
            cy = bodyHeight + radius;
        } else {
            int left = width - radius - presetWidth / 2;
            int right = left + presetWidth;
            canvas.drawRect(left, 0, right, height + radius, paint);
            cx = width - radius;
            cy = bodyHeight + radius;
        }
        canvas.drawCircle(cx, cy, radius, paint);

        return bitmap;
    }

    // Draw the bracket style (bracket arrow handle).
    private Bitmap createBracketPointer(int width, int height, boolean isLeft) {
        int strokeWidth = dpToPx(2f);
        int barWidth = dpToPx(1f);
        int extraHeight = verticalOffset * 2;
        int totalHeight = height + extraHeight;

        Bitmap bitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(pointerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        int top = extraHeight / 2;
        int bottom = top + height;
        int arrowDistanceX = width / 4;

        float barCenter, elbowLeft, elbowRight, elbowY, elbowBottom, arrowTop, arrowBottomOffset, arrowHalf;
        int xOffset;

        if (isLeft) {
            canvas.drawRect(0, top, barWidth, bottom, paint);
            canvas.drawRect(0, 0, width, extraHeight, paint);

            xOffset = arrowDistanceX + arrowDistanceX / 2;
            arrowHalf = strokeWidth / 2;
            arrowTop = dpToPx(2f);
            arrowBottomOffset = extraHeight - dpToPx(2f);
            barCenter = arrowDistanceX * 2 + arrowDistanceX / 2;
            elbowLeft = barCenter - arrowHalf;
            elbowRight = barCenter + arrowHalf;
            elbowY = dpToPx(2f);
            elbowBottom = extraHeight - dpToPx(2f);
        } else {
            canvas.drawRect(width - barWidth, top, width, bottom, paint);
            canvas.drawRect(0, height, width, totalHeight, paint);

            xOffset = arrowDistanceX + arrowDistanceX / 2;
            arrowHalf = strokeWidth / 2;
            arrowTop = height + dpToPx(2f);
            arrowBottomOffset = totalHeight - dpToPx(2f);
            barCenter = arrowDistanceX * 2 + arrowDistanceX / 2;
            elbowLeft = barCenter - arrowHalf;
            elbowRight = barCenter + arrowHalf;
            elbowY = height + dpToPx(2f);
            elbowBottom = totalHeight - dpToPx(2f);
        }

        paint.setColor(Color.WHITE);
        canvas.drawRect(xOffset - arrowHalf, arrowTop, xOffset + arrowHalf, arrowBottomOffset, paint);
        canvas.drawRect(elbowLeft, elbowY, elbowRight, elbowBottom, paint);

        return bitmap;
    }

    /**
     * Create a circular arrow
     */
    public Bitmap createDotPointer(int width, int height, boolean isLeftPointer) {
        int circleRadius = dpToPx(8f);      // Dot radius
        int stemWidth    = dpToPx(2f);      // Connector stem width

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setColor(pointerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        float connectorCenterX;
        float circleCenterY = height / 2;

        if (isLeftPointer) {
            connectorCenterX = circleRadius;
            canvas.drawRect(
                    connectorCenterX - stemWidth / 2,
                    0,
                    connectorCenterX + stemWidth / 2,
                    height,
                    paint
            );
            canvas.drawCircle(connectorCenterX, circleCenterY, circleRadius, paint);
        } else {
            connectorCenterX = width - circleRadius;
            float stemLeft = connectorCenterX - stemWidth / 2;
            canvas.drawRect(
                    stemLeft,
                    0,
                    stemLeft + stemWidth,
                    height,
                    paint
            );
            canvas.drawCircle(connectorCenterX, circleCenterY, circleRadius, paint);
        }

        return bitmap;
    }

    // ---- Touch handling ----
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drop input events while animation is running or video not loaded.
        if (animating || !videoLoaded || !layoutReady) {
            // Returns false, so the event is not consumed, until video info is loaded, the layout
            // is built and no settle animation is running; otherwise every event is consumed, even
            // an ACTION_DOWN that hits nothing.
            return false;
        }


        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw coordinates are compared with each view's global visible rect in the hit
                // tests below.
                float x = ev.getRawX();
                float y = ev.getRawY();

                Rect leftRect = new Rect();
                Rect rightRect = new Rect();
                leftPointer.getGlobalVisibleRect(leftRect);
                rightPointer.getGlobalVisibleRect(rightRect);
                // When the handles overlap near the end, prefer the left handle.
                if ((leftRect.right > rightRect.left) && ((startTime - originStartTime) > 2 * duration / 3)) {
                    if (isTouchPointInView(leftPointer, x, y, true)) {
                        touchDownX = x;
                        touchTarget = DRAG_LEFT;
                        break;
                    }
                    if (isTouchPointInView(rightPointer, x, y, true)) {
                        touchDownX = x;
                        touchTarget = DRAG_RIGHT;
                        break;
                    }
                }
                // Handles are hit-tested with a square zone as wide as their visible height. The
                // cover uses its real rect and is tried only when neither handle matches.
                if (isTouchPointInView(rightPointer, x, y, true)) {
                    touchDownX = x;
                    touchTarget = DRAG_RIGHT;
                } else if (isTouchPointInView(leftPointer, x, y, true)) {
                    touchDownX = x;
                    touchTarget = DRAG_LEFT;
                } else if (isTouchPointInView(coverLayout, x, y, false)) {
                    touchDownX = x;
                    touchTarget = DRAG_COVER;
                } else {
                    touchDownX = NO_TOUCH;
                    touchTarget = NO_TOUCH;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchTarget == NO_TOUCH) {
                    break;
                }
                if (dragging) {
                    // Update the left or right X position.
                    trackTouchEvent(ev);
                } else {
                    // Have we moved beyond the touch slop of the initial touch point?
                    if (Math.abs(ev.getRawX() - touchDownX) > touchSlop) {
                        // Starts tracking, applies this first move, then asks ancestors not to
                        // intercept, so a scrolling parent cannot take over the drag.
                        onTrackingStart();
                        trackTouchEvent(ev);
                        disallowParentIntercept();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                Log.d("SPA", "ACTION_UP");
                if (touchTarget == NO_TOUCH) break;
                if (dragging) {
                    trackTouchEvent(ev);
                    onTrackingStop();
                    touchDownX = NO_TOUCH;
                } else {
                    // A tap that never passed the slop still runs the whole start, track and stop
                    // cycle, so the hit handle or cover is settled and the interval is reported.
                    onTrackingStart();
                    trackTouchEvent(ev);
                    onTrackingStop();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                Log.d("SPA", "ACTION_CANCEL");
                if (touchTarget == NO_TOUCH) break;
                if (dragging) {
                    // Cancel skips the last move and goes straight to settling the current
                    // positions.
                    onTrackingStop();
                    touchDownX = NO_TOUCH;
                }
                break;
            }
        }
        return true;
    }

    protected boolean isMiddleEnabled() {
        // Hook for subclasses to decide whether the cover may be dragged; by default it returns
        // the setNeadMiddle flag.
        return middleEnabled;
    }

    /**
     * Update the position of the dragged handle or cover.
     *
     * @param ev Motion event.
     */
    private void trackTouchEvent(MotionEvent ev) {
        // Moves the touched view by the step since the last event. Past a limit the step is damped
        // by exp(overshoot / resistance) and dropped once it falls to 0.8px or less. Example:
        // resistance 32, paddingLeft 0 and a left margin that would reach -16 give a factor of
        // exp(-0.5), so a -10px step moves about 6px.
        final float x = ev.getRawX();
        float dx = x - touchDownX;
        LogUtils.logDebug("trackTouchEvent ==> " + Math.round(dx));
        // Sub-pixel steps return before touchDownX is updated, so they add up until they reach a
        // whole pixel; steps dropped by the damping below do update it and are lost.
        if (Math.abs(dx) < 1) {
            return;
        }
        switch (touchTarget) {
            case DRAG_LEFT: {
                // The left handle's position lives in its leftMargin, and setLayoutParams makes
                // the next layout pass apply it.
                FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) leftPointer.getLayoutParams();
                int potentialLeft = leftParams.leftMargin;

                float newPosition = potentialLeft + dx;
                if (dx < 0) {   // Drag leftwards
                    if (newPosition < paddingLeft ) {     // Consider resistance
                        double factor = Math.exp(newPosition / (float) resistance);
                        dx = (float) (dx * factor);
                        if (Math.abs(dx) <= 0.8) {
                            break;
                        }
                    }
                } else {        // Drag rightwards
                    // The rightward limit is the right handle's right edge minus minDistancePx,
                    // which keeps the minimum interval.
                    if (newPosition > rightPointer.getRight() - minDistancePx ) {  //Consider resistance
                        double factor = Math.exp((rightPointer.getRight() - minDistancePx - newPosition) / (float) resistance);
                        dx = (float) (dx * factor);
                        if (Math.abs(dx) <= 0.8) {
                            break;
                        }
                    }
                }
                LogUtils.logDebug("trackTouchEvent ==> " + Math.round(dx));
                //Left View
                int offset = Math.round(dx);
                leftParams.leftMargin += offset;
                leftPointer.setLayoutParams(leftParams);

                // Only move the cover while both handle margins fit in the available width.
                int right = 0;
                // Sum of the handles' outer margins, which is the width outside the selection; the
                // cover and left mask follow the handle only while this fits in availableWidth.
                right = right + leftParams.leftMargin + ((FrameLayout.LayoutParams) rightPointer.getLayoutParams()).rightMargin;
                if (right <= availableWidth) {
                    FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) coverLayout.getLayoutParams();
                    parms.leftMargin = leftParams.leftMargin + sideMargin;
                    // Clamps the cover's left margin so its width never drops below zero.
                    if (parms.leftMargin >= (availableWidth - parms.rightMargin)) {
                        parms.leftMargin = availableWidth - parms.rightMargin;
                    }
                    coverLayout.setLayoutParams(parms);
                    LogUtils.logDebug("mFramesCover_parms  ==> " + parms.leftMargin + "  " + parms.rightMargin + "   " + availableWidth);

                    FrameLayout.LayoutParams maskLeftParams = (FrameLayout.LayoutParams) leftMask.getLayoutParams();
                    maskLeftParams.width = leftParams.leftMargin;
                    leftMask.setLayoutParams(maskLeftParams);
                }

                // Passes the new leftMargin as the position for the start-time conversion.
                updateTimeFromDrag(touchTarget, dx, leftParams.leftMargin);
                break;
            }
            case DRAG_COVER: {
                if (!isMiddleEnabled()) {
                    break;
                }
                // Cover drags are damped against the edge they are pushed toward: the left handle
                // against paddingLeft, or the right handle against the content's right edge.
                if (dx < 0) {//Push left
                    //Old left position-> Consider resistance
                    float oldLeft = leftPointer.getLeft();
                    float potentialLeft = oldLeft + dx;
                    if (potentialLeft < paddingLeft) {
                        double factor = Math.exp(potentialLeft / (float) resistance);
                        dx = (float) (dx * factor);
                        if (Math.abs(dx) <= 0.8) {
                            break;
                        }
                    }
                    // Times are updated with the damped step before the views move, using the
                    // leading edge's new position.
                    updateTimeFromDrag(touchTarget, dx, oldLeft + dx);
                } else {//Push right
                    //Right post-> Consider resistance
                    float oldRight = rightPointer.getRight();
                    float potentialRight = oldRight + dx;
                    if (potentialRight > (paddingLeft + availableWidth)) {
                        double factor = Math.exp((paddingLeft + availableWidth - potentialRight) / (float) resistance);
                        dx = (float) (dx * factor);
                        if (Math.abs(dx) <= 0.8) {
                            break;
                        }
                    }
                    updateTimeFromDrag(touchTarget, dx, oldRight + dx);
                }
                // Both handles, the cover and the masks shift by the same rounded offset, so the
                // selection width does not change.
                int offset = Math.round(dx);

                FrameLayout.LayoutParams lLeft = (FrameLayout.LayoutParams) leftPointer.getLayoutParams();//Left
                lLeft.leftMargin += offset;
                leftPointer.setLayoutParams(lLeft);
                FrameLayout.LayoutParams lRight = (FrameLayout.LayoutParams) rightPointer.getLayoutParams();//Right
                lRight.rightMargin -= offset;
                rightPointer.setLayoutParams(lRight);

                FrameLayout.LayoutParams mLeft = (FrameLayout.LayoutParams) coverLayout.getLayoutParams();//Cover
                mLeft.leftMargin += offset;
                mLeft.rightMargin -= offset;
                coverLayout.setLayoutParams(mLeft);

                // Mask widths are the cover's margins minus the sideMargin inset the cover
                // carries.
                int coverLeft = mLeft.leftMargin - sideMargin;
                int coverRight = mLeft.rightMargin - sideMargin;
                FrameLayout.LayoutParams mLeftLeft = (FrameLayout.LayoutParams) leftMask.getLayoutParams();//Left
                mLeftLeft.width = coverLeft;
                leftMask.setLayoutParams(mLeftLeft);

                FrameLayout.LayoutParams mRightRight = (FrameLayout.LayoutParams) rightMask.getLayoutParams();//Right
                mRightRight.width = coverRight;
                rightMask.setLayoutParams(mRightRight);

                break;
            }
            case DRAG_RIGHT: {
                // getRight() is the right handle's outer edge, and both the limits and the time
                // conversion work on it.
                int oldRight = rightPointer.getRight();
                float potentialRight = oldRight + dx;
                if (dx < 0) {
                    if (potentialRight < leftPointer.getLeft() + minDistancePx) {
                        double factor = Math.exp((potentialRight - leftPointer.getLeft() - minDistancePx) / (float) resistance);
                        dx = (float) (dx * factor);
                        if (Math.abs(dx) <= 0.8) {
                            break;
                        }
                    }
                } else {
                    if (potentialRight > (paddingLeft + availableWidth)) {     // Consider resistance
                        double factor = Math.exp(((paddingLeft + availableWidth) - potentialRight) / (float) resistance);
                        dx = (float) (dx * factor);
                        if (Math.abs(dx) <= 0.8) {
                            break;
                        }
                    }
                }

                //从右侧位置开始
                int offset = Math.round(dx);
                // The right handle is stored as its distance from the content's right edge.
                // Example: paddingLeft 20, availableWidth 960, an old right edge of 900 and a 30px
                // step give newRight 930 and rightMargin 50.
                int newRight = oldRight + offset;
                int newRightOffset = (paddingLeft + availableWidth) - newRight;
                FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) rightPointer.getLayoutParams();
                rightParams.rightMargin = newRightOffset;
                rightPointer.setLayoutParams(rightParams);

                // Only move the cover while both handle margins fit in the available width.
                int left = 0;
                left = left + newRightOffset + ((FrameLayout.LayoutParams) leftPointer.getLayoutParams()).leftMargin;
                if (left <= availableWidth) {
                    FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) coverLayout.getLayoutParams();
                    parms.rightMargin = newRightOffset + sideMargin;
                    // Clamps the cover's right margin so its width never drops below zero.
                    if (parms.leftMargin >= (availableWidth - parms.rightMargin)) {
                        parms.rightMargin = availableWidth - parms.leftMargin;
                    }
                    coverLayout.setLayoutParams(parms);

                    FrameLayout.LayoutParams maskRightParams = (FrameLayout.LayoutParams) rightMask.getLayoutParams();
                    maskRightParams.width = newRightOffset;
                    rightMask.setLayoutParams(maskRightParams);
                }

                // Unlike the left case, the absolute right edge is passed as the position.
                updateTimeFromDrag(touchTarget, dx, newRight);
                break;
            }
        }
        touchDownX = x;
    }

    private void dispatchRelease(int position) {
        // Routes the release to the matching settle method. A cover release does nothing while the
        // cover is locked, so no final interval is reported then.
        switch (position) {
            case DRAG_LEFT:
                settleLeft();
                break;
            case DRAG_COVER: {
                if (!isMiddleEnabled()) {
                    break;
                }
                settleCover();
                break;
            }
            case DRAG_RIGHT:
                settleRight();
                break;
        }
    }

    private void settleLeft() {
        // Moves the released left handle back within bounds: right to paddingLeft if it passed the
        // left edge, or left until it is minDistancePx from the right handle if it came too close.
        // Example: a right handle at 500, minDistancePx 100, sideMargin 0 and the left handle at
        // 430 give a 30px animation to 400.
        final int leftLeft = leftPointer.getLeft();
        int animLen = 0;
        boolean isOverstep = false;
        boolean doSnap = false;
        // Example: paddingLeft 20 and a handle at 5 give a 15px animation to the right.
        if (leftLeft < paddingLeft) {
            animLen = paddingLeft - leftLeft;
        }
        //Push right
        if (leftLeft > rightPointer.getRight() - minDistancePx - sideMargin * 2) {
            isOverstep = true;
            if (cutLeftRight){
                animLen = leftLeft - (rightPointer.getRight() - minDistancePx)+sideMargin*2;
            }else{
                animLen = leftLeft - (rightPointer.getRight() - minDistancePx);
            }

            // With snapping, no corrective animation runs; the handle is placed at the minimum
            // distance, and both handles then animate to the bar ends.
            if (snapToEdge) {
                doSnap = true;
                animLen = 0;
            }
        }
        // When there is nothing to animate, the interval is reported at once, or, with snapping,
        // resetToBothSides runs and reports it when done.
        if (animLen <= 0) {
            if (snapToEdge) {
                if (doSnap) {
                    leftPointer.layout(rightPointer.getRight() - minDistancePx, leftPointer.getTop(),
                            rightPointer.getRight() - minDistancePx + leftPointer.getMeasuredWidth(), leftPointer.getBottom());
                }

                resetToBothSides();
            } else {
                notifyFinalInterval();
            }
            return;
        }
        // Blocks touch input until onAnimationEnd clears it.
        animating = true;
        final boolean overRight = isOverstep;
        final int _leftLeft = leftLeft;
        ValueAnimator anim = ValueAnimator.ofInt(0, animLen);
        anim.setDuration(250);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int off = (Integer) animation.getAnimatedValue();//There is an offset value
                int x;
                if (overRight) {
                    x = _leftLeft - off;
                } else {
                    x = _leftLeft + off;
                }

                // layout() moves the view without changing its LayoutParams; the final report
                // calls saveLayoutMargins so that later layout passes keep the new position.
                leftPointer.layout(x, leftPointer.getTop(),
                        x + leftPointer.getMeasuredWidth(), leftPointer.getBottom());


                coverLayout.layout(x + sideMargin, coverLayout.getTop(),
                        rightPointer.getRight() - sideMargin, coverLayout.getBottom());
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (snapToEdge && overRight) {
                    int diff = _leftLeft - paddingLeft;
                    commitInterval(diff < 0 ? _leftLeft - paddingLeft : 0, 0);
                } else {
                    notifyFinalInterval();
                }
            }
        });
        anim.start();
    }

    private void settleRight() {
        // Mirror of settleLeft for the right handle's outer edge: it is pulled back left if it
        // passed the content's right edge, or pushed right to minDistancePx from the left handle.
        // Example: a left handle at 100, minDistancePx 100 and a right edge at 150 give a 50px
        // animation to 200.
        final int rightLeft = rightPointer.getRight();
        int animLen = 0;
        boolean isOverstep = false;
        boolean doSnap = false;
        if (rightLeft > paddingLeft + availableWidth) {
            animLen = rightLeft - (paddingLeft + availableWidth);
            isOverstep = true;
        }
        // Checked second, so a too-short interval overrides an overshoot past the right edge.
        if (rightLeft < leftPointer.getLeft() + minDistancePx + sideMargin * 2) {
            isOverstep = false;
            if (cutLeftRight){
                animLen = leftPointer.getLeft() + minDistancePx - rightLeft+sideMargin*2;
            }else{
                animLen = leftPointer.getLeft() + minDistancePx - rightLeft;
            }
            if (snapToEdge) {
                doSnap = true;
                animLen = 0;
            }
        }
        if (animLen <= 0) {
            if (snapToEdge) {
                if (doSnap) {
                    rightPointer.layout(leftPointer.getLeft() + minDistancePx - rightPointer.getMeasuredWidth(), rightPointer.getTop(),
                            leftPointer.getLeft() + minDistancePx, rightPointer.getBottom());
                }

                resetToBothSides();
            } else {
                notifyFinalInterval();
            }
            return;
        }
        animating = true;
        final boolean awayFromLeft = isOverstep;

        final int _rightLeft = rightLeft;
        ValueAnimator anim = ValueAnimator.ofInt(0, animLen);
        anim.setDuration(250);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int off = (Integer) animation.getAnimatedValue();
                int x;
                if (awayFromLeft) {
                    x = _rightLeft - off;
                } else {
                    x = _rightLeft + off;
                }
                rightPointer.layout(x - rightPointer.getMeasuredWidth(), rightPointer.getTop(), x,
                        rightPointer.getBottom());

                coverLayout.layout(leftPointer.getLeft() + sideMargin, coverLayout.getTop(),
                        x - sideMargin, coverLayout.getBottom());
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (snapToEdge && (awayFromLeft == false)) {
                    commitInterval(0, 0);
                } else {
                    notifyFinalInterval();
                }
            }
        });
        anim.start();
    }

    private void settleCover() {
        // Shifts the whole selection back inside the content area: right by the left handle's
        // overshoot past paddingLeft, or left by the right handle's overshoot past the right edge,
        // with the right case winning if both hold.
        final int leftLeft = leftPointer.getLeft();
        int animLen = 0;
        boolean isOverstep = false;
        if (leftLeft < paddingLeft) {
            animLen = paddingLeft - leftLeft;
        }
        final int rightLeft = rightPointer.getRight();
        if (rightLeft > paddingLeft + availableWidth) {
            animLen = rightLeft - (paddingLeft + availableWidth);
            isOverstep = true;
        }
        final boolean overRight = isOverstep;
        if (animLen <= 0) {
            notifyFinalInterval();
            return;
        }
        animating = true;
        final int _leftLeft = leftLeft;
        final int _rightLeft = rightLeft;
        ValueAnimator anim = ValueAnimator.ofInt(0, animLen);
        anim.setDuration(250);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int off = (Integer) animation.getAnimatedValue();
                if (overRight) {
                    off = 0 - off;
                }
                //handle the left
                leftPointer.layout(_leftLeft + off, leftPointer.getTop(),
                        _leftLeft + off + leftPointer.getMeasuredWidth(), leftPointer.getBottom());

                //Right handle
                rightPointer.layout(_rightLeft + off - rightPointer.getMeasuredWidth(), rightPointer.getTop(),
                        _rightLeft + off, rightPointer.getBottom());


                coverLayout.layout(_leftLeft + off + sideMargin, coverLayout.getTop(),
                        _rightLeft + off - sideMargin, coverLayout.getBottom());

                // The masks are laid out again too, because here the cover moved as a whole and
                // both outside areas change.
                leftMask.layout(sideMargin, leftMask.getTop(),
                        _leftLeft + off + sideMargin, leftMask.getBottom());

                rightMask.layout(_rightLeft + off - sideMargin, rightMask.getTop(),
                        BaseThumbView.this.getWidth() - sideMargin, rightMask.getBottom());
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                notifyFinalInterval();
            }
        });
        anim.start();
    }

    private void resetToBothSides() {
        // Animates each handle that is not already at its end of the content area out to that end,
        // then commits the full range. Example: originLeft 40 at fraction 0.5 puts the left handle
        // at paddingLeft + 20. If both offsets are already zero, the interval is reported
        // immediately instead.
        final int originLeft = leftPointer.getLeft() - paddingLeft;
        final int orightRight = availableWidth - rightPointer.getRight() + paddingLeft;
        Log.d(TAG, "resetToBothSides: originLeft=" + originLeft + ", orightRight=" + orightRight);

        if ((originLeft == 0) && (orightRight == 0)) {
            notifyFinalInterval();
            return;
        }

        animating = true;

        final int _originLeft = originLeft;
        final int _orightRight = orightRight;
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(250);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();

                // Handle the left.
                if (_originLeft != 0) {
                    // Animates the left handle from its offset to the content's left edge and the
                    // right handle to the content's right edge.
                    int x = paddingLeft + Math.round((1 - fraction) * _originLeft);
                    leftPointer.layout(x, leftPointer.getTop(),
                            x + leftPointer.getMeasuredWidth(), leftPointer.getBottom());
                }

                // Handle the right.
                if (_orightRight != 0) {
                    int x = paddingLeft + availableWidth - Math.round((1 - fraction) * _orightRight);
                    rightPointer.layout(x - rightPointer.getMeasuredWidth(), rightPointer.getTop(), x,
                            rightPointer.getBottom());
                }

                // The cover follows the handles' current edges on every frame.
                coverLayout.layout(leftPointer.getLeft(), coverLayout.getTop(),
                        rightPointer.getRight(), coverLayout.getBottom());
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // The handles now sit at both edges, so the full range is committed.
                commitInterval(0, 0);
            }
        });
        anim.start();
    }

    private void disallowParentIntercept() {
        // Keeps ancestors such as scrolling containers from intercepting the rest of this gesture.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    // ---- Callbacks and utility ----
    void onTrackingStart() {
        // Cover drags send no onSeekStart, though they still send onSeeking and onSeekEnd.
        dragging = true;
        if (videoLoaded && seekListener != null) {
            if (touchTarget == DRAG_COVER) {
                return;
            }
            seekListener.onSeekStart();
        }
    }

    void onTrackingStop() {
        // Settling works from the target passed in, so touchTarget can be cleared right after.
        dragging = false;
        dispatchRelease(touchTarget);
        touchTarget = NO_TOUCH;
    }

    void notifyFinalInterval() {
        // Posted to the view's message queue, so it runs later on the UI thread. The start uses
        // integer division and the end is rounded, both from the handles' outer edges, and both
        // are then clamped to originStartTime and maxTime. Example: duration 10000, availableWidth
        // 1000, paddingLeft and sideMargin 0, and handles at 250 and 750 give a start of 2500 and
        // an end of 7505.
        post(new Runnable() {
            @Override
            public void run() {
                startTime = originStartTime + (duration * (leftPointer.getLeft() - paddingLeft)) / (availableWidth - sideMargin * 2);
                endTime = originStartTime + Math.round((duration * (rightPointer.getRight() - paddingLeft + 0.5 - sideMargin * 2)) / (availableWidth - 2 * sideMargin));

                if (endTime > maxTime) endTime = maxTime;
                if (startTime < originStartTime) startTime = originStartTime;

                Log.d(TAG, "final: start time=" + startTime
                        + ", end time=" + endTime
                        + ", mDuration=" + duration
                        + ", toLeft=" + rightPointer.getRight()
                        + ", mPaddingLeft=" + paddingLeft
                        + ", mAvailableWidth=" + availableWidth);

                // Copies the layout() positions into margins so the next layout pass does not undo
                // the settle.
                saveLayoutMargins();

                setLeftTime(TimeUtils.formatDurationHms(startTime));
                setRightTime(TimeUtils.formatDurationHms(endTime));

                if (videoLoaded && (seekListener != null)) {
                    // onSeekEnd is skipped when the cover is locked and was the target.
                    if (!isMiddleEnabled() && (touchTarget == DRAG_COVER)) {
                        return;
                    }
                    seekListener.onSeekEnd();
                }
            }
        });
    }

    /**
     * Notifies the status callback once playback reaches the end of the cut interval.
     */
    public void checkPlaybackEnd(long start, long end, int time) {
        // Calls onPlayEnd when start has reached the cut end time and a callback is set; it does
        // not check videoLoaded.
        if (start >= endTime && statusCallback != null) {
            statusCallback.onPlayEnd();
        }
    }

    void commitInterval(int orgLeft, int orgRight) {
        // Converts pixel distances from the content's two ends into times over the full
        // availableWidth, without the sideMargin correction used elsewhere, then saves margins
        // and, when loaded, updates the labels, calls onCutRangeChanged (its only caller) and
        // onSeekEnd. Example: 0 and 0 with width 1000 and duration 10000 give an end of origin +
        // 10005, which the maxTime clamp brings back to origin + 10000.
        startTime = originStartTime + (duration * orgLeft) / availableWidth;
        endTime = originStartTime + Math.round((duration * (availableWidth - orgRight + 0.5)) / availableWidth);
        if (endTime > maxTime) endTime = maxTime;

        Log.d(TAG, "final2: start time=" + startTime
                + ", end time=" + endTime
                + ", mDuration=" + duration
                + ", toLeft=" + rightPointer.getRight()
                + ", mPaddingLeft=" + paddingLeft
                + ", mAvailableWidth=" + availableWidth);

        saveLayoutMargins();

        if (videoLoaded) {
            setLeftTime(TimeUtils.formatDurationHms(startTime));
            setRightTime(TimeUtils.formatDurationHms(endTime));

            onCutRangeChanged(startTime, endTime);

            if (seekListener != null) {
                seekListener.onSeekEnd();
            }
        }
    }

    synchronized void updateTimeFromDrag(int which, float dx, float to) {//left，middle，right，dragValue，location
        // Live time update during a drag, reported through onSeeking. Steps under 1.5px are
        // ignored, so moves of 1 to 1.5px in trackTouchEvent shift the view without changing the
        // times; updateDragFromLayout passes 2 to get past this check.
        if (Math.abs(dx) < 1.5f) {
            return;
        }
        long pos = 0;//Pass position
        switch (which) {
            case DRAG_LEFT: {// Calculation of start time.
                // Example: to 300, paddingLeft 0, availableWidth 1000, sideMargin 0 and duration
                // 10000 give a startTime of originStartTime + 3000.
                to = to - paddingLeft;
                if (to < 0) {
                    to = 0;
                }
                startTime = originStartTime + Math.round((to * duration) / (availableWidth - 2 * sideMargin));
                pos = startTime;
                setLeftTime(TimeUtils.formatDurationHms(startTime));
                break;
            }
            case DRAG_COVER: {
                if (!isMiddleEnabled()) {
                    break;
                }
                // The pixel step becomes a time step over the full width and is clamped so the
                // interval stays between originStartTime and maxTime. Example: duration 10000,
                // availableWidth 1000 and dx 20 give 200ms, cut to 100 when endTime is 100 below
                // maxTime. The reported position is the end time when moving right and the start
                // time otherwise.
                long offTime = Math.round((duration * dx) / availableWidth);
                boolean right;
                if (offTime > 0) {
                    if (endTime + offTime > maxTime) {
                        offTime = maxTime - endTime;
                    }
                    right = false;
                } else {
                    if (startTime + offTime < originStartTime) {
                        offTime = originStartTime - startTime;
                    }
                    right = true;
                }
                // A step clamped to zero returns without reporting anything.
                if (offTime == 0) {
                    return;
                }
                endTime = endTime + offTime;
                startTime = startTime + offTime;
                if (right == false) {
                    pos = endTime;
                } else {
                    pos = startTime;
                }

                setLeftTime(TimeUtils.formatDurationHms(startTime));
                setRightTime(TimeUtils.formatDurationHms(endTime));
                break;
            }
            case DRAG_RIGHT: {
                to = to - paddingLeft;
                if (to < 0) {
                    to = 0;
                }
                // Two sideMargins are removed from both the position and the width before scaling.
                endTime = originStartTime + Math.round((duration * (to - sideMargin * 2)) / (availableWidth - sideMargin * 2));
                pos = endTime;
                setRightTime(TimeUtils.formatDurationHms(endTime));
                LogUtils.logDebug("onUpdateTrackingTouch ==> " + endTime);
                break;
            }
        }
        if (videoLoaded && (seekListener != null)) {
            // The millisecond position is narrowed to int for the listener.
            seekListener.onSeeking((int) pos, which);
        }
    }

    private boolean isTouchPointInView(View view, float x, float y, boolean fullHeight) {
        // With fullHeight, the hit zone becomes a square as wide as the view's visible height,
        // centered on the view. Example: a rect from x 100 to 148 and y 0 to 64 is widened to x 92
        // to 156. The point is rounded before the containment test, and a null view never matches.
        if (view == null) return false;
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        if (fullHeight) {
            int height = rect.bottom - rect.top;
            int centerX = (rect.right + rect.left) / 2;
            rect.left = centerX - height / 2;
            rect.right = centerX + height / 2;
        }
        Log.d(TAG, "isTouchPointInView: Bounds=" + rect.toString() + ", x=" + x + ", y=" + y);
        return rect.contains(Math.round(x), Math.round(y));
    }

    public void setLeftTime(String text) {
        // Does nothing when the time labels are disabled.
        if (showTimeText && (leftTimeView != null)) {
            leftTimeView.setText(text);
        }
    }

    public void setRightTime(String text) {
        if (showTimeText && (rightTimeView != null)) {
            rightTimeView.setText(text);
        }
    }

    private void startIndicatorAnim(long startTime) {
        // Runs the indicator linearly from the given time to the cut end over endTime minus that
        // time in milliseconds, so it moves at playback speed, and stops one indicator width short
        // of the end; the parameter shadows the startTime field. Example: origin 0, duration
        // 10000, availableWidth 1000, paddingLeft 0, density 2: going from 2000 to 8000 moves the
        // margin from 200 to 796 over 6000ms.
        if (indicatorView.getVisibility() != View.VISIBLE) {
            indicatorView.setVisibility(View.VISIBLE);
        }
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
        int startMargin = timeToPx(startTime - originStartTime);
        int endMargin = timeToPx(this.endTime - originStartTime) - dpToPx(2f);
        Log.d(TAG, "indicatorAnim: startMargin=" + startMargin
                + ", endMargin=" + endMargin
                + ", mStartTime=" + startTime
                + ", mEndTime=" + this.endTime
                + ", mOriginStartTime=" + originStartTime);
        indicatorAnimator = ValueAnimator.ofInt(startMargin, endMargin);
        indicatorAnimator.setDuration(this.endTime - startTime);
        indicatorAnimator.setInterpolator(new LinearInterpolator());
        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.leftMargin = (Integer) animation.getAnimatedValue();
                indicatorView.setLayoutParams(lp);
            }
        });
        indicatorAnimator.start();
    }

    /**
     * Set the progress time
     */
    public void setIndicatorProgress(long position) {
        // Restarts the indicator from position; a position at or past endTime leaves it stopped
        // where it was. clearAnimation only affects view animations, so the ValueAnimator is
        // cancelled separately. Does nothing before generateCoverView has created the indicator.
        if (indicatorView == null) {
            return;
        }
        indicatorView.clearAnimation();
        if ((indicatorAnimator != null) && indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
        if (position < endTime) {

            startIndicatorAnim(position);
        }
    }

    /**
     * Hide the progress view
     */
    public void hideIndicator() {
        // Unlike setIndicatorProgress, this needs the indicator to exist, so it must not be called
        // before generateCoverView has run.
        if (indicatorView.getVisibility() == View.VISIBLE) {
            indicatorView.setVisibility(INVISIBLE);
        }
        indicatorView.clearAnimation();
        if ((indicatorAnimator != null) && indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
    }

    /**
     * Hide the progress view
     */
    public void hideIndicatorNow() {
        // Same steps as hideIndicator.
        if (indicatorView.getVisibility() == View.VISIBLE) {
            indicatorView.setVisibility(INVISIBLE);
        }
        indicatorView.clearAnimation();
        if ((indicatorAnimator != null) && indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
    }

    /**
     * Set the cutting interval
     *
     * @param start milliseconds, 0 allowed.
     * @param end   milliseconds, greater than 0.
     */
    public void setInterval(long start, long end) {
        // Calls made before setVideoInfo are dropped and not remembered.
        if (!videoLoaded) {
            return;
        }
        // The request is remembered even before the handles exist. generateCoverView replays it
        // once the layout is built, provided a start was given and the end is positive.
        cutStart = start;
        cutEnd = end;

        if ((leftPointer == null) || (rightPointer == null) || (coverLayout == null)) {
            return;
        }
        // The times are stored even when duration is zero, although the handles are not moved.
        startTime = start;
        endTime = end;
        if (duration == 0) {
            return;
        }

        //Calculate the offset
        int offset = Math.round(((start - originStartTime) * (availableWidth - sideMargin * 2)) / duration);
        int offset2 = Math.round(((end - originStartTime) * (availableWidth - sideMargin * 2)) / duration + sideMargin * 2);

        leftPointer.layout(offset, leftPointer.getTop(),
                offset + leftPointer.getMeasuredWidth(), leftPointer.getBottom());
        rightPointer.layout(offset2 - rightPointer.getMeasuredWidth(), rightPointer.getTop(),
                offset2, rightPointer.getBottom());

        coverLayout.layout(offset, coverLayout.getTop(),
                offset2, coverLayout.getBottom());

        setLeftTime(TimeUtils.formatDurationHms(startTime));
        setRightTime(TimeUtils.formatDurationHms(endTime));

        LogUtils.logDebug("setInterval ==> " + hashCode() + "   " + offset + "   " + offset2 + "   " + rightPointer.getRight());
        // Copies the new positions into margins so they survive the next layout pass.
        saveLayoutMargins();
    }

    public void updateDragFromLayout() {
        // Recomputes both times from the current left margin and right edge; each of the two
        // updates reports through onSeeking when a listener is set.
        int leftPos = ((FrameLayout.LayoutParams) leftPointer.getLayoutParams()).leftMargin;
        updateTimeFromDrag(DRAG_LEFT, 2f, leftPos);

        int rightPos = rightPointer.getRight();
        updateTimeFromDrag(DRAG_RIGHT, 2f, rightPos);
    }

    /**
     * Receives an interval committed by commitInterval, and only when video info is loaded.
     */
    protected abstract void onCutRangeChanged(long startTime, long endTime);

    /*
     * Initialize video-related data.
     * @param startTime: start time, milliseconds.
     * @param endTime: end time, milliseconds.
     */
    protected void setVideoInfo(long startTime, long endTime) {
        // Defines the bar's time axis: the given start becomes originStartTime and the end becomes
        // maxTime. Call it before setInterval and before touches are expected.
        this.startTime = startTime;
        this.endTime = endTime;
        originStartTime = startTime;
        maxTime = endTime;
        duration = endTime - startTime;

        // Calculate the minimum preview length.
        int minPreTemp = (int)(duration/10000);
        if(minPreTemp == 0){
            minPreTemp = 1;
        }
        // The minimum distance is recomputed right after this. Before layout, availableWidth is 0,
        // so minDistancePx stays 0 until generateCoverView recomputes it.
        minSpanMs = 1000f * (float)minPreTemp;
        //Calculate the minimum length.
        updateMinDistance();
        Log.d(TAG, "setVideoInfo: video="
                + ", start=" + startTime
                + ", end=" + endTime
                + ", duration=" + duration
                + ", Min Distance=" + minDistancePx);
        setLeftTime(TimeUtils.formatDurationHms(this.startTime));
        setRightTime(TimeUtils.formatDurationHms(this.endTime));

        // Set last, so touches and setInterval stay ignored until the axis is complete.
        videoLoaded = true;
    }

    /**
     * Update the minimum distance
     */
    protected void updateMinDistance() {
        // A video no longer than the minimum span forces the handles a full width apart. Example:
        // availableWidth 1000, minSpanMs 4000 and duration 45000 give round(88.9) = 89px.
        if (duration <= minSpanMs) {
            minDistancePx = availableWidth;
        } else {
            minDistancePx = Math.round(availableWidth * minSpanMs / duration);
        }
    }

    /**
     * @param listener Seek callback.
     */
    public void setOnVideoSeekListener(OnVideoSeekListener listener) {
        seekListener = listener;
    }

    /**
     * @param statusCallback End callback.
     */
    public void setVideoStatusCallback(VideoStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    /**
     * Reset view state.
     */
    public void reset() {
        // Returns the view to its empty state and clears videoLoaded, so touches and setInterval
        // are ignored until setVideoInfo runs again. The label views always exist here, since
        // setupViews creates them in the constructor.
        leftTimeView.setText("");
        rightTimeView.setText("");

        if (indicatorView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
            lp.leftMargin = 0;
            indicatorView.setLayoutParams(lp);
            indicatorView.setVisibility(INVISIBLE);
        }

        if (leftPointer != null) {
            leftPointer.layout(0, leftPointer.getTop(), leftPointer.getMeasuredWidth(), leftPointer.getBottom());
            FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) leftPointer.getLayoutParams();
            ll.leftMargin = 0;
            leftPointer.setLayoutParams(ll);
        }
        if (rightPointer != null) {
            // The right handle is placed for now starting at the content's right edge; its zero
            // rightMargin puts it back against the right edge on the next layout pass.
            rightPointer.layout(paddingLeft + availableWidth, rightPointer.getTop(),
                    paddingLeft + availableWidth + rightPointer.getMeasuredWidth(), rightPointer.getBottom());

            FrameLayout.LayoutParams rr = (FrameLayout.LayoutParams) rightPointer.getLayoutParams();
            rr.rightMargin = 0;
            rightPointer.setLayoutParams(rr);
        }
        if (coverLayout != null) {
            // rightPointer is created in the same generateCoverView pass as coverLayout, so it
            // exists whenever the cover does.
            coverLayout.layout(0, coverLayout.getTop(),
                    rightPointer.getRight(), coverLayout.getBottom());
            FrameLayout.LayoutParams mLeft = (FrameLayout.LayoutParams) coverLayout.getLayoutParams();
            mLeft.leftMargin = sideMargin;
            mLeft.rightMargin = sideMargin;
            coverLayout.setLayoutParams(mLeft);
        }
        if (leftMask != null) {
            FrameLayout.LayoutParams lm = (FrameLayout.LayoutParams) leftMask.getLayoutParams();
            lm.width = 0;
            leftMask.setLayoutParams(lm);
        }
        if (rightMask != null) {
            FrameLayout.LayoutParams rm = (FrameLayout.LayoutParams) rightMask.getLayoutParams();
            rm.width = 0;
            rightMask.setLayoutParams(rm);
        }

        startTime = 0;
        endTime = 0;
        originStartTime = 0;
        maxTime = 0;
        duration = 0;
        minDistancePx = 0;
        videoLoaded = false;
    }

    public long[] getCutInterval() {
        // Returns a new two-element array holding startTime and endTime in milliseconds on each
        // call.
        return new long[]{this.startTime, this.endTime};
    }

    private void saveLayoutMargins() {
        // Turns the positions set by layout() into LayoutParams so the next layout pass reproduces
        // them: the left handle's left edge becomes its leftMargin, the right handle's distance
        // from the content's right edge becomes its rightMargin, the cover gets both plus
        // sideMargin, and the masks take the outside widths.
        if (leftPointer != null) {
            FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) leftPointer.getLayoutParams();
            ll.leftMargin = Math.abs(leftPointer.getLeft());
            leftPointer.setLayoutParams(ll);
        }
        if (rightPointer != null) {
            FrameLayout.LayoutParams rr = (FrameLayout.LayoutParams) rightPointer.getLayoutParams();
            rr.rightMargin = (paddingLeft + availableWidth) - rightPointer.getRight();
            LogUtils.logDebug("saveLayout2Margin ==> " + hashCode() + "   " + rr.rightMargin + "    " + availableWidth + "   " + rightPointer.getRight());
            rightPointer.setLayoutParams(rr);
        }
        if (coverLayout != null) {
            FrameLayout.LayoutParams mLeft = (FrameLayout.LayoutParams) coverLayout.getLayoutParams();
            mLeft.leftMargin = leftPointer.getLeft() + sideMargin;
            mLeft.rightMargin = (paddingLeft + availableWidth) - rightPointer.getRight() + sideMargin;
            coverLayout.setLayoutParams(mLeft);
        }
        if (leftMask != null) {
            FrameLayout.LayoutParams mLeftLeft = (FrameLayout.LayoutParams) leftMask.getLayoutParams();
            mLeftLeft.width = leftPointer.getLeft();
            leftMask.setLayoutParams(mLeftLeft);
        }
        if (rightMask != null) {
            FrameLayout.LayoutParams mRightRight = (FrameLayout.LayoutParams) rightMask.getLayoutParams();
            mRightRight.width = (paddingLeft + availableWidth)-rightPointer.getRight();
            rightMask.setLayoutParams(mRightRight);
        }
    }

    /**
     * Subclasses supply the view drawn under the bar; setupViews sizes it to barHeight across the
     * width.
     */
    protected abstract View getBackView();

    protected int getTimeTxtSize() {
        // Measured in dip units; setupViews applies it with COMPLEX_UNIT_DIP to both labels.
        return 12;
    }

    protected int dpToPx(float dp) {
        // Rounds to the nearest pixel. Example: 16dp at density 2.625 is 42px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    protected int timeToPx(long time) {
        // Maps a time offset from originStartTime to an x coordinate that includes paddingLeft,
        // using integer division. Example: 2500 with availableWidth 1000 and duration 10000 gives
        // 250 plus paddingLeft; a zero or negative duration gives 0.
        if (duration <= 0) {
            return 0;
        }
        return (int) (Math.floor(time * availableWidth / duration) + paddingLeft);
    }

    /**
     * onSeekStart comes from onTrackingStart for handle drags, onSeeking from every live time
     * update, and onSeekEnd from notifyFinalInterval and commitInterval.
     */
    public interface OnVideoSeekListener {

        void onSeekStart();

        /**
         * @param seekTime position
         * @param which 0 left, 1 middle, 2 right
         */
        void onSeeking(int seekTime, int which);

        void onSeekEnd();
    }

    /**
     * onPlayEnd is raised only by checkPlaybackEnd.
     */
    public interface VideoStatusCallback {

        void onPlayEnd();
    }

}
