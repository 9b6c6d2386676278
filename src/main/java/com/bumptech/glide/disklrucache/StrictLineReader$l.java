/*
 * Declares one callback, a, that takes a MusicInternetItem and a MusicRequest.RequestOptions and
 * returns nothing. What happens to the pair is left to implementers.
 */
package com.bumptech.glide.disklrucache;

import arm.MusicRequest;

import com.jalsator.VideoEdit.bean.MusicInternetItem;

public interface StrictLineReader$l {
    // Decodes a string by XOR with a key that depends on the character position.
    private static String su(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // The key is chosen by index mod 4: index 5 uses the second XOR key, and index 7 is
            // complemented.
            switch (i % 4) {
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 0x4c327);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 0x59d11fe0);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 0x79b2c4ce);
                    break;
                case 3:
                    charArray[i] = (char) ~charArray[i];
                    break;
            }
            sb.append(charArray[i]);
        }
        return sb.toString();
    }

    /**
     * This is the interface's only abstract method, since a private static method does not count,
     * so a lambda can implement it.
     */
    void a(MusicInternetItem musicInternetItem, MusicRequest.RequestOptions requestOptions);
}
