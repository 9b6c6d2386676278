package com.bridanix.library.function_core.as;


/**
 * A manager that reports how far it is (e.g. a download in percent).
 */
public abstract class BaseProgressFunction<T extends FuncParams<T>> extends BaseFunction<T> {

    protected void setCurrentIndex(int index) {
        reportProgress(index);
    }
}
