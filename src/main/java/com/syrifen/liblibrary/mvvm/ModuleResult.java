/*
 * Carries the outcome of one module call: data with code SUCCESS, or an error with code ERROR.
 * isSuccess checks only the code. The one-argument constructor always builds a success with no
 * error.
 */
package com.syrifen.liblibrary.mvvm;

/**
 * Des Module方法执行结果
 */
public class ModuleResult<T> {

    public static final int SUCCESS = 1;
    public static final int ERROR = 2;

    public final T data;
    public final Throwable error;
    public final int code;

    public ModuleResult(T data, Throwable error, int code) {
        this.data = data;
        this.error = error;
        this.code = code;
    }

    public ModuleResult(T data) {
        this.data = data;
        this.error = null;
        this.code = SUCCESS;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
