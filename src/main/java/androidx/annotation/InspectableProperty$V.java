/*
 * Defines an unchecked exception that can be built from a message, a cause, or both, with each
 * constructor passing straight to RuntimeException. The final W class extends it. Being unchecked,
 * it can propagate through methods that declare no throws clause.
 */
package androidx.annotation;

public class InspectableProperty$V extends RuntimeException {
    /**
     * A fixed serial version identifier, so serialized instances stay compatible as long as this
     * value is unchanged.
     */
    public static final long serialVersionUID = -4086729973971783390L;

    public InspectableProperty$V(String str) {
        super(str);
    }

    public InspectableProperty$V(Throwable th) {
        super(th);
    }

    // Undoes the four-step XOR string scrambling.
    private static String sr(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int phase = i % 4;
            if (phase == 0) {
                sb.append((char) (chars[i] ^ 213379));
            } else if (phase == 1) {
                sb.append((char) (chars[i] ^ 1478280193));
            } else if (phase != 2) {
                sb.append((char) (~chars[i]));
            } else {
                sb.append((char) (chars[i] ^ 472961381));
            }
        }
        return sb.toString();
    }

    public InspectableProperty$V(String str, Throwable th) {
        super(str, th);
    }
}
