/*
 * Defines how a card-style view is driven through a ToolbarActionBar$V handle. One setup method
 * takes the background color, radius, elevation and a size, and the other methods read or change
 * single properties afterwards. ToolbarActionBar$m implements it for API 21 by keeping a
 * background drawable on the card and pushing elevation to the view.
 */
package androidx.appcompat.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;

@TargetApi(9)
public interface ToolbarActionBar$l {
    float a(ToolbarActionBar$V cardView);

    void a();

    void a(ToolbarActionBar$V cardView, float elevation);

    /**
     * In ToolbarActionBar$m this setup must run before the other methods, because they fetch the
     * drawable that it installs.
     */
    void a(ToolbarActionBar$V cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float shadowSize);

    void a(ToolbarActionBar$V cardView, ColorStateList color);

    float b(ToolbarActionBar$V cardView);

    void b(ToolbarActionBar$V cardView, float radius);

    void c(ToolbarActionBar$V cardView);

    void c(ToolbarActionBar$V cardView, float shadowSize);

    float d(ToolbarActionBar$V cardView);

    ColorStateList e(ToolbarActionBar$V cardView);

    float f(ToolbarActionBar$V cardView);

    void g(ToolbarActionBar$V cardView);

    float h(ToolbarActionBar$V cardView);

    // XORs each char with a key chosen by its position modulo 4
    private static String mX(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x33b48));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x581bea61));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x1bde20fd));
                    break;
                default:
                    builder.append((char) (chars[i] ^ (-1)));
                    break;
            }
        }
        return builder.toString();
    }
}
