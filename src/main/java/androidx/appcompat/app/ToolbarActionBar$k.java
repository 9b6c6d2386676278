/*
 * Works like the dialog listener in ToolbarActionBar$j but also carries an anchor view. Each click
 * goes to the host's a method with the handler, anchor, dialog and clicked view.
 */
package androidx.appcompat.app;

import android.view.View;

import androidx.activity.ComponentActivity$t;

import com.bridanix.library.addfans.nearby.NearbyAddFansManager$DialogHandler;

public final class ToolbarActionBar$k implements View.OnClickListener {
    private final ComponentActivity$t a;
    private final NearbyAddFansManager$DialogHandler b;
    private final View c;
    private final android.app.AlertDialog d;

    /**
     * Nothing is checked here, so a null host surfaces only on click, as a NullPointerException.
     */
    public ToolbarActionBar$k(ComponentActivity$t host, NearbyAddFansManager$DialogHandler info, View anchor, android.app.AlertDialog dialog) {
        this.a = host;
        this.b = info;
        this.c = anchor;
        this.d = dialog;
    }

    // XORs each char with a key chosen by its position modulo 4
    private static String nm(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: builder.append((char) (chars[i] ^ 0x39d08)); break;
                case 1: builder.append((char) (chars[i] ^ 0x583a620b)); break;
                case 2: builder.append((char) (chars[i] ^ 0xdc8c0b97)); break;
                default: builder.append((char) (chars[i] ^ -1)); break;
            }
        }
        return builder.toString();
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The anchor c is fixed at construction, while view is whichever view fired this click, so
        // the two may differ.
        this.a.a(this.b, this.c, this.d, view);
    }
}
