/*
 * Holds per-key bookkeeping for a directory cache with cache.g value slots. The state is a length
 * per slot, two file names per slot in the cache directory, a flag, the current editor and a long
 * counter. The constructor derives the file names from the key, a() serializes the lengths, and
 * a(String[]) raises an IOException that lists the given strings.
 */
package androidx.appcompat.app;

import com.jalridex.base.AdHelper$Strings;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public final class AlertController$V {

    private static short[] $ = {-18557, -23638, -28096, -4173, -31828, -26684, -22980, -9265, -31831, -26673, -22982,
            -9277, -31812, -26674, -22919, -9251, -31818, -26657, -22997, -9255, -31816, -26682, -22919, -9253, -31824,
            -26684, -22980, -9331, -31751};

    public final String a;
    public final long[] b;
    public File[] c;
    public File[] d;
    public boolean e;
    public AlertController$U f;
    public long g;
    public final AlertController$X h;

    public AlertController$V(AlertController$X cache, String key, AlertController$X$1 cleanup) {
        this.h = cache;
        this.a = key;
        b = new long[cache.g];
        c = new File[cache.g];
        d = new File[cache.g];

        // Both file names for a slot start with the key, a dot and the slot index, and the second
        // name adds a suffix built from the table. Cutting the builder back to the prefix length
        // after each slot keeps indexes from piling up, so key k with g 2 gives c entries k.0 and
        // k.1.
        StringBuilder fileBuilder = new StringBuilder(key).append('.');
        int truncateTo = fileBuilder.length();
        for (int i = 0; i < cache.g; i++) {
            fileBuilder.append(i);
            c[i] = new File(cache.a, fileBuilder.toString());
            fileBuilder.append(bv($(0, 4, 4156)).intern());
            d[i] = new File(cache.a, fileBuilder.toString());
            fileBuilder.setLength(truncateTo);
        }
    }

    private static String $(int start, int end, int key) {
        char[] cs = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            cs[i] = (char) ($[start + i] ^ key);
        }
        return new String(cs);
    }

    private static String bv(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x3a791));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x583bb3e2));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xde278211));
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

    /**
     * Puts a space before every length, so lengths 3 and 10 give " 3 10". With zero slots the
     * result is empty.
     */
    public String a() {
        StringBuilder result = new StringBuilder();
        for (long size : b) {
            result.append(' ').append(size);
        }
        return result.toString();
    }

    /**
     * Never returns normally. The message is a fixed prefix followed by Arrays.toString of the
     * strings, for example [a, b].
     */
    public final IOException a(final String[] strings) throws IOException {
        throw new IOException(
            AdHelper$Strings.newBuilder(
                bv($(4, 29, 9288)).intern()
            )
                .append(
                    Arrays.toString(strings)
                )
                .toString()
        );
    }
}
