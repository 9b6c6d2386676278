/*
 * Forwards a click, together with a stored handler and dialog, to the host's b method.
 */
package androidx.appcompat.app;

import android.view.View;

import androidx.activity.ComponentActivity$t;

import com.bridanix.library.addfans.nearby.NearbyAddFansManager$DialogHandler;

public final class ToolbarActionBar$j implements View.OnClickListener {
    private final ComponentActivity$t a;
    private final NearbyAddFansManager$DialogHandler b;
    private final android.app.AlertDialog c;

    /**
     * No argument is checked here, so a null host only fails when a click arrives, as a
     * NullPointerException.
     */
    public ToolbarActionBar$j(ComponentActivity$t host, NearbyAddFansManager$DialogHandler info, android.app.AlertDialog dialog) {
        this.a = host;
        this.b = info;
        this.c = dialog;
    }

    // XORs each char with a key chosen by its position modulo 4
    private static String nE(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: builder.append((char) (chars[i] ^ 0x43bf3)); break;
                case 1: builder.append((char) (chars[i] ^ 0x5873267a)); break;
                case 2: builder.append((char) (chars[i] ^ 0x874ce3fb)); break;
                default: builder.append((char) (chars[i] ^ -1)); break;
            }
        }
        return builder.toString();
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The clicked view is passed last, after the handler and dialog fixed at construction.
        this.a.b(this.b, this.c, view);
    }
}
