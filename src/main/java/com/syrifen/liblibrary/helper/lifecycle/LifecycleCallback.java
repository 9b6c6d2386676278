package com.syrifen.liblibrary.helper.lifecycle;

/**
 * Page lifecycle events forwarded by LifecycleHelper.
 */
public interface LifecycleCallback {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
