package com.bridanix.library.addfans.batch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Oval shape, used by CircleImageView below API 21, that paints a radial-gradient shadow disc and
 * then a filled circle inside it. Both circles are sized from the owning view's width, not from
 * the shape's own bounds. The shader is built in the constructor and rebuilt on every resize. draw
 * reads the view's current size and its shadowRadius, so the view and this shape must share that
 * value.
 */
public class ShadowShape extends OvalShape {

    /**
     * The RadialGradient used to draw the shadow.
     */
    public RadialGradient shader;

    /**
     * The Paint used to draw the shadow onto the canvas this shape is drawn
     * to.
     */
    public Paint shadowPaint = new Paint();
    /**
     * Back-reference to the view whose size and shadowRadius drive drawing; the constructor also
     * writes shadowRadius into it.
     */
    public final CircleImageView view;

    public ShadowShape(CircleImageView view, int shadowRadius) {
        this.view = view;
        view.shadowRadius = shadowRadius;
        // Builds a first shader from the shape's current rect width; onResize replaces it when new
        // bounds arrive.
        updateShader((int) rect().width());
    }

    public final void updateShader(int width) {
        // width / 2 is integer division done before the float conversion, so a width of 55 gives a
        // centre of 27.0, not 27.5.
        float center = width / 2;
        // The gradient runs from translucent black at the centre to transparent at shadowRadius
        // and is clamped beyond that. With two colors and null positions, the colors are spread
        // evenly.
        shader = new RadialGradient(center, center, view.shadowRadius, new int[]{0x3d000000, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
        shadowPaint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        final int viewWidth = view.getWidth();
        final int viewHeight = view.getHeight();
        // The outer circle, of radius half the view width, carries the shadow; the inner circle is
        // shadowRadius smaller and uses the caller's paint. Width 54 with shadowRadius 7 gives
        // radii 27 and 20. Only the width sets the radius, so a non-square view gets a circle
        // sized to its width.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2), shadowPaint);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - view.shadowRadius, paint);
    }

    @Override
    public void onResize(float width, float height) {
        super.onResize(width, height);
        // Rebuilds the shader for the new width so the gradient centre follows the bounds.
        updateShader((int) width);
    }

    // Unmasks a string encoded with a position-dependent XOR key.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // One output char per input char. The case is picked by index mod 4, so index 4 starts
            // the cycle again with the first constant.
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x443f1L));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x58741245L));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0xac9f3241L));
                    break;
                default:
                    builder.append((char) (~charArray[i]));
                    break;
            }
        }
        return builder.toString();
    }
}
