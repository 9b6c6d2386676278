/*
 * Abstract class whose only state is a public static slot typed as the class itself, shared by all
 * code that sees this class; it holds null until something assigns it.
 */
package androidx.annotation;

public abstract class InspectableProperty$b {
    /**
     * This field is neither final nor volatile, so a write from one thread is not guaranteed to
     * become visible to other threads without outside synchronization.
     */
    public static InspectableProperty$b a;

    // Undoes the four-step XOR string scrambling.
    private static String lz(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int phase = i % 4;
            if (phase == 0) {
                sb.append((char) (chars[i] ^ 362434));
            } else if (phase == 1) {
                sb.append((char) (chars[i] ^ 1511497990));
            } else if (phase != 2) {
                sb.append((char) (~chars[i]));
            } else {
                sb.append((char) (chars[i] ^ -765613630));
            }
        }
        return sb.toString();
    }
}
