/*
 * Runnable that defers one call. It captures two AtomicReferences, an AddFansTask and an Activity,
 * and when run passes them to k$w.a in the order first reference, second reference, task,
 * activity.
 */
package com.bumptech.glide.disklrucache;

import android.app.Activity;

import com.bytedance.pangle.f.k$w;
import com.bridanix.library.addfans.nearby.AddFansTask;

import java.util.concurrent.atomic.AtomicReference;

public final class StrictLineReader$t implements Runnable {

    private final AddFansTask c;
    private final Activity d;
    private final AtomicReference a;
    private final AtomicReference b;

    /**
     * The AtomicReferences are held, not copied, so any value another holder stores in them before
     * run() is what k$w.a sees.
     */
    public StrictLineReader$t(AtomicReference firstRef, AtomicReference secondRef, AddFansTask addFansTask, Activity activity) {
        this.a = firstRef;
        this.b = secondRef;
        this.c = addFansTask;
        this.d = activity;
    }

    // Decodes a string by XOR with a key that depends on the character position.
    private static String aQ(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 0x38b83);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 0x58387e03);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 0xd987bcba);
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
    public final void run() {
        // Runs on whichever thread executes this Runnable. Each call to run() repeats the call
        // with the same four arguments.
        k$w.a(this.a, this.b, this.c, this.d);
    }
}
