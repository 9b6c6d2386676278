/*
 * Final subtype of the V runtime exception that adds no state or behavior. Its three constructors
 * mirror the parent's message, cause and message-plus-cause forms, so callers can catch this
 * narrower type separately from other V exceptions.
 */
package androidx.annotation;

public final class InspectableProperty$W extends InspectableProperty$V {
    /**
     * Its own serial identifier, independent of the value the parent class declares.
     */
    public static final long serialVersionUID = 1L;

    public InspectableProperty$W(String str) {
        super(str);
    }

    public InspectableProperty$W(Throwable th) {
        super(th);
    }

    // Undoes the four-step XOR string scrambling.
    private static String sH(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int phase = i % 4;
            if (phase == 0) {
                sb.append((char) (chars[i] ^ 354953));
            } else if (phase == 1) {
                sb.append((char) (chars[i] ^ 1510638917));
            } else if (phase != 2) {
                sb.append((char) (~chars[i]));
            } else {
                sb.append((char) (chars[i] ^ -1601370585));
            }
        }
        return sb.toString();
    }

    public InspectableProperty$W(String str, Throwable th) {
        super(str, th);
    }
}
