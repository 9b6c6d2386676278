/*
 * Shows two horizontally scrolling strips of image frames while a pinch gesture is in progress,
 * and hides them the rest of the time. setTimeline stores the clip's time scale, duration and
 * playhead position, and updatePadding turns these into left and right padding for the strips.
 * scaleBegin shows and centres the strips, scale() slides them in opposite directions, and
 * scaleEnd hides them again. setTimeline should therefore come before scaleBegin. setBitmap puts
 * one shared bitmap into every item of both strips.
 */
package com.jalsator.VideoEdit.ui.widget.scale;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ScaleView2 extends FrameLayout {

    private int baseSizePx;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private PicAdapter picAdapter1;
    private PicAdapter picAdapter2;
    private HorizontalScrollView scrollView1;
    private HorizontalScrollView scrollView2;
    private Bitmap bitmap;
    /**
     * These are float accumulators for the horizontal scroll of scrollView1 and scrollView2. Small
     * per-step deltas add up here before being cut to int in scale().
     */
    private float scrollOffsetA;
    private float scrollOffsetB;


    public ScaleView2(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ScaleView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScaleView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every item shows the same image: the shared bitmap, or the launcher icon while it is null.
     * The item's string is never read.
     */
    class PicAdapter extends RvBaseAdapter<String> {

        PicAdapter(Context context, OnItemClickListener<String> listener) {
            super(context, listener);
        }

        @Override
        protected RvBaseHolder<String> createItemHolder(ViewGroup parent, int viewType) {
            return new RvBaseHolder<String>(createItemView(R.layout.item_pic, parent)) {
                ImageView imageView;

                @Override
                public void initViews() {
                    imageView = (ImageView) findView(R.id.ivImage);
                }

                @Override
                public void bindData(String s, RvBaseAdapter adapter, int position) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                    // Each item's width is set to this view's current height. Before the first
                    // layout that height is 0, so items bound then stay zero-width until they are
                    // rebound, for example by setBitmap's refresh.
                    params.width = ScaleView2.this.getHeight();
                    imageView.setLayoutParams(params);
                    if (bitmap == null) {
                        imageView.setImageResource(R.mipmap.ic_launcher);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            };
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_scale, this, true);
        baseSizePx = ResourceUtils.getDimensionPixelSize2(R.dimen.base40dp);

        screenWidth = ResourceUtils.getScreenWidth();

        scrollView1 = findViewById(R.id.nest1);
        scrollView2 = findViewById(R.id.nest2);

        recyclerView1 = findViewById(R.id.rv1);
        recyclerView2 = findViewById(R.id.rv2);
        recyclerView1.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView2.setNestedScrollingEnabled(false);
        picAdapter1 = new PicAdapter(context, null);
        picAdapter2 = new PicAdapter(context, null);

        recyclerView1.setAdapter(picAdapter1);
        recyclerView2.setAdapter(picAdapter2);

        // Ten empty-string placeholders per strip; only the item count matters, because bindData
        // ignores the data.
        List<String> datas1 = new ArrayList<>();
        List<String> datas2 = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            datas1.add("");
            datas2.add("");
        }
        picAdapter1.replaceAll(datas1);
        picAdapter2.replaceAll(datas2);
        // Consuming every touch stops the user from dragging the strip; it moves only through the
        // scrollTo calls in scaleBegin and scale.
        scrollView1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        scrollView2.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Both strips stay hidden until scaleBegin.
        scrollView1.setVisibility(GONE);
        scrollView2.setVisibility(GONE);
    }

    /**
     * 开始缩放
     */
    public void scaleBegin() {
        LogUtils.logDebug("ScaleView2 ==> scaleBegain");
        // The padding uses the fields from setTimeline; if it was never called, position and
        // duration are 0, so both paddings become half the screen width.
        updatePadding();
        setBackgroundResource(R.color.color_main);
        scrollView1.setVisibility(VISIBLE);
        scrollView2.setVisibility(VISIBLE);

        // Items are getHeight() wide, so this scrolls to the fifth of ten items, leaving room to
        // slide either way. For example, a height of 100 px gives 500 px, and both float offsets
        // start from that value.
        scrollView1.scrollTo(getHeight() * 5, 0);
        scrollView2.scrollTo(getHeight() * 5, 0);
        scrollOffsetA = getHeight() * 5;
        scrollOffsetB = getHeight() * 5;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        picAdapter1.refresh();
        picAdapter2.refresh();
    }

    private long duration;
    private long position;
    private double timeScale;
    private int screenWidth;

    public void setTimeline(double timeScale, long duration, long position) {
        this.timeScale = timeScale;
        this.duration = duration;
        this.position = position;
    }

    private void updatePadding() {
        // startWidth is the pixel width of the timeline before the playhead, rounded half up. For
        // example, position 2000 × timeScale 0.1 gives 200; with screenWidth 1080, half is 540, so
        // the left padding is 340.
        int startWidth = (int) Math.floor(position * timeScale + 0.5);
        if (startWidth >= screenWidth / 2) {
            scrollView1.setPadding(0, 0, 0, 0);
        } else {
            scrollView1.setPadding(screenWidth / 2 - startWidth, 0, 0, 0);
        }

        // endWidth is the pixel width of the timeline after the playhead; when it is under half
        // the screen, the shortfall becomes right padding on the second strip.
        int endWidth = (int) Math.floor((duration - position) * timeScale + 0.5);
        if (endWidth >= screenWidth / 2) {
            scrollView2.setPadding(0, 0, 0, 0);
        } else {
            scrollView2.setPadding(0, 0, screenWidth / 2 - endWidth, 0);
        }
    }

    /**
     * v = scaleFactor − 1. A spread is multiplied by 500 and a pinch by 200. For example, 1.02
     * gives 10, so A += 10 and B −= 10; 0.98 gives −4, so A −= 4 and B += 4.
     */
    public void scale(float scaleFactor) {
        float v = (scaleFactor - 1f);
        if (v > 0) {
            v = (v * 1000) / 2;
        } else {
            v = (v * 100) * 2;
        }
        scrollOffsetA += v;
        scrollOffsetB -= v;

        updatePadding();

        // The int cast truncates toward zero, but the fraction is kept in the float offsets for
        // later steps.
        scrollView1.scrollTo((int) scrollOffsetA, 0);
        scrollView2.scrollTo((int) scrollOffsetB, 0);

    }

    /**
     * 结束缩放
     */
    public void scaleEnd() {
        LogUtils.logDebug("ScaleView2 ==> scaleEnd");
        // The offsets are left as they are here because scaleBegin resets both before the next
        // gesture.
        setBackgroundResource(R.color.color_indicator);
        scrollView1.setVisibility(GONE);
        scrollView2.setVisibility(GONE);
    }
}
