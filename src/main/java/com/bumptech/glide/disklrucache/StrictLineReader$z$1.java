/*
 * Thread factory that creates plain threads and names each one by formatting a decoded pattern
 * with a counter. Every thread from one factory gets a distinct number, starting at 0.
 */
package com.bumptech.glide.disklrucache;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class StrictLineReader$z$1 implements ThreadFactory {
    /**
     * Encoded characters. $() slices and XORs them, and newThread passes the result through tP()
     * as well before using it as a format pattern.
     */
    private static short[] $ = {-3213, 14948, -23474, 12997, -3251, 14962, -23484, 13022, -3207, 14921, -23484, 12994,
            -3251, 14899, -23479};
    /**
     * getAndIncrement gives concurrent newThread calls distinct numbers: the first thread gets 0,
     * the next 1, and so on.
     */
    public final AtomicInteger a = new AtomicInteger(0);

    // Builds a string from a slice of the table, XOR-ed with the given key.
    private static String $(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) ($[start + i] ^ key);
        }
        return new String(chars);
    }

    public StrictLineReader$z$1(StrictLineReader$z executor) {
    }

    // Decodes a string by XOR with a key that depends on the character position.
    private static String tP(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 0x23e40);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 0x5693f744);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 0x13e4697f);
                    break;
                case 3:
                    charArray[i] = (char) ~charArray[i];
                    break;
            }
            sb.append(charArray[i]);
        }
        return sb.toString();
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // No daemon flag or priority is set, so the new thread inherits both from the thread that
        // calls newThread.
        Thread thread = new Thread(runnable);
        thread.setName(String.format(tP($(0, 15, -12974)).intern(), new Object[]{Integer.valueOf(this.a.getAndIncrement())}));
        return thread;
    }
}
