/*
 * Holds one ParcelFileDescriptor in a final field set by the constructor. The class does not open,
 * read or close the descriptor.
 */
package com.bumptech.glide.disklrucache;

import android.os.ParcelFileDescriptor;

public final class b {

    /**
     * Final, so this holder keeps referring to the descriptor it was built with, though the
     * descriptor's own state can still change.
     */
    public final ParcelFileDescriptor a;

    public b(ParcelFileDescriptor parcelFileDescriptor) {
        this.a = parcelFileDescriptor;
    }

    // Decodes a string by XOR with a key that depends on the character position.
    private static String ae(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                // The case is chosen by index mod 4; index 3 is complemented rather than XOR-ed.
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 0x2cef8);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 0x56caf8c4);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 0xe0b5c189);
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
