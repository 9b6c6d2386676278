package com.bridanix.library.base.external;

import android.app.Application;

import java.lang.ref.WeakReference;

/**
 * One call between the library's modules: the module it is meant for, the method code that module
 * switches on, and the parameters (a Bundle, a Map, a String or a model, as the method expects).
 */
public class Request {

    /**
     * The package of the module that answers, e.g. the package holding that module's YyInter.
     */
    public final String target;
    public final String methodCode;
    public final Object requestParams;
    /**
     * Only the init call of a module carries the application.
     */
    public WeakReference<Application> applicationWeakReference;

    public Request(String target, String methodCode, Object requestParams) {
        this.target = target;
        this.methodCode = methodCode;
        this.requestParams = requestParams;
    }

    public static Request newInstance(String target, String methodCode, Object requestParams) {
        return new Request(target, methodCode, requestParams);
    }
}
