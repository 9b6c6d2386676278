package com.syrifen.liblibrary.helper.lifecycle;

/**
 * LifecycleHelper销毁回调
 */
public interface LifcycleDestroyCallback {
    /**在LifecycleHelper销毁时回调
     * */
    void onDestroy();
}
