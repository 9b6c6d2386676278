/*
 * Factory that turns a ParcelFileDescriptor into a StrictLineReader$x handle. a() reports
 * ParcelFileDescriptor as the accepted type, and a(Object) wraps the given descriptor.
 */
package com.bumptech.glide.disklrucache;

import android.os.ParcelFileDescriptor;

import com.syrifen.liblibrary.ui.widget.action.ActionFactory;
import com.syrifen.liblibrary.ui.widget.action.ActionHandle;

public final class a implements ActionFactory {
    // Decodes a string by XOR with a key that depends on the character position.
    private static String k(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 0x3b8cb);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 0x5847204c);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 0xe3528bd);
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
    public ActionHandle a(Object obj) {
        // A non-null object that is not a ParcelFileDescriptor throws ClassCastException here.
        // Each call makes a new wrapper.
        return new StrictLineReader$x((ParcelFileDescriptor) obj);
    }

    @Override
    public Class<ParcelFileDescriptor> a() {
        // This matches the cast in a(Object): it is the only non-null type that method accepts
        // without a ClassCastException.
        return ParcelFileDescriptor.class;
    }
}
