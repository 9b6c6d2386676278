/*
 * Adapter that lets an InspectableProperty$q callback deliver a value to its owner. a(Object)
 * casts the value to AddFansResult and passes it, with the Activity captured at construction, to
 * the owner's a method.
 */
package com.bumptech.glide.disklrucache;

import android.app.Activity;

import androidx.annotation.InspectableProperty$q;

import com.bridanix.library.addfans.nearby.AddFansResult;

public final class StrictLineReader$m implements InspectableProperty$q {

    private final StrictLineReader$ a;
    private final Activity b;

    /**
     * Both references are stored as given, so the Activity stays reachable for as long as this
     * adapter is.
     */
    public StrictLineReader$m(StrictLineReader$ owner, Activity activity) {
        this.a = owner;
        this.b = activity;
    }

    // Decodes a string by XOR with a key that depends on the character position.
    private static String sd(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 0x2cc2b);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 0x56ca8f6d);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 0xe08cd883);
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
    public final void a(Object obj) {
        // A non-null value that is not an AddFansResult throws ClassCastException here, before the
        // owner is called. Null passes the cast and reaches the owner.
        this.a.a(this.b, (AddFansResult) obj);
    }
}
