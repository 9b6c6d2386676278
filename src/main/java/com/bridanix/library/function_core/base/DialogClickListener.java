package com.bridanix.library.function_core.base;

import android.app.AlertDialog;
import android.view.View;

import androidx.activity.ComponentActivity$t;

import com.bridanix.library.addfans.nearby.NearbyAddFansDialogHandler;

/**
 * Forwards a click to dialogManager.c with the handler and the dialog captured at construction.
 */
public final class DialogClickListener implements View.OnClickListener {
    private final ComponentActivity$t dialogManager;
    private final NearbyAddFansDialogHandler handler;
    private final AlertDialog dialog;

    /**
     * A View holding this listener keeps the dialog reachable, even after it has been dismissed.
     */
    public DialogClickListener(ComponentActivity$t dialogManager, NearbyAddFansDialogHandler handler, AlertDialog dialog) {
        this.dialogManager = dialogManager;
        this.handler = handler;
        this.dialog = dialog;
    }

    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            switch (index % 4) {
                case 0:
                    {
                        // Only the low 16 bits matter after the cast, so 0x33664 acts as 0x3664.
                        builder.append((char) (chars[index] ^ 0x33664));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[index] ^ 0x581b6de3));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[index] ^ 0x1a8b0ad0));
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
        // Argument order is handler, dialog, then the clicked view.
        this.dialogManager.c(this.handler, this.dialog, view);
    }
}
