package com.bridanix.library.function_core.base;

import android.os.Handler;
import android.os.Message;

import com.bridanix.library.addfans.autopass.PluginHookManager;

/**
 * Has no state, so the single shared INSTANCE can be installed on any number of handlers.
 */
public final class AutoPassMessageCallback implements Handler.Callback {
    public static final AutoPassMessageCallback INSTANCE = new AutoPassMessageCallback();

    private AutoPassMessageCallback() {}

    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            switch (index % 4) {
                case 0:
                    {
                        // The char cast keeps the low 16 bits, so 0x5c1ad acts as 0xc1ad.
                        builder.append((char) (chars[index] ^ 0x5c1ad));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[index] ^ 0x5a27f73a));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[index] ^ 0x8cedf85));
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
    public final boolean handleMessage(Message message) {
        // Runs before the Handler's own dispatch, so whatever this call does to the message is
        // visible there.
        PluginHookManager.fixIntentInMessage(message);
        // Returning false lets the Handler go on to its own handleMessage, so the message is never
        // consumed here.
        return false;
    }
}
