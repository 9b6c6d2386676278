/*
 * Empty init(Context) hook. CrashShow extends it and forwards init to a subclass loaded by class
 * name.
 */
package com.pay.base;

import android.content.Context;

public class BaseCrash {

    public  void init(Context context) {
    }

}
