/*
 * Default push implementation: init does nothing and isSupported always reports true.
 */
package com.vallania.base;

import android.app.Activity;
import android.content.Context;

public class BasePush {
    public void init(Context context) {
    }

    public boolean isSupported(Activity activity) {
        return true;
    }
}
