/*
 * Declares an interface with no abstract methods, so a class can implement it without adding any
 * members. Its only content is a private static helper that XORs or complements each character
 * depending on its index modulo four.
 */
package androidx.annotation;

public interface InspectableProperty$e {

    // Undoes the four-step XOR string scrambling.
    private static String mg(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int phase = i % 4;
            if (phase == 0) {
                sb.append((char) (chars[i] ^ 284438));
            } else if (phase == 1) {
                sb.append((char) (chars[i] ^ 1484775467));
            } else if (phase != 2) {
                // Positions 3, 7, 11 and so on are bitwise-complemented instead of XORed.
                sb.append((char) (~chars[i]));
            } else {
                sb.append((char) (chars[i] ^ -1191869025));
            }
        }
        return sb.toString();
    }
}
