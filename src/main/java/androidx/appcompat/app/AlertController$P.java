/*
 * Declares a drawing callback that renders a shape into a rectangle on a canvas, using one float
 * parameter and a paint, alongside a private static character transform.
 */
package androidx.appcompat.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface AlertController$P {

    /**
     * Builds the result in one pass over the input, choosing the operation by index modulo 4. The
     * first three indexes use XOR with three constants and the fourth uses bitwise NOT.
     */
    private static String dK(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x52be8));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x59f0275f));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xe4dc6b8c));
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

    void a(Canvas canvas, RectF rectF, float xy, Paint paint);
}
