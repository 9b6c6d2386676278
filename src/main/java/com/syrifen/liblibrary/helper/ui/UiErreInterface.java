package com.syrifen.liblibrary.helper.ui;

import android.app.Activity;

/**
 * Told by UiHelper when a start or a result fails (msg is the start tag).
 */
public interface UiErreInterface {

    void onError(Class<? extends Activity> targetClass, Activity currAc, String msg);
}
