/*
 * Supplies a fixed pool of two background threads, named by StrictLineReader$z$1. It also holds a
 * lock object a and checks whether the caller is on the main thread.
 */
package com.bumptech.glide.disklrucache;

import android.os.Looper;

import androidx.annotation.InspectableProperty$y;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StrictLineReader$z extends InspectableProperty$y {

    public final Object a = new Object();
    /**
     * At most two tasks run at once; further submissions wait in the pool's queue until a thread
     * is free.
     */
    public final ExecutorService b = Executors.newFixedThreadPool(2, new StrictLineReader$z$1(this));

    // Decodes a string by XOR with a key that depends on the character position.
    private static String cU(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 0x510eb);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 0x59ed4b3e);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 0xe1821f90);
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
    public boolean a() {
        // Compares thread identities, so this returns true only when called on the main looper's
        // own thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
