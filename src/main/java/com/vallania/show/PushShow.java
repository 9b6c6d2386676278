/*
 * Reflectively loads a push implementation by class name, then initializes it with a Context or
 * asks whether it supports an Activity; if loading fails, init does nothing and canUseGoogle
 * returns false.
 */
package com.vallania.show;

import android.app.Activity;
import android.content.Context;

import com.vallania.base.BasePush;

public class PushShow {

    public static void init(Context context) {
        BasePush push = initPush("com.vallania.google.GooglePushInit");
        if (push != null) {
            push.init(context);
        }
    }

    public static boolean canUseGoogle(Activity activity) {
        BasePush push = initPush("com.vallania.google.GooglePushInit");
        return push != null && push.isSupported(activity);
    }

    // Instantiates the push implementation by class name; null if it cannot be loaded.
    private static BasePush initPush(String urlClass) {
        try {
            Class<?> aClass = Class.forName(urlClass);
            // Needs a public no-arg constructor; every call builds a new instance.
            return (BasePush) aClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
