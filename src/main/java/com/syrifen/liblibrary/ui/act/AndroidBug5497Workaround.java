/*
 * Resizes an activity's content view to the area the soft keyboard leaves visible. assist() builds
 * an instance that adds a global layout listener to the first child of the content frame. On each
 * layout pass the listener measures the window's visible display frame. When that height has
 * changed, it sets the child's layout height and requests a new layout.
 */
package com.syrifen.liblibrary.ui.act;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 适配软键盘布局
 */
public class AndroidBug5497Workaround {

    // To use this class, simply invoke assist() on an Activity that already has its content view set.

    public static void assist(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View contentView;

    private FrameLayout.LayoutParams contentParams;

    /**
     * Last visible height that was applied; it starts at 0, so the first layout pass always
     * adjusts.
     */
    private int visibleHeight;


    private AndroidBug5497Workaround(Activity activity) {
        // The content frame must already hold a child, which is why assist() needs the content
        // view to be set first.
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });

        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();

    }

    private void adjustContentHeight() {

        int visibleHeight = this.computeVisibleHeight();

        if (visibleHeight != this.visibleHeight) {

            int rootViewHeight = contentView.getRootView().getHeight();

            int heightDifference = rootViewHeight - visibleHeight;

            // A gap over a quarter of the root height is treated as an open keyboard. With root
            // 2000 and visible 1200, the gap of 800 exceeds 500, so the height becomes 1200. A gap
            // of 100 restores the full 2000.
            if (heightDifference > (rootViewHeight / 4)) {
                contentParams.height = rootViewHeight - heightDifference;
            } else {
                contentParams.height = rootViewHeight;
            }

            contentView.requestLayout();

            this.visibleHeight = visibleHeight;

        }

    }

    private int computeVisibleHeight() {
        Rect visibleBounds = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleBounds);
        return visibleBounds.bottom - visibleBounds.top;
    }

}
