/*
 * Abstract two-way converter type with a type parameter T. One method takes a k$X and returns an
 * Object, and the other takes an AdHelper$Writer and a value. Both use Object instead of T, so
 * these signatures do not enforce the type parameter.
 */
package androidx.annotation;

import com.jalridex.base.AdHelper$Writer;
import com.bytedance.pangle.f.k$X;

public abstract class InspectableProperty$Y<T> {
    public abstract Object a(k$X reader);

    public abstract void a(AdHelper$Writer writer, Object value);

    // Undoes the four-step XOR string scrambling.
    private static String tx(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int phase = i % 4;
            if (phase == 0) {
                sb.append((char) (chars[i] ^ 220691));
            } else if (phase == 1) {
                sb.append((char) (chars[i] ^ 1479117278));
            } else if (phase != 2) {
                sb.append((char) (~chars[i]));
            } else {
                sb.append((char) (chars[i] ^ 1325580705));
            }
        }
        return sb.toString();
    }
}
