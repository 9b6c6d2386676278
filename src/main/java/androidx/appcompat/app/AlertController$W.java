/*
 * Keeps only the file array from its constructor arguments. The cache, string, sequence number,
 * lengths and callback are accepted and then dropped.
 */
package androidx.appcompat.app;

import java.io.File;

public final class AlertController$W {

    public final File[] a;

    public AlertController$W(final AlertController$X cache, final String s, final long sequenceNumber, final File[] files, final long[] lengths, final AlertController$X$1 cleanup) {
        // The array is stored as given rather than copied, so later changes made through the
        // caller's reference show up in a.
        this.a = files;
    }

    /**
     * Applies the same index-modulo-4 character cycle, with this class's own three XOR constants.
     */
    private static String bM(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x41938));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x586589c2));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x77f4e85c));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
