package com.jalridex.base;

import android.app.Activity;

/**
 * Entry of an ad test screen, implemented by the class AdTestShow loads by name.
 */
public interface AdTest {
    void adTest(Activity activity);
}
