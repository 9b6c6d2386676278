/*
 * Observes a page's Lifecycle, forwards each lifecycle event to an optional LifecycleCallback and
 * logs it; on destroy it also notifies an optional LifcycleDestroyCallback. The constructor
 * registers the observer, and the two setters can be called at any time afterwards. Events that
 * arrive while no callback is set are only logged.
 */
package com.syrifen.liblibrary.helper.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.syrifen.liblibrary.utils.LogUtils;

/**
 * 利用页面的生命周期来进行一些辅助操作
 */
public class LifecycleHelper implements LifecycleObserver {
    private LifecycleCallback callback;
    private LifcycleDestroyCallback destroyCallback;

    /**
     * When the owner is already past CREATED, the lifecycle library delivers the missed events
     * inside addObserver, so they reach no callback, because none can be set yet.
     */
    public LifecycleHelper(Fragment fragment) {
        fragment.getLifecycle().addObserver(this);
    }

    public LifecycleHelper(LifecycleOwner context) {
        context.getLifecycle().addObserver(this);
    }

    /**
     * Only a Context that is a LifecycleOwner gets registered; for any other Context none of the
     * event methods ever run.
     */
    public LifecycleHelper(Context context) {
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    public void setCallback(LifecycleCallback callback) {
        this.callback = callback;
    }

    public void setDestroyCallback(LifcycleDestroyCallback destroyCallback) {
        this.destroyCallback = destroyCallback;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (callback != null) {
            callback.onCreate();
        }

        LogUtils.logDebug("LifecycleHelper : onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }

        LogUtils.logDebug("LifecycleHelper : onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (callback != null) {
            callback.onResume();
        }

        LogUtils.logDebug("LifecycleHelper : onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (callback != null) {
            callback.onPause();
        }

        LogUtils.logDebug("LifecycleHelper : onPause");
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (callback != null) {
            callback.onStop();
        }

        LogUtils.logDebug("LifecycleHelper : onStop");
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The general callback runs before the destroy callback.
        if (callback != null) {
            callback.onDestroy();
        }
        if (destroyCallback != null) {
            destroyCallback.onDestroy();
        }

        LogUtils.logDebug("LifecycleHelper : onDestroy");
    }
}
