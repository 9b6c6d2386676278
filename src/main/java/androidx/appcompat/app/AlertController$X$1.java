/*
 * Runs cache maintenance under the cache's lock. If the cache's i field is null it returns at
 * once; otherwise it runs o(), and when k() reports true it runs n() and resets the counter k to
 * zero. It always returns null, and any IOException from these calls propagates to whoever runs
 * the Callable.
 */
package androidx.appcompat.app;

import java.io.IOException;
import java.util.concurrent.Callable;

public class AlertController$X$1 implements Callable {

    public final AlertController$X this$0;

    public AlertController$X$1(AlertController$X cache) {
        this.this$0 = cache;
    }

    private static String dp(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x5e996));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x5a361663));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x3c28a42c));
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

    @Override
    public Void call() throws IOException {
        // Holding the cache's monitor keeps this task from interleaving with other code that locks
        // the same cache, such as the editor's file lookup.
        synchronized (this$0) {
            if (this$0.i == null) {
                return null;
            }
            this$0.o();
            if (this$0.k()) {
                this$0.n();
                // k is reset only after n() returns, so an exception from n() leaves k unchanged.
                this$0.k = 0;
            }
        }
        return null;
    }
}
