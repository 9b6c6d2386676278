/*
 * Runnable that captures a target and a NinePatchDrawable. When run, it calls target.b with that
 * drawable, so the call can be handed to anything that takes a Runnable and done later.
 */
package com.bridanix.library.addfans.batch;

import android.graphics.drawable.NinePatchDrawable;

import androidx.appcompat.app.AppCompatDelegateImpl$E$1;

public final class DrawableRunnable implements Runnable {

    /**
     * Both references are fixed at construction, so every run repeats target.b with the same
     * drawable.
     */
    private final AppCompatDelegateImpl$E$1 target;
    private final NinePatchDrawable drawable;

    public DrawableRunnable(AppCompatDelegateImpl$E$1 target, NinePatchDrawable drawable) {
        this.target = target;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        target.b(drawable);
    }

    // Unmasks a string encoded with a position-dependent XOR key.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // The transform depends only on position: index 1 uses the second constant's low 16
            // bits and index 3 is complemented, whatever the char is.
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x2d93eL));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x56cbf865L));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0xe2349180L));
                    break;
                default:
                    builder.append((char) (~charArray[i]));
                    break;
            }
        }
        return builder.toString();
    }
}
