/*
 * Declares one method, getLabel, for implementers to return a label string, plus a private static
 * helper that rewrites a string character by character.
 */
package androidx.appcompat.app;

public interface ToolbarActionBar$x {
    // Unused string decoder: xors each char with a key chosen by its position
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // As in the sibling helpers, i % 4 chooses the key, and the char cast drops the key's
            // upper bits.
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x32e2a));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5810f57e));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xebfb28b9));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    String getLabel();
}
