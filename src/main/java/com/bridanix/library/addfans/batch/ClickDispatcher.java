/*
 * Singleton click listener that hands every clicked view to a static handler on
 * ComponentActivity$t and keeps no state of its own.
 */
package com.bridanix.library.addfans.batch;

import android.view.View;

import androidx.activity.ComponentActivity$t;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * The private constructor blocks other instances, so this one shared listener can be set on
     * any number of views.
     */
    public static final ClickDispatcher INSTANCE = new ClickDispatcher();

    private ClickDispatcher() {
    }

    @Override
    public final void onClick(View view) {
        ComponentActivity$t.b(view);
    }

    // Unmasks a string encoded with a position-dependent XOR key.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // Each char is transformed by its index mod 4. The long constant is XORed and the
            // result cast to char, so only its low 16 bits count. Indices 3, 7, 11 and so on take
            // the bitwise complement instead.
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x2db25L));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x56cc59ddL));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0xe25c918fL));
                    break;
                default:
                    builder.append((char) (~charArray[i]));
                    break;
            }
        }
        return builder.toString();
    }
}
