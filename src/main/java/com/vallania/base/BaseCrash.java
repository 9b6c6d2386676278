/*
 * Offers an initCrash method taking a Context whose body does nothing.
 */
package com.vallania.base;

import android.content.Context;

public class BaseCrash {

    public void initCrash(Context context) {
    }
}
