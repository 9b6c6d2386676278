/*
 * Implements InstanceFactory by returning a fresh, empty ArrayList from each call to a(), so no
 * two callers share one list. A private helper rewrites strings by index modulo four.
 */
package androidx.annotation;

import com.syrifen.liblibrary.ui.widget.action.InstanceFactory;

import java.util.ArrayList;

/**
 * Provides ArrayList as a new List instance.
 */
public class InspectableProperty$U implements InstanceFactory {
    @Override
    public Object a() {
        return new ArrayList<>();
    }

    // Undoes the four-step XOR string scrambling.
    private static String rX(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int phase = i % 4;
            if (phase == 0) {
                sb.append((char) (chars[i] ^ 250171));
            } else if (phase == 1) {
                sb.append((char) (chars[i] ^ 1481882974));
            } else if (phase != 2) {
                // Only index positions 3, 7, 11 and so on arrive here, and each is
                // bitwise-complemented instead of XORed.
                sb.append((char) (~chars[i]));
            } else {
                sb.append((char) (chars[i] ^ 470055360));
            }
        }
        return sb.toString();
    }
}
