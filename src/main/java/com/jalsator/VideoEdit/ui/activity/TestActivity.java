/*
 * Small animation test screen. A button click widens the gap between two views by animating iv1's
 * right margin and iv2's left margin together toward 100 pixels over one second, then snaps both
 * margins back to zero. scaleOut is a separate helper that shrinks and fades any view and then
 * hides it.
 */
package com.jalsator.VideoEdit.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.ui.act.BaseActivity;

@BindLayout(R.layout.activity_test)
@BindPermissionManifest("android.permission.ACCESS_COARSE_LOCATION")
public class TestActivity extends BaseActivity {
    View iv1;
    View iv2;

    /**
     * One interpolator instance, reused by every scaleOut call.
     */
    private final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();

    @Override
    protected void initView() {
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
    }

    @Override
    protected void initClick() {
        findViewById(R.id.bt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim();
            }
        });
    }

    private void anim() {
        // Built from a single value, the animation ends at 100. Each frame writes the current
        // integer into both margins, so the two views move apart together.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(100);
        valueAnimator.setDuration(1000);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The casts require both views to sit in a LinearLayout; setLayoutParams is called
                // after the margin is changed so that the new value takes effect in layout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv1.getLayoutParams();
                params.rightMargin = (int) animation.getAnimatedValue();
                iv1.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) iv2.getLayoutParams();
                params2.leftMargin = (int) animation.getAnimatedValue();
                iv2.setLayoutParams(params2);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end both margins are set back to 0, so the views jump back rather than
                // animating home.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv1.getLayoutParams();
                params.rightMargin = 0;
                iv1.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) iv2.getLayoutParams();
                params2.leftMargin = 0;
                iv2.setLayoutParams(params2);
            }
        });
        valueAnimator.start();
    }

    public void scaleOut(final View view, long d) {
        // Below ICE_CREAM_SANDWICH the call does nothing and the view stays visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ViewCompat.animate(view)
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .alpha(0)
                    .setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR)
                    .setDuration(d)
                    .withLayer()
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            // INVISIBLE rather than GONE keeps the view's layout space after it
                            // has shrunk to nothing. Scale and alpha stay at zero, so showing the
                            // view again needs them reset.
                            view.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    })
                    .start();
        }
    }
}
