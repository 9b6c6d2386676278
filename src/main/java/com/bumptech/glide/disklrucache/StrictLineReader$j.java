/*
 * Holds a reflected Method in the public static field b and a public static flag a. Nothing in
 * this class assigns or reads either of them, so they start as null and false until other code
 * sets them.
 */
package com.bumptech.glide.disklrucache;

import java.lang.reflect.Method;

public class StrictLineReader$j {

    /**
     * Static, so every reader of StrictLineReader$j.b sees the same single Method.
     */
    public static Method b;
    public static boolean a;

    // Decodes a string by XOR with a key that depends on the character position.
    private static String uB(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // Each index picks its case by i mod 4, so characters 0, 4, 8 share one key. The cast
            // to char keeps only the low 16 bits of each key.
            switch (i % 4) {
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 0x437ac);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 0x5872ae5f);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 0x872233d9);
                    break;
                case 3:
                    charArray[i] = (char) ~charArray[i];
                    break;
            }
            sb.append(charArray[i]);
        }
        return sb.toString();
    }
}
