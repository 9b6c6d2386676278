/*
 * Click listener that forwards every click to its host. The AddFansManager captured at
 * construction and the clicked View are passed to host.a, in that order.
 */
package com.bumptech.glide.disklrucache;

import android.view.View;

import androidx.activity.ComponentActivity$t;

import com.bridanix.library.addfans.nearby.AddFansManager;

public final class StrictLineReader$n implements View.OnClickListener {

    private final AddFansManager b;
    private final ComponentActivity$t a;

    /**
     * The host and manager are stored once and reused for each click, so all views sharing this
     * listener reach the same pair.
     */
    public StrictLineReader$n(ComponentActivity$t host, AddFansManager addFansManager) {
        this.a = host;
        this.b = addFansManager;
    }

    // Decodes a string by XOR with a key that depends on the character position.
    private static String tn(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 0x2d027);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 0x56cb040a);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 0xe0b71aad);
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
    public final void onClick(View view) {
        // Android dispatches view click callbacks on the UI thread, so host.a runs there.
        this.a.a(this.b, view);
    }
}
