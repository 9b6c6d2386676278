package com.syrifen.liblibrary.helper.ui;

import android.app.Activity;

/**
 * Interceptor registered with UiHelper.registerInterface: every start through UiHelper asks each
 * one first and goes on only when all return true.
 */
public interface UiInterface {

    /**
     * @param targetClass the activity to start
     * @param currAc      the activity that starts it
     * @param action      the tag given to startWithTag ("" for a plain start)
     * @return false to stop the start
     */
    boolean onStartActivity(Class<? extends Activity> targetClass, Activity currAc, String action);
}
