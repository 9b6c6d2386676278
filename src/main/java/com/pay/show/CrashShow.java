/*
 * Wraps an object of a class loaded by name at construction and forwards init to it. If the load
 * failed, init does nothing.
 */
package com.pay.show;

import android.content.Context;

import com.pay.base.BaseCrash;

public class CrashShow extends BaseCrash {
    public BaseCrash crash;

    public CrashShow() {
        // The delegate is loaded once per CrashShow, so a failed load leaves crash null for that
        // object's whole lifetime.
        crash = loadInstance("com.lib.pay.google.GoogleCrash");
    }

    @Override
    public void init(Context context) {
        if (crash != null) {
            crash.init(context);
        }
    }

    private static BaseCrash loadInstance(String desc) {
        BaseCrash crash = null;
        try {
            Class<?> clazz = Class.forName(desc);
            Object obj = clazz.newInstance();
            crash = (BaseCrash) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return crash;
    }
}
