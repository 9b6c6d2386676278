/*
 * Paints a filled circle as the view's background and passes the view's own animation start and
 * end to an optional listener. The constructor picks the shadow style once from the API level. On
 * 21 and above it uses elevation. Below that it uses a software shadow layer, padding and a
 * ShadowShape. onMeasure and ShadowShape both read shadowRadius, so on older releases the measured
 * size grows by twice that radius to leave room for the shadow.
 */
package com.bridanix.library.addfans.batch;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.jalridex.base.AdHelper$ViewHelper;

public class CircleImageView extends ImageView {
    /**
     * Optional; when null, animation callbacks go only to the superclass. The Animation passed on
     * is whatever getAnimation returns at that moment.
     */
    public Animation.AnimationListener animationListener;
    /**
     * Shadow width in pixels, set here from density and again by ShadowShape; read when measuring
     * and drawing.
     */
    public int shadowRadius;

    public CircleImageView(Context context, final int color) {
        super(context);
        final float density = getContext().getResources().getDisplayMetrics().density;
        // Only the shadow layer uses these offsets. The int casts truncate: at density 2.0,
        // yOffset is 3 px, shadowRadius is 7 px and elevation is 8 px.
        final int yOffset = (int) (density * 1.75f);
        final int xOffset = (int) (0f * density);
        shadowRadius = (int) (3.5f * density);
        ShapeDrawable drawable;
        ShadowShape shadowShape;
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = new ShapeDrawable(new OvalShape());
            AdHelper$ViewHelper.setElevation(this, density * 4);
        } else {
            shadowShape = new ShadowShape(this, shadowRadius);
            drawable = new ShapeDrawable(shadowShape);
            // A shadow layer on this paint is only drawn with software rendering, so the layer
            // type is switched before setShadowLayer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, drawable.getPaint());
            drawable.getPaint().setShadowLayer(shadowRadius, xOffset, yOffset, 0x1e000000);

            // Insets the image by the shadow width on every side so the content stays inside the
            // smaller circle that ShadowShape fills.
            int padding = shadowRadius;
            setPadding(padding, padding, padding, padding);
        }

        // Runs after either branch so both shapes are filled with the given color.
        drawable.getPaint().setColor(color);
        AdHelper$ViewHelper.setBackground(this, drawable);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Build.VERSION.SDK_INT < 21) {
            // Adds shadowRadius on each side: with shadowRadius 7, a 40x40 measure becomes 54x54.
            setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2, getMeasuredHeight()
                    + shadowRadius * 2);
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolors the existing circle in place instead of replacing the background; if the
        // background is not a ShapeDrawable, the call changes nothing.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    // Unmasks a string encoded with a position-dependent XOR key.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x4a0c2L));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x59c3819bL));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0x468e2f8eL));
                    break;
                default:
                    builder.append((char) (~charArray[i]));
                    break;
            }
        }
        return builder.toString();
    }
}
