/*
 * Extends RvBaseAdapter with paging: a scroll listener calls LoadMoreListener.onLoadMore when the
 * list reaches its end while hasMore is set. Before that call, setLoadingMore(true) marks the load
 * as running and shows a loading footer. The caller must call setLoadingMore(false) when the page
 * arrives, or no further load starts. showNoMore swaps in a different footer; both footers are
 * inflated once and moved in and out of the footer list.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.syrifen.liblibrary.R;

/**
 * 滑动到底部时触发加载更多，加载中不会重复触发
 */
public abstract class RvBaseLoadMoreAdapter<D> extends RvBaseAdapter<D> {

    private LoadMoreListener loadMoreListener;
    /**
     * Starts true. setHasMore(false) stops new loads but leaves the footers as they are.
     */
    private boolean hasMore = true;
    private boolean loadingMore;
    /**
     * Inflated once and reused; addHeaderFooter's contains check keeps it from being added twice.
     */
    private final View loadingFooter;
    private final View noMoreFooter;
    private RecyclerView.OnScrollListener scrollListener;
    public RvBaseLoadMoreAdapter(Context context, OnItemClickListener<D> clickListener) {
        super(context, clickListener);
        loadingFooter = View.inflate(context, R.layout.view_footer, null);
        noMoreFooter = View.inflate(context, R.layout.view_footer_no, null);
    }

    public void setHasMore(boolean hasMore) {

        this.hasMore = hasMore;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {

        this.loadMoreListener = loadMoreListener;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // One shared scroll listener is added on attach and removed on detach. loadingMore blocks repeat
        // onLoadMore calls until setLoadingMore(false).
        if (scrollListener == null) {
        // Created on the first attach and reused on later ones.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (loadMoreListener != null) {
                    boolean canScrollY = recyclerView.canScrollVertically(1);
                    // Either test can start a load: the last item is visible while the list is
                    // idle, or the list cannot scroll further down, which also covers a list too
                    // short to scroll.
                    if ((isAtBottom(recyclerView) || !canScrollY) && hasMore) {
                        if (!loadingMore) {
                            setLoadingMore(true);
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        };
        }
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    private boolean isAtBottom(RecyclerView recyclerView) {
        int lastVisibleItemPosition = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids are handled here too; other
        // managers leave the position at 0.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one last position per span, and the largest is treated as the
            // end of the list.
            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions((int[]) null);
            if (lastPositions.length > 0) {
                lastVisibleItemPosition = findMaxPosition(lastPositions);
            }
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int scrollState = recyclerView.getScrollState();
        // Example: with 20 rows, the last visible at 19 and no scroll in progress, the result is
        // true; during a fling the state is not idle, so it is false.
        return visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && scrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    private int findMaxPosition(int[] lastPositions) {
        int maxPosition = lastPositions[0];
        for (int i = 0; i < lastPositions.length; i++) {
            if (lastPositions[i] > maxPosition) {
                maxPosition = lastPositions[i];
            }
        }
        return maxPosition;
    }

    /**
     * The scroll listener passes true before onLoadMore. Passing false when the load ends removes
     * the loading footer and lets the next load start.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        if (this.loadingMore) {
            removeFooter(noMoreFooter);
            addHeaderFooter(null, loadingFooter);
        } else {
            removeFooter(loadingFooter);
        }
    }

    /**
     * Leaves hasMore and loadingMore unchanged; call setHasMore(false) to stop further loads.
     */
    public void showNoMore() {
        removeFooter(loadingFooter);
        addHeaderFooter(null, noMoreFooter);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
