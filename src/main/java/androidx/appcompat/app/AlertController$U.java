/*
 * Represents an edit of one cache entry. It records which of the cache's value slots were written,
 * hands out the file each slot should be written to, and can end the edit through the owning
 * cache. When the entry's e flag is false the written-flags array has one element per slot;
 * otherwise it is null.
 */
package androidx.appcompat.app;

import java.io.File;
import java.io.IOException;

public final class AlertController$U {

    public final AlertController$V a;
    public final boolean[] b;
    public boolean c;
    public final AlertController$X d;

    public AlertController$U(final AlertController$X cache, final AlertController$V entry, final AlertController$X$1 cleanup) {
        this.d = cache;
        this.a = entry;
        // b is null when entry.e is true. a(int) checks e before touching b, so that null is never
        // indexed.
        this.b = entry.e ? null : new boolean[cache.g];
    }

    public void a() throws IOException {
        d.a(this, false);
    }

    public File a(final int index) {
        synchronized (d) {
            // The cache lock makes the ownership check and the flag update atomic with respect to
            // other code locking the same cache. An editor that no longer owns its entry gets
            // IllegalStateException.
            if (a.f != this) {
                throw new IllegalStateException();
            }
            if (! a.e) {
                b[index] = true;
            }
            File file = a.d[index];
            // Recreates the cache directory if it is missing, so the caller can write to the
            // returned file.
            if (!d.a.exists()) {
                d.a.mkdirs();
            }
            return file;
        }
    }

    private static String cD(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x3c580));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x5848d45e));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xff8a423));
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
