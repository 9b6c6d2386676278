package com.syrifen.liblibrary.mvvm;

/**
 * Des Module方法调用结果回调（主线程）
 */
public interface ModuleCallback<T> {

    void onModuleCallback(ModuleResult<T> result);
}
