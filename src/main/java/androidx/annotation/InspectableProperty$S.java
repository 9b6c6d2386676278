/*
 * Declares an interface with one abstract method taking two ints, plus a private static helper
 * that builds a new string character by character, choosing the transform from each index modulo
 * four.
 */
package androidx.annotation;

public interface InspectableProperty$S {
    void a(int first, int second);

    // Undoes the four-step XOR string scrambling.
    private static String rk(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int phase = i % 4;
            if (phase == 0) {
                sb.append((char) (chars[i] ^ 158062));
            } else if (phase == 1) {
                sb.append((char) (chars[i] ^ 1453491160));
            } else if (phase != 2) {
                // Reached only when the index modulo four is 3, because phases 0, 1 and 2 are all
                // handled by the other branches; the cast keeps the low 16 bits.
                sb.append((char) (~chars[i]));
            } else {
                sb.append((char) (chars[i] ^ 1197968416));
            }
        }
        return sb.toString();
    }
}
