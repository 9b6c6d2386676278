package com.jalsator.VideoEdit.ui.view.layout;

import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in pages of rows x columns, page after page along the orientation (HORIZONTAL:
 * pages side by side; VERTICAL: pages stacked). Every cell is an equal share of the page. The
 * page listener hears the page count and the page the list settles on.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private final int orientation;
    private final int onePageSize;

    private int offsetX;
    private int offsetY;
    private int pageCount = -1;
    private int currentPage = -1;

    private PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
        this.onePageSize = this.rows * this.columns;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        // A listener set after the first layout still hears the current state.
        if (pageListener != null && pageCount >= 0) {
            pageListener.onPageCountChanged(pageCount);
            if (currentPage >= 0) {
                pageListener.onPageSelect(currentPage);
            }
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int getUsableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getUsableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int computePageCount() {
        int count = getItemCount();
        return count == 0 ? 0 : (count + onePageSize - 1) / onePageSize;
    }

    private int getMaxScrollX() {
        return Math.max(0, (computePageCount() - 1) * getUsableWidth());
    }

    private int getMaxScrollY() {
        return Math.max(0, (computePageCount() - 1) * getUsableHeight());
    }

    /**
     * Rectangle of one item in whole-content coordinates (page offset included).
     */
    private Rect getItemRect(int position) {
        int itemWidth = getUsableWidth() / columns;
        int itemHeight = getUsableHeight() / rows;
        int page = position / onePageSize;
        int indexInPage = position % onePageSize;
        int row = indexInPage / columns;
        int column = indexInPage % columns;
        int left = column * itemWidth;
        int top = row * itemHeight;
        if (orientation == HORIZONTAL) {
            left += page * getUsableWidth();
        } else {
            top += page * getUsableHeight();
        }
        return new Rect(left, top, left + itemWidth, top + itemHeight);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            updatePageState();
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        offsetX = Math.min(offsetX, getMaxScrollX());
        offsetY = Math.min(offsetY, getMaxScrollY());
        fill(recycler);
        updatePageState();
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        Rect visible = new Rect(offsetX, offsetY, offsetX + getUsableWidth(), offsetY + getUsableHeight());
        int itemWidth = getUsableWidth() / columns;
        int itemHeight = getUsableHeight() / rows;
        for (int i = 0; i < getItemCount(); i++) {
            Rect rect = getItemRect(i);
            if (!Rect.intersects(visible, rect)) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view,
                    rect.left - offsetX + getPaddingLeft(),
                    rect.top - offsetY + getPaddingTop(),
                    rect.right - offsetX + getPaddingLeft(),
                    rect.bottom - offsetY + getPaddingTop());
        }
        // Whatever was not laid out again goes back to the pool.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(getMaxScrollX(), offsetX + dx));
        int consumed = target - offsetX;
        if (consumed == 0) {
            return 0;
        }
        offsetX = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(getMaxScrollY(), offsetY + dy));
        int consumed = target - offsetY;
        if (consumed == 0) {
            return 0;
        }
        offsetY = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return getMaxScrollX() + getUsableWidth();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getUsableWidth();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return offsetY;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return getMaxScrollY() + getUsableHeight();
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getUsableHeight();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            updatePageState();
        }
    }

    /**
     * The page nearest to the current scroll offset.
     */
    int getNearestPage() {
        if (orientation == HORIZONTAL) {
            int width = getUsableWidth();
            return width <= 0 ? 0 : Math.round(offsetX / (float) width);
        }
        int height = getUsableHeight();
        return height <= 0 ? 0 : Math.round(offsetY / (float) height);
    }

    int getOnePageSize() {
        return onePageSize;
    }

    int getPageCount() {
        return computePageCount();
    }

    private void updatePageState() {
        int count = computePageCount();
        if (count != pageCount) {
            pageCount = count;
            if (pageListener != null) {
                pageListener.onPageCountChanged(count);
            }
        }
        if (count == 0) {
            return;
        }
        int page = Math.min(getNearestPage(), count - 1);
        if (page != currentPage) {
            currentPage = page;
            if (pageListener != null) {
                pageListener.onPageSelect(page);
            }
        }
    }

    /**
     * Distance from the current offset to the start of the page holding the position.
     */
    int[] getSnapOffset(int position) {
        int page = position / onePageSize;
        int[] offset = new int[2];
        if (orientation == HORIZONTAL) {
            offset[0] = page * getUsableWidth() - offsetX;
        } else {
            offset[1] = page * getUsableHeight() - offsetY;
        }
        return offset;
    }

    /**
     * The first view of the nearest page, or null when it is not laid out.
     */
    View findSnapView() {
        int firstPosition = getNearestPage() * onePageSize;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getPosition(child) == firstPosition) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        int page = position / onePageSize;
        if (orientation == HORIZONTAL) {
            offsetX = page * getUsableWidth();
        } else {
            offsetY = page * getUsableHeight();
        }
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                int[] snap = getSnapOffset(getPosition(targetView));
                int time = calculateTimeForDeceleration(Math.max(Math.abs(snap[0]), Math.abs(snap[1])));
                if (time > 0) {
                    action.update(snap[0], snap[1], time, mDecelerateInterpolator);
                }
            }
        };
        scroller.setTargetPosition(position / onePageSize * onePageSize);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int[] snap = getSnapOffset(targetPosition);
        return new PointF(Math.signum(snap[0]), Math.signum(snap[1]));
    }

    public interface PageListener {
        void onPageSelect(int index);

        void onPageCountChanged(int pageCount);
    }
}
