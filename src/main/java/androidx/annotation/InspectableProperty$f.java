/*
 * Implements Bindings.Binding and only keeps the R$y passed at construction in a final field.
 * Apart from the constructor, it declares nothing but a private static string helper that works by
 * index modulo four.
 */
package androidx.annotation;

import androidx.activity.R$y;

import arm.Bindings;

public final class InspectableProperty$f implements Bindings.Binding {
    /**
     * Assigned once in the constructor and never reassigned; a null argument is stored as given.
     */
    public final R$y a;

    public InspectableProperty$f(R$y owner) {
        this.a = owner;
    }

    // Undoes the four-step XOR string scrambling.
    private static String mz(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int phase = i % 4;
            if (phase == 0) {
                sb.append((char) (chars[i] ^ 117287));
            } else if (phase == 1) {
                sb.append((char) (chars[i] ^ 1449769274));
            } else if (phase != 2) {
                sb.append((char) (~chars[i]));
            } else {
                sb.append((char) (chars[i] ^ 568569085));
            }
        }
        return sb.toString();
    }
}
