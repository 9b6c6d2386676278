package com.bridanix.library.function_core.base;

import android.graphics.Rect;
import android.transition.Transition;

import com.bridanix.library.addfans.nearby.NearbyAddFansContext;

/**
 * Supplies a fixed epicenter to a Transition. The constructor's first argument is not stored.
 */
public class EpicenterRectCallback extends Transition.EpicenterCallback {
    public final Rect epicenter;

    public EpicenterRectCallback(NearbyAddFansContext nearbyAddFansContext, Rect rect) {
        super();
        // The Rect passed in is kept by reference. Changing it later moves the epicenter for every
        // later transition that uses this callback.
        this.epicenter = rect;
    }

    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            switch (index % 4) {
                case 0:
                    {
                        // Only the low 16 bits of each constant survive the char cast. For
                        // example, 0x3885d acts as 0x885d.
                        builder.append((char) (chars[index] ^ 0x3885d));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[index] ^ 0x5838110b));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[index] ^ 0xd95e62ba));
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
    public Rect onGetEpicenter(Transition transition) {
        // Returns the same instance on every call. A null rect yields null.
        return this.epicenter;
    }
}
