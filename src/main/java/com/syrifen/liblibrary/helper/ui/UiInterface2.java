package com.syrifen.liblibrary.helper.ui;

import android.app.Activity;

/**
 * Second-stage interceptor set with UiHelper.setSecondInterface: it decides asynchronously and
 * calls proceed() on the given callback to let the start go on.
 */
public interface UiInterface2 {

    interface UiInterface2Re {
        void proceed();
    }

    void interceptStart(Class<? extends Activity> targetClass, Activity currAc, String action, UiInterface2Re callback);
}
