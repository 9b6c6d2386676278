package com.bridanix.library.base.iml;

/**
 * A two-value answer, e.g. (allowed, message).
 */
public interface Callback2<A, B> {
    void callback(A a, B b);
}
