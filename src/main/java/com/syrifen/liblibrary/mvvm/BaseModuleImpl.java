/*
 * Lets a module implementation reach another implementation: asking for its own class returns
 * itself, and any other class is resolved through ModuleManager.
 */
package com.syrifen.liblibrary.mvvm;

/**
 * Des  模块实现
 */
public class BaseModuleImpl {

    protected <T extends BaseModuleImpl> T getModule(Class<T> c) {
        if (getClass().equals(c)) {
            return (T) this;
        }
        return ModuleManager.getImplInstance(c);
    }
}
