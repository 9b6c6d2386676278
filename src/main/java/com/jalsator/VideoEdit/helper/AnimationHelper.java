package com.jalsator.VideoEdit.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Panel switching in the function fragments: a panel slides in from one side while the others
 * slide out to a side and end up GONE; the function area slides up from the bottom when opened.
 * The screens call these under several names, listed after the four moves.
 */
public class AnimationHelper {

    private static final long DURATION = 250L;

    public static void enterFromLeft(View view) {
        enter(view, -1);
    }

    public static void enterFromRight(View view) {
        enter(view, 1);
    }

    public static void exitToLeft(View view) {
        exit(view, -1);
    }

    public static void exitToRight(View view) {
        exit(view, 1);
    }

    /**
     * Shows the view sliding up from below its place.
     */
    public static void showWithAnim(final View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels / 3;
        view.setTranslationY(height);
        view.animate().translationY(0).setDuration(DURATION).setListener(null).start();
    }

    public static void animateShow(View view) {
        showWithAnim(view);
    }

    private static void enter(View view, int side) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (view.getVisibility() == View.VISIBLE && view.getTranslationX() == 0) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setTranslationX(side * width(view));
        view.animate().translationX(0).setDuration(DURATION).setListener(null).start();
    }

    private static void exit(final View view, int side) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.animate().translationX(side * width(view)).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        view.setVisibility(View.GONE);
                        view.setTranslationX(0);
                    }
                }).start();
    }

    private static int width(View view) {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    // ---- the same moves under the names the screens use ----

    public static void slideInFromLeft(View view) {
        enterFromLeft(view);
    }

    public static void showFromStart(View view) {
        enterFromLeft(view);
    }

    public static void showLeftPanel(View view) {
        enterFromLeft(view);
    }

    public static void showFromLeft(View view) {
        enterFromLeft(view);
    }

    public static void slideInLeft(View view) {
        enterFromLeft(view);
    }

    public static void showWithAnimation(View view) {
        enterFromLeft(view);
    }

    public static void slideInFromRight(View view) {
        enterFromRight(view);
    }

    public static void showFromEnd(View view) {
        enterFromRight(view);
    }

    public static void showRightPanel(View view) {
        enterFromRight(view);
    }

    public static void showFromRight(View view) {
        enterFromRight(view);
    }

    public static void slideInRight(View view) {
        enterFromRight(view);
    }

    public static void showWithReverseAnimation(View view) {
        enterFromRight(view);
    }

    public static void slideOutToLeft(View view) {
        exitToLeft(view);
    }

    public static void hideToStart(View view) {
        exitToLeft(view);
    }

    public static void hideLeftPanel(View view) {
        exitToLeft(view);
    }

    public static void hideToLeft(View view) {
        exitToLeft(view);
    }

    public static void slideOutLeft(View view) {
        exitToLeft(view);
    }

    public static void hideWithReverseAnimation(View view) {
        exitToLeft(view);
    }

    public static void slideOutToRight(View view) {
        exitToRight(view);
    }

    public static void hideToEnd(View view) {
        exitToRight(view);
    }

    public static void hideRightPanel(View view) {
        exitToRight(view);
    }

    public static void hideToRight(View view) {
        exitToRight(view);
    }

    public static void slideOutRight(View view) {
        exitToRight(view);
    }

    public static void hideWithAnimation(View view) {
        exitToRight(view);
    }
}
