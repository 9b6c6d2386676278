/*
 * Unchecked exception that only carries a message handed to RuntimeException, with no fields of
 * its own.
 */
package androidx.appcompat.app;

public class a extends RuntimeException {
    /**
     * The message is passed on unchanged, so getMessage returns it exactly as given.
     */
    public a(String message) {
        super(message);
    }

    // XORs each char with a key chosen by its position modulo 4
    private static String mi(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3c82d));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5848ee81));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x10055326));
                    break;
                default:
                    builder.append((char) (chars[i] ^ (-1)));
                    break;
            }
        }
        return builder.toString();
    }
}
