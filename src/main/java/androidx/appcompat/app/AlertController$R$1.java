/*
 * Implements the rounded-shape drawer by drawing a rounded rectangle whose x and y corner radii
 * are both the single float argument. The constructor ignores its argument, so instances carry no
 * state.
 */
package androidx.appcompat.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import arm.RoundedShape;

public class AlertController$R$1 implements RoundedShape.Drawer {

    public AlertController$R$1(final AlertController$R installer) {}

    /**
     * Uses the same four-step cycle by index, with this class's own three XOR constants.
     */
    private static String ee(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x38b62));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x58387b18));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xd9875306));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    @Override
    public void a(final Canvas canvas, final RectF rectF, final float xy, final Paint paint) {
        // Using xy for both radii gives circular corners. For example, a 100 by 40 rectangle with
        // xy 8 gets quarter-circle corners of radius 8.
        canvas.drawRoundRect(rectF, xy, xy, paint);
    }
}
