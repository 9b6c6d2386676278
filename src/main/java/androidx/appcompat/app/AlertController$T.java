/*
 * Creates threads for an executor. Each thread runs the supplied runnable, gets a fixed name built
 * from a short table, and runs at minimum priority so its work yields to higher-priority threads.
 * The constructor argument is ignored.
 */
package androidx.appcompat.app;

import java.util.concurrent.ThreadFactory;

public final class AlertController$T implements ThreadFactory {

    private static short[] $ = {23146, -2028, 15165, 4677, 23144, -1963, 15152, 4680, 23166, -2029, 15225, 4685, 23167,
            -2035, 15225, 4674, 23148, -2021, 15164, 4676, 23072, -2036, 15164, 4691, 23144, -2023, 15152};

    public AlertController$T(final AlertController$X$1 cleanup) {}

    /**
     * Rebuilds text from the table by taking entries start through end minus one and XORing each
     * with key, truncated to a char. Start 0 and end 27 yield 27 characters.
     */
    private static String $(int start, int end, int key) {
        char[] cs = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            cs[i] = (char) ($[start + i] ^ key);
        }
        return new String(cs);
    }

    private static String ci(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x3b7d3));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x584715a6));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xe33d68a));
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
    public synchronized Thread newThread(final Runnable runnable) {
        final Thread thread = new Thread(
            runnable,
            ci($(0, 27, -4642)).intern()
        );
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
