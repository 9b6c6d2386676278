/*
 * Links a RecyclerView with a back-to-top view. Clicking the view hides it and jumps the list to
 * position 0, and scroll state changes decide whether the view shows. The first visible position
 * comes from a LinearLayoutManager or, for staggered grids, is the smallest value across spans.
 * Any other layout manager leaves it at 0, which keeps the view hidden.
 */
package com.syrifen.liblibrary.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class RecyclerViewUtils {
    public static void bindBackToTop(final RecyclerView recyclerView, final View backToTop) {
        backToTop.setOnClickListener(view -> {
            view.setVisibility(View.GONE);
            recyclerView.scrollToPosition(0);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int firstVisiblePosition = 0;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    firstVisiblePosition = linearManager.findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // There is one entry per span, and the smallest is the item nearest the top;
                    // spans at {4, 2, 5} give 2.
                    int[] lastPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                    if (lastPositions.length > 0) {
                        firstVisiblePosition = minOf(lastPositions);
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisiblePosition == 0) {
                        backToTop.setVisibility(View.GONE);
                    } else {
                        backToTop.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    backToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    private static int minOf(int[] arr) {
        int min = arr[0];
        for (int i : arr) {
            min = Math.min(min, i);
        }
        return min;
    }
}
