/*
 * Click listener that binds one owner and one AlertDialog at construction. On every click it
 * passes the dialog and the clicked view to owner.a.
 */
package com.bridanix.library.addfans.batch;

import android.app.AlertDialog;
import android.view.View;

import androidx.activity.ComponentActivity$t;

public final class DialogClickListener implements View.OnClickListener {

    /**
     * Both fields are fixed once constructed; a null owner would only fail when a click arrives
     * and owner.a is called.
     */
    private final ComponentActivity$t owner;
    private final AlertDialog dialog;

    public DialogClickListener(ComponentActivity$t owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        // All handling happens in owner.a; this class does nothing else with the dialog or the
        // view.
        owner.a(dialog, view);
    }

    // Unmasks a string encoded with a position-dependent XOR key.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // The default case applies ~, which flips all 16 bits of the char and needs no
            // constant. The other three cases XOR with a constant that the char cast cuts to 16
            // bits.
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x39a4bL));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x583a47c3L));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0xdc7f5c1bL));
                    break;
                default:
                    builder.append((char) (~charArray[i]));
                    break;
            }
        }
        return builder.toString();
    }
}
