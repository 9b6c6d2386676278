/*
 * Loads an AdTest implementation by class name when constructed and forwards adTest calls to it.
 */
package com.jalridex.show;

import android.app.Activity;

import com.jalridex.base.AdTest;

public class AdTestShow implements AdTest {
    private AdTest adTest;

    public AdTestShow() {
        adTest = initSplash("com.jalridex.google.GoogleAdTest");
    }

    @Override
    public void adTest(Activity activity) {
        if (adTest != null) adTest.adTest(activity);
    }

    private AdTest initSplash(String name) {
        AdTest splashInit = null;
        try {
            // A missing class, failed instantiation or failed cast is printed and leaves adTest
            // null, so adTest calls then do nothing.
            Class<?> aClass = Class.forName(name);
            splashInit = (AdTest) aClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return splashInit;
    }
}
