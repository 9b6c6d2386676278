/*
 * Feeds each frame's animated fraction into a drawable through two calls, then asks the drawable
 * to redraw.
 */
package androidx.appcompat.app;

import android.animation.ValueAnimator;

import arm.Progress;

public class ToolbarActionBar$i implements ValueAnimator.AnimatorUpdateListener {
    public final AppCompatDelegateImpl$PanelFeatureState$SavedState$L b;
    public final Progress.State a;

    public ToolbarActionBar$i(AppCompatDelegateImpl$PanelFeatureState$SavedState$L drawable, Progress.State state) {
        this.b = drawable;
        this.a = state;
    }

    // XORs each char with a key chosen by its position modulo 4
    private static String np(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x51ec7));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x59eebba4));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe32abd8c));
                    break;
                default:
                    builder.append((char) (chars[i] ^ (-1)));
                    break;
            }
        }
        return builder.toString();
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, since any other type fails this cast with
        // ClassCastException.
        float ratio = ((Float) animation.getAnimatedValue()).floatValue();
        this.b.a(ratio, this.a);
        this.b.a(ratio, this.a, false);
        // Called last, so the redraw is requested only after both a calls on the same ratio have
        // returned.
        this.b.invalidateSelf();
    }
}
