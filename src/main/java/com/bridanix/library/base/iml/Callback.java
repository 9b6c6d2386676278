package com.bridanix.library.base.iml;

/**
 * A one-value answer.
 */
public interface Callback<T> {
    void callback(T t);
}
