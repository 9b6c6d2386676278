/*
 * Keeps two separate maps from ModelItem to RequestTarget and returns one of them by a boolean:
 * a(true) gives b, and a(false) gives a. Callers change the returned map directly, and HashMap
 * itself does no locking.
 */
package com.bumptech.glide.disklrucache;

import arm.ModelItem;
import arm.RequestTarget;

import java.util.HashMap;
import java.util.Map;

public final class StrictLineReader$y {

    /**
     * Both maps are final and created once, so each call returns the same map object for the life
     * of this instance.
     */
    public final Map<ModelItem, RequestTarget<?>> a = new HashMap<>();
    public final Map<ModelItem, RequestTarget<?>> b = new HashMap<>();

    // Decodes a string by XOR with a key that depends on the character position.
    private static String dk(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 0x4ed41);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 0x59df529e);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 0xae366e47);
                    break;
                case 3:
                    charArray[i] = (char) ~charArray[i];
                    break;
            }
            sb.append(charArray[i]);
        }
        return sb.toString();
    }

    public final Map<ModelItem, RequestTarget<?>> a(boolean alternate) {
        return alternate ? this.b : this.a;
    }
}
