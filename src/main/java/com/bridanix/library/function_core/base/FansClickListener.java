package com.bridanix.library.function_core.base;

import android.view.View;

import androidx.activity.ComponentActivity$t;

import com.bridanix.library.addfans.nearby.AddFansManager;

/**
 * Forwards a click to dialogManager.g together with the add-fans object captured at construction.
 */
public final class FansClickListener implements View.OnClickListener {
    private final ComponentActivity$t dialogManager;
    private final AddFansManager addFans;

    /**
     * Both references are held for as long as a View keeps this listener, which keeps them
     * reachable too.
     */
    public FansClickListener(ComponentActivity$t dialogManager, AddFansManager addFans) {
        this.dialogManager = dialogManager;
        this.addFans = addFans;
    }

    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            switch (index % 4) {
                case 0:
                    {
                        // The char cast drops the upper bits, so 0x41b71 acts as 0x1b71.
                        builder.append((char) (chars[index] ^ 0x41b71));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[index] ^ 0x5865ec1f));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[index] ^ 0x781cedbe));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~chars[index]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed through unchanged. The listener itself has no state beyond
        // the two fields.
        this.dialogManager.g(this.addFans, view);
    }
}
