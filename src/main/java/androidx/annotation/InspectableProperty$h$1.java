/*
 * Final class that declares it implements AsUtils$Callback but adds no state or methods of its
 * own. It has only a private static helper that rewrites a string character by character, XORing
 * three of every four positions and complementing the fourth.
 */
package androidx.annotation;

import com.bridanix.library.function_core.base.AsUtils$Callback;

public final class InspectableProperty$h$1 implements AsUtils$Callback {
    // Undoes the four-step XOR string scrambling.
    private static String pw(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int phase = i % 4;
            if (phase == 0) {
                sb.append((char) (chars[i] ^ 267476));
            } else if (phase == 1) {
                sb.append((char) (chars[i] ^ 1483017920));
            } else if (phase != 2) {
                sb.append((char) (~chars[i]));
            } else {
                sb.append((char) (chars[i] ^ 2009713663));
            }
        }
        return sb.toString();
    }
}
